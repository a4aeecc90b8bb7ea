/*
 * Links CharacterDetailFragment's seven view fields to the views in its layout. The constructor
 * finds each view by id in the source view, checks it against the field's type, and assigns it.
 * unbind clears the target reference first and then each field, so the fragment holds no views
 * afterwards.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.view.DrawCharEventView;

public class CharacterDetailFragment_ViewBinding implements Unbinder {
  private CharacterDetailFragment target;

  @UiThread
  public CharacterDetailFragment_ViewBinding(CharacterDetailFragment target, View source) {
    this.target = target;

    // Each lookup passes its field's name, so a missing or wrongly typed view is reported under
    // that field.
    target.mPronTv = Utils.findRequiredViewAsType(source, R.id.pron_tv, "field 'mPronTv'", TextView.class);
    target.mProIv = Utils.findRequiredViewAsType(source, R.id.pro_iv, "field 'mProIv'", ImageView.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.drawView, "field 'drawView'", DrawCharEventView.class);
    target.mShowCharacterLl = Utils.findRequiredViewAsType(source, R.id.show_character_ll, "field 'mShowCharacterLl'", LinearLayout.class);
    target.mCleanImage = Utils.findRequiredViewAsType(source, R.id.cleanImage, "field 'mCleanImage'", ImageView.class);
    target.mEditImage = Utils.findRequiredViewAsType(source, R.id.editImage, "field 'mEditImage'", ImageView.class);
    target.mNextImage = Utils.findRequiredViewAsType(source, R.id.nextImage, "field 'mNextImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterDetailFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPronTv = null;
    target.mProIv = null;
    target.drawView = null;
    target.mShowCharacterLl = null;
    target.mCleanImage = null;
    target.mEditImage = null;
    target.mNextImage = null;
  }
}
