/*
 * Wraps a log tab item layout whose root view is a TextView; bind only checks and casts that root,
 * and getRoot hands it back.
 */
package com.garberel.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garberel.baseapp.R;

import java.util.Objects;

public final class ItemLogTabBinding implements ViewBinding {
    private final TextView rootView;

    private ItemLogTabBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemLogTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemLogTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added to parent only on request, so parent
        // may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.item_log_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLogTabBinding bind(View rootView) {
        // Throws NullPointerException on a null root and ClassCastException if the root is not a
        // TextView.
        Objects.requireNonNull(rootView, "rootView");
        return new ItemLogTabBinding((TextView) rootView);
    }
}
