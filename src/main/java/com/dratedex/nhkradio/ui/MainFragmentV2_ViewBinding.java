/*
 * Binds and releases the four annotated views of a MainFragmentV2. The constructor looks up each
 * view by id under the given root and assigns it to the matching field on the target. It fails if
 * a view is missing or has the wrong type. unbind nulls those fields and the stored target, so a
 * binding can be released only once.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class MainFragmentV2_ViewBinding implements Unbinder {
  private MainFragmentV2 target;

  @UiThread
  public MainFragmentV2_ViewBinding(MainFragmentV2 target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is absent or the view is not a
    // TabLayout.
    target.mLevelUpTabs = Utils.findRequiredViewAsType(source, R.id.level_up_tabs, "field 'mLevelUpTabs'", TabLayout.class);
    target.levelUpViewPager = Utils.findRequiredViewAsType(source, R.id.level_up_viewpager, "field 'levelUpViewPager'", ViewPager.class);
    target.levelUpLl = Utils.findRequiredViewAsType(source, R.id.level_up_ll, "field 'levelUpLl'", RelativeLayout.class);
    target.addChannelIv = Utils.findRequiredViewAsType(source, R.id.add_channel_iv, "field 'addChannelIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentV2 target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this object no longer holds the fragment.
    this.target = null;

    target.mLevelUpTabs = null;
    target.levelUpViewPager = null;
    target.levelUpLl = null;
    target.addChannelIv = null;
  }
}
