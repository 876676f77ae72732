/*
 * Binding for the pay screen with a single required child: inflate passes the new layout to bind.
 * bind returns a binding when wv is found below the root and otherwise throws a
 * NullPointerException naming that id.
 */
package com.zenreren.wisecampus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.smtt.sdk.WebView;
import com.zenreren.wisecampus.R;

/**
 * Binding for activity_pay: the X5 web view of the pay page under a FrameLayout root. The field
 * is non-null after bind.
 */
public final class ActivityPayBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView wv;

    private ActivityPayBinding(FrameLayout rootView, WebView wv) {
        this.rootView = rootView;
        this.wv = wv;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached; addView attaches it only on request, and a null parent
        // with true throws there.
        View root = inflater.inflate(R.layout.activity_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPayBinding bind(View rootView) {
        int id = R.id.wv;
        WebView wv = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (wv != null) {
            // The FrameLayout cast throws if the layout's root is another type.
            return new ActivityPayBinding((FrameLayout) rootView, wv);
        }
        // id is always R.id.wv here, the only lookup made.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
