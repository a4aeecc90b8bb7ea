/*
 * Connects the four view fields of MainLevelUpFragment to views in an inflated layout and clears
 * them again on unbind.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class MainLevelUpFragment_ViewBinding implements Unbinder {
  private MainLevelUpFragment target;

  @UiThread
  public MainLevelUpFragment_ViewBinding(MainLevelUpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // bad layout fails here, not later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_level, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.list_login_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mLevelupLl = Utils.findRequiredViewAsType(source, R.id.levelup_ll, "field 'mLevelupLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLevelUpFragment target = this.target;
    // unbind works only once; a second call throws, and the first sets every view field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mLevelupLl = null;
  }
}
