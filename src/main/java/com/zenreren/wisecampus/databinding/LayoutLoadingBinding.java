/*
 * Binding for the loading view, whose two required children are found in order, ivLoading and then
 * tvTip. When either lookup fails, bind throws a NullPointerException naming the first missing id
 * instead of returning a partial binding.
 */
package com.zenreren.wisecampus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenreren.wisecampus.R;

/**
 * Binding for layout_loading: the loading animation (an animation-list drawable) and a tip
 * TextView under a LinearLayout root. Both fields are non-null after bind.
 */
public final class LayoutLoadingBinding implements ViewBinding {
    public final ImageView ivLoading;
    private final LinearLayout rootView;
    public final TextView tvTip;

    /**
     * Only bind calls this, after both lookups passed.
     */
    private LayoutLoadingBinding(LinearLayout rootView, ImageView ivLoading, TextView tvTip) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.tvTip = tvTip;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Equivalent to inflate with no parent and no attaching.
     */
    public static LayoutLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the call returns the layout root, which is then added to
        // parent only when asked.
        View root = inflater.inflate(R.layout.layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutLoadingBinding bind(View rootView) {
        // id names the first lookup that failed, for the message below.
        int id = R.id.ivLoading;
        // findChildViewById looks among the root's descendants, not at the root itself.
        ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivLoading != null) {
            id = R.id.tvTip;
            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTip != null) {
                return new LayoutLoadingBinding((LinearLayout) rootView, ivLoading, tvTip);
            }
        }
        // If ivLoading is missing, tvTip is never looked up, so the message names ivLoading only.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
