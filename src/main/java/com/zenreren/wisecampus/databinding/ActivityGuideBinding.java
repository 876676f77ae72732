/*
 * View binding for the guide screen: the inflate overloads build the layout and pass it to bind.
 * bind looks up the four required children one by one in a fixed order and builds the binding only
 * when every lookup succeeds. A missing view ends in a NullPointerException naming the first
 * absent id.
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
 * Binding for activity_guide: the guide picture, the tick box with its agreement text and the
 * Enter button under a LinearLayout root. Every field is non-null after bind.
 */
public final class ActivityGuideBinding implements ViewBinding {
    public final TextView btnEnter;
    public final ImageView ivCampus;
    public final ImageView ivChoose;
    private final LinearLayout rootView;
    public final TextView tvProtocol;

    /**
     * Private, so instances come only from bind after every view was found.
     */
    private ActivityGuideBinding(LinearLayout rootView, TextView btnEnter, ImageView ivCampus, ImageView ivChoose, TextView tvProtocol) {
        this.rootView = rootView;
        this.btnEnter = btnEnter;
        this.ivCampus = ivCampus;
        this.ivChoose = ivChoose;
        this.tvProtocol = tvProtocol;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
     * is attached.
     */
    public static ActivityGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so the returned view is the layout root; attaching is then
        // done by hand, and attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Any view works whose subtree holds these ids; a root that is not a LinearLayout fails the
     * cast.
     */
    public static ActivityGuideBinding bind(View rootView) {
        // id names the first lookup that failed, for the message below.
        int id = R.id.btnEnter;
        TextView btnEnter = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnEnter != null) {
            id = R.id.ivCampus;
            ImageView ivCampus = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCampus != null) {
                id = R.id.ivChoose;
                ImageView ivChoose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivChoose != null) {
                    id = R.id.tvProtocol;
                    TextView tvProtocol = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvProtocol != null) {
                        return new ActivityGuideBinding((LinearLayout) rootView, btnEnter, ivCampus, ivChoose, tvProtocol);
                    }
                }
            }
        }
        // getResourceName gives package:type/name, so a missing ivChoose yields
        // com.zenreren.wisecampus:id/ivChoose in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
