/*
 * Feeds a RecyclerView from one of two lists, chosen by favMode when the adapter is constructed:
 * favourite articles from the database, or news entries named by strings and matched to files on
 * disk. Each bind fills the row and attaches click and long-click handlers that capture the row
 * position. A long click asks for confirmation, then deletes the item from its store and its list
 * and rebinds everything with notifyDataSetChanged. A tap either posts the article on EventBus or
 * marks the entry selected and reports it to listener, which also hears onEmpty once the shown
 * list runs out.
 */
package com.dratedex.nhkradio.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.holder.FavArticleHolder;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏夹ADAPTER
 */

public final class FavNewsAdapter extends RecyclerView.Adapter {

    /**
     * Both lists start empty so getItemCount works for whichever list a constructor leaves unused.
     */
    ArrayList<FavArticle> articles = new ArrayList<>();
    ArrayList<String> newsEntries = new ArrayList<>();
    private boolean favMode = true;
    /**
     * Index of the highlighted entry in entry mode; NO_POSITION (-1) matches no row, so nothing is
     * highlighted.
     */
    int selectedPosition = RecyclerView.NO_POSITION;
    private String category;
    Activity activity;

    /**
     * Entry mode: rows come from newsEntries, and selectedPosition marks the row drawn
     * highlighted.
     */
    public FavNewsAdapter(Activity activity, ArrayList<String> newsEntries, int selectedPosition) {
        this.activity = activity;
        this.newsEntries = newsEntries;
        favMode = false;
        this.selectedPosition = selectedPosition;
    }

    /**
     * favMode comes from isFav here, while the other constructor always picks entry mode.
     */
    public FavNewsAdapter(Activity activity, ArrayList<FavArticle> articles, String category, boolean isFav) {
        this.articles = articles;
        this.category = category;
        this.activity = activity;
        this.favMode = isFav;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FavNewsViewHolder newsViewHolder = (FavNewsViewHolder) holder;

        ColorDrawable themeColor = new ColorDrawable(MainActivity.themeColor);

        if (favMode) {
            newsViewHolder.mPlayIv.setVisibility(View.GONE);
            // Position is the adapter index, so it must stay in range of articles; the full rebind
            // after each delete keeps the captured positions current.
            newsViewHolder.dateTV.setText(articles.get(position).getDate());
            newsViewHolder.titleTv.setText(articles.get(position).getTitle());

            newsViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A tap posts the tapped article, wrapped in a FavArticleHolder, to EventBus.
                    EventBus.getDefault().post(new FavArticleHolder(articles.get(position)));
                }
            });

            newsViewHolder.mCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    new MaterialDialog.Builder(activity)
                            .title(R.string.confirmDeleteNews)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // The row is removed from the database first and then from the
                                    // list, while get(position) still points at the same article.
                                    DatabaseManager.getInstance().daoSession.favArticleDao.delete(articles.get(position));
                                    articles.remove(articles.get(position));

                                    // A full rebind is needed because every listener captured its
                                    // position at bind time; after a removal, the rows below would
                                    // otherwise act on the wrong index.
                                    notifyDataSetChanged();

                                    if (articles.size() == 0)
                                        if (listener != null) listener.onEmpty();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                    // Returning true consumes the long press, so the row's click does not fire too.
                    return true;
                }
            });
        } else {
            new StringBuilder("onBindViewHolder: ").append(selectedPosition).append(" ").append(position);

            // Recycled rows keep their old background, so both branches set it explicitly.
            if (selectedPosition == position) {
                newsViewHolder.mCardView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(R.color.light_alpha_light_gray)));
            } else {
                newsViewHolder.mCardView.setBackground(new ColorDrawable(App.getContext().getResources().getColor(R.color.white)));
            }

            // The play icon is shown here because article-mode binding hides it on the same
            // recycled views.
            newsViewHolder.mPlayIv.setVisibility(View.VISIBLE);
            final String entry = newsEntries.get(position);
            // Entries with a month mark start with a date
            if (entry.contains("月")) {
                newsViewHolder.dateTV.setVisibility(View.VISIBLE);
                // The first six characters are the date, and the title runs from index 6 up to the
                // last nine characters. For example, a 20-character entry gives the date from
                // chars 0-5 and the title from chars 6-10; entries shorter than 15 characters make
                // substring throw.
                newsViewHolder.dateTV.setText(entry.substring(0, 6));
                newsViewHolder.titleTv.setText(entry.substring(6, entry.length() - 9));
            } else {
                // INVISIBLE rather than GONE keeps the date's space in the row layout.
                newsViewHolder.dateTV.setVisibility(View.INVISIBLE);
                // The title is everything after the first HNPJ; without that marker indexOf yields
                // -1, so the title starts at index 3.
                newsViewHolder.titleTv.setText(entry.substring(entry.indexOf("HNPJ") + 4));
            }

            newsViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // listener is called without a null check, so it has to be set before any row
                    // in this mode is tapped; the rebind moves the highlight to this row.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onItemSelected(entry, selectedPosition);
                }
            });

            newsViewHolder.mCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    new MaterialDialog.Builder(activity)
                            .title(R.string.confirmDeleteNews)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {

                                    // listFiles returns null when the directory is missing or
                                    // unreadable, hence the null check.
                                    File[] files = new File(MainActivity.storageDir).listFiles();

                                    if ((files != null) && files.length > 0) {
                                        for (File file : files) {
                                            // Every file whose name contains the entry string is
                                            // deleted, and the entry leaves both lists; if no file
                                            // matches, the entry stays and the selection is left
                                            // alone.
                                            if (file.getName().contains(entry)) {
                                                MainActivity.cachedFileNames.remove(entry);
                                                newsEntries.remove(entry);
                                                file.delete();
                                            }
                                        }
                                    }
                                    // The highlighted entry moves up a row when one above it goes.
                                    if (position < selectedPosition && !newsEntries.contains(entry)) selectedPosition--;
                                    notifyDataSetChanged();

                                    // onEmpty fires only when the last entry is gone, and only if
                                    // a listener is set.
                                    if (newsEntries.size() == 0)
                                        if (listener != null) listener.onEmpty();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                    return true;
                }
            });
        }
    }

    /**
     * Set by the owner after construction; article mode and onEmpty tolerate null, but entry-mode
     * taps do not.
     */
    public NewsActionListener listener;

    public interface NewsActionListener {
        void onItemSelected(String name, int position);

        void onEmpty();
    }

    @Override
    public final int getItemCount() {
        // The count follows the same mode flag as binding, so the two lists are never mixed.
        return favMode ? articles.size() : newsEntries.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout params from item_fav apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
        return new FavNewsViewHolder(v);
    }

    static class FavNewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_tv)
        TextView dateTV;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.item_cv)
        CardView mCardView;
        @BindView(R.id.play_iv)
        ImageView mPlayIv;

        public FavNewsViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four annotated fields through
            // FavNewsAdapter$FavNewsViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
