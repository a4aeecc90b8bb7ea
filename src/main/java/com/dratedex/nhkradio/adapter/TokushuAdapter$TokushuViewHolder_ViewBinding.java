/*
 * Connects a TokushuViewHolder to its card layout. The constructor finds eight views by id in the
 * source view: the card, the image, the title, description and time texts, the lock and blur
 * icons, and the image frame. It stores them on the holder, and unbind nulls the target and all
 * eight fields.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class TokushuAdapter$TokushuViewHolder_ViewBinding implements Unbinder {
    private TokushuAdapter.TokushuViewHolder target;

    @UiThread
    public TokushuAdapter$TokushuViewHolder_ViewBinding(TokushuAdapter.TokushuViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming its field when the id is absent or belongs to
        // a view of another type, so a mismatch shows up as soon as the holder is created.
        target.mKijiCv = Utils.findRequiredViewAsType(source, R.id.kiji_cv, "field 'mKijiCv'", CardView.class);
        target.mImgIv = Utils.findRequiredViewAsType(source, R.id.kiji_iv, "field 'mImgIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mLockIv = Utils.findRequiredViewAsType(source, R.id.lock_iv, "field 'mLockIv'", ImageView.class);
        target.mBlurIv = Utils.findRequiredViewAsType(source, R.id.blur_iv, "field 'mBlurIv'", ImageView.class);
        target.mImageFl = Utils.findRequiredViewAsType(source, R.id.image_fl, "field 'mImageFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TokushuAdapter.TokushuViewHolder target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mKijiCv = null;
            target.mImgIv = null;
            target.mTitleTv = null;
            target.mDescTv = null;
            target.mTimeTv = null;
            target.mLockIv = null;
            target.mBlurIv = null;
            target.mImageFl = null;
        }
    }
}
