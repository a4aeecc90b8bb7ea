/*
 * Binds eleven views of the article layout into fields of ArticleFragment and clears all of them
 * in unbind(). They include the collapsing toolbar, app bar, video player, header image, loading
 * bar, three floating buttons, WebView and title text.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.dratedex.nhkradio.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;

  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the field in its message, if the id is absent from
    // the layout or the view has a different type, so a layout change shows up at once rather than
    // as a later null.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzvdStd'", JzvdStd.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.header_iv, "field 'headerIv'", ImageView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", FloatingActionButton.class);
    target.mEasyKataBtn = Utils.findRequiredViewAsType(source, R.id.easykata_btn, "field 'mEasyKataBtn'", FloatingActionButton.class);
    target.mChangeLvBtn = Utils.findRequiredViewAsType(source, R.id.change_level_btn, "field 'mChangeLvBtn'", FloatingActionButton.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    // The target is cleared first, so a second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree; code that touches
    // these views after unbind() meets null.
    target.collapsingToolbarLayout = null;
    target.appbar = null;
    target.jzvdStd = null;
    target.headerIv = null;
    target.mCoordinatorLayout = null;
    target.loadingPb = null;
    target.mPlayBtn = null;
    target.mEasyKataBtn = null;
    target.mChangeLvBtn = null;
    target.mWebView = null;
    target.titleTv = null;
  }
}
