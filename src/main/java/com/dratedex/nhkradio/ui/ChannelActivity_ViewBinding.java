/*
 * Links ChannelActivity's RecyclerView field to its view. The constructor finds
 * news_channel_mine_rv in the source view, checks it against the RecyclerView type, and assigns
 * it. unbind nulls the field and the target reference, and a second call throws
 * IllegalStateException because the target is already gone.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
    this.target = target;

    target.mNewsChannelMineRv = Utils.findRequiredViewAsType(source, R.id.news_channel_mine_rv, "field 'mNewsChannelMineRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsChannelMineRv = null;
  }
}
