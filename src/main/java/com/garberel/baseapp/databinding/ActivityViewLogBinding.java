/*
 * Wraps the inflated log-viewing screen so callers reach its search box, tab strip, list, seek bar
 * and text views through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, and callers holding an already inflated root can call bind directly. bind resolves each
 * child view once and builds an instance only when all nine are found, so a constructed binding
 * never holds a null field.
 */
package com.garberel.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberel.baseapp.R;

public final class ActivityViewLogBinding implements ViewBinding {
    public final EditText etSearch;
    public final LinearLayout llLogSearch;
    public final LinearLayout llLogTab;
    public final RecyclerView rvLog;
    /**
     * Kept private and exposed through getRoot, which returns the same view that bind received.
     */
    private final ConstraintLayout rootView;
    public final HorizontalScrollView scrLogTab;
    public final SeekBar skbLog;
    public final TextView tvProgress;
    public final TextView tvSearchDown;
    public final TextView tvSearchUp;

    private ActivityViewLogBinding(ConstraintLayout rootView, EditText etSearch, LinearLayout llLogSearch, LinearLayout llLogTab, RecyclerView rvLog, HorizontalScrollView scrLogTab, SeekBar skbLog, TextView tvProgress, TextView tvSearchDown, TextView tvSearchUp) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.llLogSearch = llLogSearch;
        this.llLogTab = llLogTab;
        this.rvLog = rvLog;
        this.scrLogTab = scrLogTab;
        this.skbLog = skbLog;
        this.tvProgress = tvProgress;
        this.tvSearchDown = tvSearchDown;
        this.tvSearchUp = tvSearchUp;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityViewLogBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the inflated view gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static ActivityViewLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view; parent, when given, only
        // supplies layout params, and attaching is done in the next step instead.
        View root = inflater.inflate(R.layout.activity_view_log, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityViewLogBinding bind(View rootView) {
        // id always holds the identifier looked up last, so when the chain stops it names the
        // first missing view; for example, if etSearch and llLogSearch are found but llLogTab is
        // not, the error reports llLogTab.
        int id = R.id.etSearch;
        EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etSearch != null) {
            id = R.id.llLogSearch;
            LinearLayout llLogSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llLogSearch != null) {
                id = R.id.llLogTab;
                LinearLayout llLogTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llLogTab != null) {
                    id = R.id.rvLog;
                    RecyclerView rvLog = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (rvLog != null) {
                        id = R.id.scrLogTab;
                        HorizontalScrollView scrLogTab = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (scrLogTab != null) {
                            id = R.id.skbLog;
                            SeekBar skbLog = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                            if (skbLog != null) {
                                id = R.id.tvProgress;
                                TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvProgress != null) {
                                    id = R.id.tvSearchDown;
                                    TextView tvSearchDown = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvSearchDown != null) {
                                        id = R.id.tvSearchUp;
                                        TextView tvSearchUp = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvSearchUp != null) {
                                            // The cast requires the root to be a ConstraintLayout
                                            // and throws ClassCastException otherwise.
                                            return new ActivityViewLogBinding((ConstraintLayout) rootView, etSearch, llLogSearch, llLogTab, rvLog, scrLogTab, skbLog, tvProgress, tvSearchDown, tvSearchUp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer id back into
        // its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
