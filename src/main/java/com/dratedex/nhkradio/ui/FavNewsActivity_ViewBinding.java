/*
 * Looks up the five views that FavNewsActivity uses by id in the given root view, assigns them to
 * its fields, and sets those fields back to null on unbind. Each lookup is required, so a layout
 * that lacks one of the ids fails in the constructor.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

/**
 * Fav news
 */
public class FavNewsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind, which sets it to null and uses that null
     * to detect a repeated call.
     */
    private FavNewsActivity target;

    @UiThread
    public FavNewsActivity_ViewBinding(FavNewsActivity target, View source) {
        this.target = target;

        target.mEmptyTipText = Utils.findRequiredViewAsType(source, R.id.empty_tip_text, "field 'mEmptyTipText'", TextView.class);
        target.mRvWordsList = Utils.findRequiredViewAsType(source, R.id.rv_words_list, "field 'mRvWordsList'", RecyclerView.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrameLayout'", FrameLayout.class);
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavNewsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mEmptyTipText = null;
        target.mRvWordsList = null;
        target.contentFrame = null;
        target.mFrameLayout = null;
        target.loadingPb = null;
    }
}
