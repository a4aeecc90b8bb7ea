/*
 * Binds six views of an AuthorViewHolder by id (portrait, title, date, card, checkbox, cache
 * marker) and nulls them on unbind. A missing view in the inflated layout makes the constructor
 * fail; the field name strings only label that failure. One binding serves one holder and can be
 * unbound only once.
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

public class AuthorRecyclerAdapter$AuthorViewHolder_ViewBinding implements Unbinder {
  private AuthorRecyclerAdapter.AuthorViewHolder target;

  @UiThread
  public AuthorRecyclerAdapter$AuthorViewHolder_ViewBinding(AuthorRecyclerAdapter.AuthorViewHolder target,
      View source) {
    this.target = target;

    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPortraitView'", ImageView.class);
    target.mMottoTv = Utils.findRequiredViewAsType(source, R.id.tv_motto, "field 'mMottoTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    target.itemCv = Utils.findRequiredViewAsType(source, R.id.item_cv, "field 'itemCv'", CardView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    target.cacheIv = Utils.findRequiredViewAsType(source, R.id.cache_iv, "field 'cacheIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorRecyclerAdapter.AuthorViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitView = null;
    target.mMottoTv = null;
    target.mDateTv = null;
    target.itemCv = null;
    target.mCheckBox = null;
    target.cacheIv = null;
  }
}
