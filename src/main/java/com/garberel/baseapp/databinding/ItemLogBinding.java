/*
 * Wraps a log item layout whose root is itself a TextView, so bind looks up no children and the
 * binding holds only that root.
 */
package com.garberel.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garberel.baseapp.R;

import java.util.Objects;

public final class ItemLogBinding implements ViewBinding {
    private final TextView rootView;

    private ItemLogBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true, and
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.item_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLogBinding bind(View rootView) {
        // A null root throws NullPointerException with the message rootView, and a root of another
        // view type fails the cast.
        Objects.requireNonNull(rootView, "rootView");
        return new ItemLogBinding((TextView) rootView);
    }
}
