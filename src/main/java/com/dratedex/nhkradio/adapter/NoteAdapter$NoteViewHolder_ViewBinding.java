/*
 * Binds the four views of a NoteViewHolder by id from the source view: the query text, the
 * translation text, the row layout and the play icon. unbind sets all four back to null.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratedex.nhkradio.R;

public class NoteAdapter$NoteViewHolder_ViewBinding implements Unbinder {
    private NoteAdapter.NoteViewHolder target;

    @UiThread
    public NoteAdapter$NoteViewHolder_ViewBinding(NoteAdapter.NoteViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field in its message, when the id is missing or
        // the view has another type.
        target.mTvPopSrc = Utils.findRequiredViewAsType(source, R.id.tv_pop_src, "field 'mTvPopSrc'", TextView.class);
        target.mTvTran = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTran'", TextView.class);
        target.mItemWordView = Utils.findRequiredViewAsType(source, R.id.item_word_view, "field 'mItemWordView'", LinearLayout.class);
        target.mPlay = Utils.findRequiredViewAsType(source, R.id.play_word, "field 'mPlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteAdapter.NoteViewHolder target = this.target;
        // Calling unbind twice throws, because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvPopSrc = null;
            target.mTvTran = null;
            target.mItemWordView = null;
            target.mPlay = null;
        }
    }
}
