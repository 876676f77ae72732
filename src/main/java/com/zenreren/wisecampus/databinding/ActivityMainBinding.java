/*
 * View binding for the main screen and the type BaseActivity reflects on for MainActivity. inflate
 * hands the new layout to bind, which fetches ablHead, ivHome, tvTitle and then wv, stopping at
 * the first one that is absent. Only a full set yields a binding; otherwise a NullPointerException
 * names the missing id.
 */
package com.zenreren.wisecampus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.zenreren.wisecampus.R;

/**
 * Binding for activity_main: the header (ablHead with ivHome and tvTitle) and the X5 web view
 * under a CoordinatorLayout root. Every field is non-null after bind.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final AppBarLayout ablHead;
    public final ImageView ivHome;
    private final CoordinatorLayout rootView;
    public final TextView tvTitle;
    public final WebView wv;

    /**
     * Reachable only through bind, so no field is ever null.
     */
    private ActivityMainBinding(CoordinatorLayout rootView, AppBarLayout ablHead, ImageView ivHome, TextView tvTitle, WebView wv) {
        this.rootView = rootView;
        this.ablHead = ablHead;
        this.ivHome = ivHome;
        this.tvTitle = tvTitle;
        this.wv = wv;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * This one-argument overload is the one BaseActivity calls by reflection with a null receiver,
     * which works because it is static.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView; false leaves the view detached
        // for the caller or for setContentView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a CoordinatorLayout, or the cast throws ClassCastException even after all
     * four children were found.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id names the first lookup that failed, for the message below.
        int id = R.id.ablHead;
        AppBarLayout ablHead = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (ablHead != null) {
            id = R.id.ivHome;
            ImageView ivHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHome != null) {
                id = R.id.tvTitle;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvTitle != null) {
                    id = R.id.wv;
                    // Cast to the X5 WebView class, so the layout must declare that type for wv.
                    WebView wv = (WebView) ViewBindings.findChildViewById(rootView, id);
                    if (wv != null) {
                        return new ActivityMainBinding((CoordinatorLayout) rootView, ablHead, ivHome, tvTitle, wv);
                    }
                }
            }
        }
        // Turns the failed id into its resource name for the message, for example
        // com.zenreren.wisecampus:id/wv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
