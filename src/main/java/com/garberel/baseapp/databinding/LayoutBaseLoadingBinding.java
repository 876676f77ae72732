/*
 * Wraps a loading layout holding a ContentLoadingProgressBar and a tip TextView under a
 * LinearLayout root. inflate creates the view and passes it to bind, which finds both children and
 * otherwise throws a NullPointerException naming the first one absent.
 */
package com.garberel.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberel.baseapp.R;

public final class LayoutBaseLoadingBinding implements ViewBinding {
    /**
     * Set once by bind to a view that was found, so it is never null in a constructed binding.
     */
    public final ContentLoadingProgressBar pgbLoading;
    private final LinearLayout rootView;
    public final TextView tvTip;

    private LayoutBaseLoadingBinding(LinearLayout rootView, ContentLoadingProgressBar pgbLoading, TextView tvTip) {
        this.rootView = rootView;
        this.pgbLoading = pgbLoading;
        this.tvTip = tvTip;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutBaseLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBaseLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; it is added below instead, so parent may be null
        // unless attachToParent is true.
        View root = inflater.inflate(R.layout.layout_base_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBaseLoadingBinding bind(View rootView) {
        // The progress bar is checked first; if it is missing, id still holds its identifier when
        // the error is built, so tvTip is never reported in that case.
        int id = R.id.pgbLoading;
        ContentLoadingProgressBar pgbLoading = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (pgbLoading != null) {
            id = R.id.tvTip;
            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTip != null) {
                return new LayoutBaseLoadingBinding((LinearLayout) rootView, pgbLoading, tvTip);
            }
        }
        // getResourceName converts the integer id into its package:type/name form for the error
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
