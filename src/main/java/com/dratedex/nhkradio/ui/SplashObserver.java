/*
 * Handles a cached article load behind the splash screen. A non-empty result is parsed into the
 * activity's articles and the channel tabs built; debug builds then keep the splash up with an
 * eight-second countdown that a touch cancels, other builds switch straight to the main layout.
 * The loading dialog passed in is dismissed after a usable result or an error.
 */
package com.dratedex.nhkradio.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.view.CircleTextProgressbar;
import com.zchu.rxcache.data.CacheResult;

import rx.Observer;

final class SplashObserver implements Observer {
    final MainActivity activity;
    final MaterialDialog dialog;

    SplashObserver(MainActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onNext(Object o) {
        CacheResult<String> result = (CacheResult<String>) o;
        // An empty result or an unbound splash view leaves the splash and the dialog as they are.
        if (!TextUtils.isEmpty(result.getData()) && activity.splashFl != null) {
            activity.parseArticles(result.getData());
            activity.setupChannelTabs(true);
            // Only debug builds show the countdown; otherwise the splash is hidden right away.
            if (activity.isDebugBuild) {
                activity.splashFl.setVisibility(View.VISIBLE);
                //设置按照倒计时时长计时
                activity.mInitProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
                //设置倒计时总时长
                activity.mInitProgressbar.setTimeMillis(8 * 1000);
                //设置进度颜色
                activity.mInitProgressbar.setProgressColor(activity.getResources()
                        .getColor(R
                                .color.color_e81d62));
                //设置进度背景颜色
                activity.mInitProgressbar.setOutLineColor(activity.getResources()
                        .getColor(R.color.transparent));
                activity.mInitProgressbar.setText(R.string.cancel);
                // Any touch on the countdown hides the splash and shows the main layout; returning
                // false leaves the event unconsumed.
                activity.mInitProgressbar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent event) {
                        if (activity.splashFl != null) {
                            activity.splashFl.setVisibility(View.GONE);
                        }
                        if (activity.mCoordinatorLayout != null) {
                            activity.mCoordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });

                final CircleTextProgressbar progressbar = activity.mInitProgressbar;
                // Removing a pending tickRunnable before posting it keeps a single tick chain
                // running even when this runs again.
                progressbar.removeCallbacks(progressbar.tickRunnable);
                progressbar.post(progressbar.tickRunnable);
            } else {
                if (activity.splashFl != null) {
                    activity.splashFl.setVisibility(View.GONE);
                }
                if (activity.mCoordinatorLayout != null) {
                    activity.mCoordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
            // Failures from dismiss are printed and otherwise ignored, so the layout switch above
            // still stands.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        // On error the main layout is shown and the loading dialog closed, so the app does not
        // stay on the splash.
        if (activity.splashFl != null) {
            activity.splashFl.setVisibility(View.GONE);
        }
        if (activity.mCoordinatorLayout != null) {
            activity.mCoordinatorLayout.setVisibility(View.VISIBLE);
        }
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
