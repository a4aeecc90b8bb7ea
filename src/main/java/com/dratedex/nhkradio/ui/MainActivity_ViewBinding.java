/*
 * Connects MainActivity's view fields to views looked up by id inside a given root view, as a
 * ButterKnife Unbinder, and releases them in unbind. The constructor fills all fields before the
 * activity uses them; after unbind every bound field is null, so callbacks that may run later,
 * such as the observers in this package, check fields like splashFl or mProgressBar for null
 * first.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.view.CircleTextProgressbar;
import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not of the given class, naming
        // the quoted field in the message, so a layout change fails here instead of leaving a
        // field null.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_cl,
                "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.login_pb, "field " +
                "'mProgressBar'", ProgressBar.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'",
                Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field " +
                "'mViewPager'", ViewPager.class);
        target.levelUpViewPager = Utils.findRequiredViewAsType(source, R.id.level_up_viewpager,
                "field 'levelUpViewPager'", ViewPager.class);
        target.levelUpTabLayout = Utils.findRequiredViewAsType(source, R.id.level_up_tabs, "field" +
                " 'levelUpTabLayout'", TabLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'",
                TabLayout.class);
        // The view with id progress_tv must be a CircleTextProgressbar in the layout for this cast
        // to succeed.
        target.mInitProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field " +
                "'mInitProgressbar'", CircleTextProgressbar.class);
        target.splashFl = Utils.findRequiredViewAsType(source, R.id.splash_fl, "field 'splashFl'",
                RelativeLayout.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field " +
                "'contentFrame'", FrameLayout.class);
        target.mainFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mainFrame'",
                FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field " +
                "'appBarLayout'", AppBarLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'",
                AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call fails here since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mProgressBar = null;
        target.mToolBar = null;
        target.mViewPager = null;
        target.levelUpViewPager = null;
        target.levelUpTabLayout = null;
        target.mTabLayout = null;
        target.mInitProgressbar = null;
        target.splashFl = null;
        target.contentFrame = null;
        target.mainFrame = null;
        target.appBarLayout = null;
        target.mAdView = null;
    }
}
