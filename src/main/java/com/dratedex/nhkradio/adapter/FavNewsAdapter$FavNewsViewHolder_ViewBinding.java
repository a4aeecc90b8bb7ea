/*
 * Wires the four view fields of FavNewsAdapter.FavNewsViewHolder to views in an inflated row and
 * later detaches them. The constructor looks up each id under the given row view and casts it to
 * the field's type; unbind nulls every field and forgets the holder, so it can run once per
 * binding.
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

public class FavNewsAdapter$FavNewsViewHolder_ViewBinding implements Unbinder {
  private FavNewsAdapter.FavNewsViewHolder target;

  @UiThread
  public FavNewsAdapter$FavNewsViewHolder_ViewBinding(FavNewsAdapter.FavNewsViewHolder target,
      View source) {
    this.target = target;

    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTV'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.item_cv, "field 'mCardView'", CardView.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'mPlayIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavNewsAdapter.FavNewsViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTV = null;
    target.titleTv = null;
    target.mCardView = null;
    target.mPlayIv = null;
  }
}
