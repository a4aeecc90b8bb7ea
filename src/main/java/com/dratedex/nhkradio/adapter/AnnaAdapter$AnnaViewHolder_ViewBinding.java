/*
 * Binds the three views of an AnnaViewHolder by id into its fields and clears them again on
 * unbind. A missing view makes the constructor fail; the field name strings only label that
 * failure.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class AnnaAdapter$AnnaViewHolder_ViewBinding implements Unbinder {
  private AnnaAdapter.AnnaViewHolder target;

  @UiThread
  public AnnaAdapter$AnnaViewHolder_ViewBinding(AnnaAdapter.AnnaViewHolder target, View source) {
    this.target = target;

    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnaAdapter.AnnaViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIv = null;
    target.mTitleTv = null;
    target.mDescTv = null;
  }
}
