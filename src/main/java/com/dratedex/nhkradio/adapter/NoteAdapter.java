/*
 * Lists saved translations as word cards that the user can reveal, replay, edit or delete. The
 * adapter keeps the CachedTranslation list passed to its constructor and changes it in place.
 * Deleting removes the entry from the database through DatabaseManager and from the list, and
 * editing writes the new translation to both. The play icon posts a StringMessage with the query
 * on the default EventBus. When a deletion empties the list, emptyListener is called.
 */
package com.dratedex.nhkradio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.holder.StringMessage;
import com.dratedex.nhkradio.model.CachedTranslation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class NoteAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list object the caller passed in, so removals made here are visible to the
     * caller too.
     */
    ArrayList<CachedTranslation> items;
    Activity activity;
    public EmptyListener emptyListener;
    /**
     * When true, rows start with the translation hidden until the card is tapped.
     */
    public boolean hideTranslation = false;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final NoteViewHolder noteHolder = (NoteViewHolder) holder;

        final CachedTranslation trans = this.items.get(position);
        noteHolder.mTvPopSrc.setText(trans.getQuery());
        // INVISIBLE keeps the translation's space in the row. Each rebind applies this rule again,
        // so a revealed translation is hidden again, for example after notifyDataSetChanged.
        if (hideTranslation) {
            noteHolder.mTvTran.setVisibility(View.INVISIBLE);
        } else {
            noteHolder.mTvTran.setVisibility(View.VISIBLE);
            noteHolder.mTvTran.setText(trans.getTranslation());

        }

        // Tapping reveals and fills the translation even when hideTranslation is true. No tap
        // hides it again.
        noteHolder.mItemWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                noteHolder.mTvTran.setVisibility(View.VISIBLE);
                noteHolder.mTvTran.setText(trans.getTranslation());
            }
        });

        noteHolder.mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventBus.getDefault().post(new StringMessage(trans.getQuery()));
            }
        });
        noteHolder.mItemWordView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // Opens a dialog whose text field starts with the current translation. The
                // negative button, labelled with R.string.delete, removes the entry. Because of
                // alwaysCallInputCallback, every change in the field is saved at once.
                String msg = activity.getString(R.string.will_delete) + " " + trans.getQuery();
                (new MaterialDialog.Builder(activity))
                        .title(R.string.confirmDelete)
                        .content(msg)
                        .positiveText(R.string.end_edit)
                        .negativeText(R.string.delete)
                        .alwaysCallInputCallback()
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction action) {

                                // The database row is deleted first, then the in-memory entry.
                                // items.remove matches by equals and drops the first equal entry.
                                DatabaseManager.getInstance().daoSession.cachedTranslationDao.delete(trans);

                                items.remove(trans);

                                NoteAdapter.this.notifyDataSetChanged();

                                // onEmpty fires only for a deletion that leaves zero entries, and
                                // only if a listener was set.
                                if (items.size() == 0) {
                                    if (emptyListener != null) {
                                        emptyListener.onEmpty();
                                    }
                                }
                            }
                        })
                        .input("", trans.getTranslation(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Each call overwrites the stored translation and refreshes the
                                // list, so typing three letters causes three database updates.
                                trans.setTranslation(input.toString());
                                DatabaseManager.getInstance().daoSession.cachedTranslationDao.update(trans);
                                NoteAdapter.this.notifyDataSetChanged();
                            }
                        })
                        .show();
                return false;
            }
        });
    }

    public NoteAdapter(Activity activity, ArrayList<CachedTranslation> items, boolean hideTranslation) {
        this.items = items;
        this.activity = activity;
        this.hideTranslation = hideTranslation;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_list, parent, false);
        return new NoteAdapter.NoteViewHolder(view);
    }

    /**
     * Implemented by the owner to learn that the last note was deleted through this adapter.
     */
    public interface EmptyListener {
        void onEmpty();

    }

    static class NoteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.play_word)
        ImageView mPlay;
        @BindView(R.id.item_word_view)
        LinearLayout mItemWordView;
        @BindView(R.id.tv_pop_src)
        TextView mTvPopSrc;
        @BindView(R.id.tv_trans)
        TextView mTvTran;

        public NoteViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);



        }
    }
}
