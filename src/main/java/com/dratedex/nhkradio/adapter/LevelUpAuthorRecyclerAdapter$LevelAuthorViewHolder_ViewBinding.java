/*
 * Wires the six view fields of LevelUpAuthorRecyclerAdapter.LevelAuthorViewHolder to the portrait,
 * motto, date, card, check box and cache icon views of an inflated author card, and detaches them
 * on unbind. Each id is looked up under the row view and cast to the field's type; unbind nulls
 * all six fields and forgets the holder.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class LevelUpAuthorRecyclerAdapter$LevelAuthorViewHolder_ViewBinding implements Unbinder {
  private LevelUpAuthorRecyclerAdapter.LevelAuthorViewHolder target;

  @UiThread
  public LevelUpAuthorRecyclerAdapter$LevelAuthorViewHolder_ViewBinding(
      LevelUpAuthorRecyclerAdapter.LevelAuthorViewHolder target, View source) {
    this.target = target;

    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPortraitView'", ImageView.class);
    target.mMottoTv = Utils.findRequiredViewAsType(source, R.id.tv_motto, "field 'mMottoTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    target.itemCv = Utils.findRequiredViewAsType(source, R.id.item_cv, "field 'itemCv'", CardView.class);
    // The check box and cache icon are bound even though the adapter hides them on every bind.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    target.cacheIv = Utils.findRequiredViewAsType(source, R.id.cache_iv, "field 'cacheIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpAuthorRecyclerAdapter.LevelAuthorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling a detached holder.
    this.target = null;

    target.mPortraitView = null;
    target.mMottoTv = null;
    target.mDateTv = null;
    target.itemCv = null;
    target.mCheckBox = null;
    target.cacheIv = null;
  }
}
