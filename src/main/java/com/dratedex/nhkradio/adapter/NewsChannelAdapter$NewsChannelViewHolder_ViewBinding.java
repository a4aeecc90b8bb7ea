/*
 * Wires a NewsChannelViewHolder to its layout: the constructor finds the channel name TextView in
 * the source view and stores it on the holder, and unbind clears it again.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class NewsChannelAdapter$NewsChannelViewHolder_ViewBinding implements Unbinder {
    private NewsChannelAdapter.NewsChannelViewHolder target;

    @UiThread
    public NewsChannelAdapter$NewsChannelViewHolder_ViewBinding(NewsChannelAdapter.NewsChannelViewHolder target, View source) {
        this.target = target;

        // Throws an exception naming mNewsChannelTv when the layout has no view with this id or
        // the view is not a TextView.
        target.mNewsChannelTv = Utils.findRequiredViewAsType(source, R.id.news_channel_tv, "field 'mNewsChannelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsChannelAdapter.NewsChannelViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNewsChannelTv = null;
        }
    }
}
