/*
 * Wraps a dialog layout holding a message and confirm and cancel buttons, giving typed access to
 * those three TextViews under a LinearLayout root. Both inflate overloads lead to bind, which
 * looks up each child once and constructs the binding only when all three exist, so its public
 * fields are never null.
 */
package com.garberel.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberel.baseapp.R;

public final class LayoutBaseDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvMessage;

    private LayoutBaseDialogBinding(LinearLayout rootView, TextView tvCancel, TextView tvConfirm, TextView tvMessage) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutBaseDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBaseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, with parent only supplying layout params; addView
        // attaches it when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_base_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBaseDialogBinding bind(View rootView) {
        // Lookups run cancel, then confirm, then message, and id keeps the one tried last, so a
        // layout lacking tvConfirm reports tvConfirm even if tvMessage is also absent.
        int id = R.id.tvCancel;
        TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCancel != null) {
            id = R.id.tvConfirm;
            TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm != null) {
                id = R.id.tvMessage;
                TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvMessage != null) {
                    // The root must be a LinearLayout or the cast throws.
                    return new LayoutBaseDialogBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvMessage);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
