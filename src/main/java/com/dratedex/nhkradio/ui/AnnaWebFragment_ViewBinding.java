/*
 * Binds the webview view into the fragment's mWebview, failing if it is missing or not a WebView;
 * unbind() clears the field once and throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class AnnaWebFragment_ViewBinding implements Unbinder {
  private AnnaWebFragment target;

  @UiThread
  public AnnaWebFragment_ViewBinding(AnnaWebFragment target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnaWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
