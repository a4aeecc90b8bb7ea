/*
 * Links CharacterViewHolder's image field to the character_iv view inside one grid cell. The
 * constructor finds that view in the cell's view, checks it as an ImageView, and assigns it.
 * unbind nulls the field and the target reference, and throws IllegalStateException if called
 * again.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class CharacterFragment$CharacterAdapter$CharacterViewHolder_ViewBinding implements Unbinder {
  private CharacterFragment.CharacterAdapter.CharacterViewHolder target;

  @UiThread
  public CharacterFragment$CharacterAdapter$CharacterViewHolder_ViewBinding(CharacterFragment.CharacterAdapter.CharacterViewHolder target,
      View source) {
    this.target = target;

    target.characterIv = Utils.findRequiredViewAsType(source, R.id.character_iv, "field 'characterIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterFragment.CharacterAdapter.CharacterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.characterIv = null;
  }
}
