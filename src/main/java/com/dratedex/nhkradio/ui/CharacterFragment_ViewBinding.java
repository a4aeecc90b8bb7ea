/*
 * Links CharacterFragment's mCharacterRv to the character_rv view. The constructor finds it in the
 * source view as a RecyclerView and assigns it. unbind nulls both the field and the target
 * reference, and throws IllegalStateException when called a second time.
 */
package com.dratedex.nhkradio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class CharacterFragment_ViewBinding implements Unbinder {
  private CharacterFragment target;

  @UiThread
  public CharacterFragment_ViewBinding(CharacterFragment target, View source) {
    this.target = target;

    target.mCharacterRv = Utils.findRequiredViewAsType(source, R.id.character_rv, "field 'mCharacterRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCharacterRv = null;
  }
}
