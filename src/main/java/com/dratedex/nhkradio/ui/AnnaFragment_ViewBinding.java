/*
 * Looks up the anna_rv RecyclerView in the inflated layout and stores it in the fragment's
 * mAnnaRv, failing if the view is missing or of another type; unbind() nulls the field and throws
 * if called a second time.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class AnnaFragment_ViewBinding implements Unbinder {
  private AnnaFragment target;

  @UiThread
  public AnnaFragment_ViewBinding(AnnaFragment target, View source) {
    this.target = target;

    target.mAnnaRv = Utils.findRequiredViewAsType(source, R.id.anna_rv, "field 'mAnnaRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnnaRv = null;
  }
}
