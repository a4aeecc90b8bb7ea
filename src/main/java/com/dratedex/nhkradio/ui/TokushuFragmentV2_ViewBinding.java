/*
 * Connects TokushuFragmentV2's annotated view fields to views in its inflated layout, and clears
 * them again. The constructor looks up each of the eight views by id in source through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type, so the
 * layout must contain all eight ids. unbind sets every field to null and drops the target. A
 * second call to unbind throws IllegalStateException, so it must be called only once per binding.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class TokushuFragmentV2_ViewBinding implements Unbinder {
  private TokushuFragmentV2 target;

  @UiThread
  public TokushuFragmentV2_ViewBinding(TokushuFragmentV2 target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullRefreshLevel = Utils.findRequiredViewAsType(source, R.id.pull_refresh_level, "field 'mPullRefreshLevel'", SwipeRefreshLayout.class);
    target.mLevelupLl = Utils.findRequiredViewAsType(source, R.id.levelup_ll, "field 'mLevelupLl'", LinearLayout.class);
    target.mListLoginPb = Utils.findRequiredViewAsType(source, R.id.list_login_pb, "field 'mListLoginPb'", ProgressBar.class);
    target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mLabelTv'", TextView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mRightIv'", ImageView.class);
    target.mLabelCv = Utils.findRequiredViewAsType(source, R.id.label_cv, "field 'mLabelCv'", CardView.class);
    target.mKijiRl = Utils.findRequiredViewAsType(source, R.id.kiji_rl, "field 'mKijiRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokushuFragmentV2 target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's request callbacks skip their view updates through their
    // null checks.
    target.mRecyclerView = null;
    target.mPullRefreshLevel = null;
    target.mLevelupLl = null;
    target.mListLoginPb = null;
    target.mLabelTv = null;
    target.mRightIv = null;
    target.mLabelCv = null;
    target.mKijiRl = null;
  }
}
