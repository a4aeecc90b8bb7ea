/*
 * Wires the five view fields of KijiAdapter.KijiViewHolder to the card, image and three text views
 * of an inflated row, and detaches them on unbind. Each lookup finds the id under the row view and
 * casts it to the field's type; unbind nulls every field and drops the holder reference.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class KijiAdapter$KijiViewHolder_ViewBinding implements Unbinder {
  private KijiAdapter.KijiViewHolder target;

  @UiThread
  public KijiAdapter$KijiViewHolder_ViewBinding(KijiAdapter.KijiViewHolder target, View source) {
    this.target = target;

    // The description string names the field in ButterKnife's error when a required view is
    // absent.
    target.mKijiCv = Utils.findRequiredViewAsType(source, R.id.kiji_cv, "field 'mKijiCv'", CardView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.kiji_iv, "field 'mImgIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KijiAdapter.KijiViewHolder target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKijiCv = null;
    target.mImgIv = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.mTimeTv = null;
  }
}
