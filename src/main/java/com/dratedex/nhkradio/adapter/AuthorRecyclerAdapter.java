/*
 * Adapter that flattens several article lists into one list of cards, each with a title, date,
 * optional image, cache marker and optional checkbox. The constructor concatenates the articles
 * and fixes both the item count and a parallel array of checked states. Binding reads static state
 * on MainActivity (cached file names, the multi-select list) and reports outward through EventBus.
 * A long press posts EmptyMessage, a tap posts ArticleHolder, and checking an article not yet
 * selected posts ArticleMessage. Image loading also writes the chosen or failed address back onto
 * the article.
 */
package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.ArticleHolder;
import com.dratedex.nhkradio.holder.ArticleMessage;
import com.dratedex.nhkradio.holder.EmptyMessage;
import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.ArticleList;
import com.dratedex.nhkradio.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class AuthorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ArticleList> articleLists = new ArrayList<>();
    private List<Article> articles = new ArrayList<>();
    private boolean textOnly;
    /**
     * Fixed when the adapter is built, so articles added to the lists later are not counted.
     */
    private int itemCount = 0;

    public boolean selectable = false;
    /**
     * One flag per flattened position, indexed by the bind position.
     */
    private boolean[] checkedStates;

    public AuthorRecyclerAdapter(ArrayList<ArticleList> articleLists, boolean selectable, boolean textOnly) {
        new StringBuilder("AuthorRecyclerAdapter: ").append(articleLists.size());
        this.articleLists = articleLists;
        this.selectable = selectable;
        this.textOnly = textOnly;

        // List order is kept: lists of 3 and 2 articles give positions 0 to 2 from the first and 3
        // to 4 from the second, so itemCount is 5.
        for (ArticleList articleList : this.articleLists) {
            this.articles.addAll(articleList.getArticleList());
        }
        this.itemCount = articles.size();

        checkedStates = new boolean[this.itemCount];
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // selectable is public, so changing it takes effect only when rows are bound again.
        if (selectable) {
            ((AuthorViewHolder) holder).mCheckBox.setVisibility(View.VISIBLE);
        } else {
            ((AuthorViewHolder) holder).mCheckBox.setVisibility(View.GONE);
        }
        final AuthorViewHolder authorViewHolder = (AuthorViewHolder) holder;
        authorViewHolder.itemCv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new EmptyMessage());
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // With no articles, only the checkbox visibility and the long-press listener are set.
        if (articles != null && articles.size() > 0) {
            final Article article = articles.get(position);
            // Both are reset on each bind so a recycled holder shows no stale image or video icon
            // until onResourceReady restores them for this article.
            authorViewHolder.mPortraitView.setVisibility(View.GONE);
            authorViewHolder.mDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!textOnly) {
                String imageUrl = "";
                // The web image is preferred. The easy image is used only when the web uri lacks
                // ".jpg", and then through getImageAddress rather than the raw uri. If neither
                // matches, the address stays empty.
                if (article.getNews_web_image_uri() != null && article.getNews_web_image_uri().contains(".jpg")) {
                    imageUrl = article.getNews_web_image_uri();
                } else if (article.getNews_easy_image_uri() != null && article.getNews_easy_image_uri().contains(".jpg")) {
                    imageUrl = article.getImageAddress();
                }
                // The chosen address, possibly empty, is stored on the article before the load
                // starts.
                article.setRealImageAddress(imageUrl);

                Glide.with(App.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .fitCenter()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Only failures whose message contains "Request failed" mark the
                                // article with "EXCEPTION"; other failures leave the chosen
                                // address. Returning false leaves the failure to Glide's usual
                                // handling.
                                if (e != null && e.getMessage() != null && e.getMessage().contains("Request failed")) {
                                    new StringBuilder("onException: ").append(position).append(e.getMessage());
                                    article.setRealImageAddress("EXCEPTION");
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The image view appears only once a picture has loaded, and the
                                // video icon is added only when the article has a movie uri.
                                authorViewHolder.mPortraitView.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(article.getNews_web_movie_uri())) {
                                    authorViewHolder.mDateTv.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().getDrawable(R.mipmap.ic_video_grey600_18dp), null, null, null);
                                }
                                return false;
                            }
                        })
                        .into(authorViewHolder.mPortraitView);
            }


            authorViewHolder.mMottoTv.setText(article.getTitle());

            if (article.getNews_prearranged_time() != null) {
                // Keeps the first ten characters; a value shorter than ten throws.
                authorViewHolder.mDateTv.setText(article.getNews_prearranged_time().substring(0, 10));
            }

            authorViewHolder.itemCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder("onClick: ").append(article.getNews_web_image_uri());
                    EventBus.getDefault().post(new ArticleHolder(article));
                }
            });

            // The marker is shown when any cached file name contains the article's news id as a
            // substring.
            authorViewHolder.cacheIv.setVisibility(View.GONE);
            if (MainActivity.cachedFileNames != null && MainActivity.cachedFileNames.size() > 0) {
                for (String cachedFileName : MainActivity.cachedFileNames) {
                    if (cachedFileName.contains(article.getNews_id())) {
                        authorViewHolder.cacheIv.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // The old listener is removed first, so restoring the checked state of a recycled
            // holder does not fire the listener of its previous position.
            authorViewHolder.mCheckBox.setOnCheckedChangeListener(null);
            // While nothing is multi-selected, every bound row is reset to unchecked and its
            // stored flag cleared; otherwise the stored flag is restored.
            if (MainActivity.multiSelectList.size() > 0) {
                authorViewHolder.mCheckBox.setChecked(checkedStates[position]);
            } else {
                authorViewHolder.mCheckBox.setChecked(false);
                checkedStates[position] = false;
            }
            authorViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position was captured at bind time, so this flag belongs to the row as it
                    // was when bound.
                    checkedStates[position] = isChecked;
                    // Membership in the shared list, not isChecked, picks the branch: an article
                    // not yet listed posts ArticleMessage, and a listed one is removed here
                    // directly.
                    if (!MainActivity.multiSelectList.contains(article)) {
                        EventBus.getDefault().post(new ArticleMessage(article));
                    } else {
                        MainActivity.multiSelectList.remove(article);
                    }

                    new StringBuilder("onMultiSelectEvent: ").append(MainActivity.multiPlayQueue.size());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the count fixed in the constructor, not articles.size() at call time.
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.author_card_layout, parent, false);
        return new AuthorViewHolder(v);
    }

    static class AuthorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_portrait)     ImageView mPortraitView;
        @BindView(R.id.tv_motto)        TextView  mMottoTv;
        @BindView(R.id.date_tv)         TextView  mDateTv;
        @BindView(R.id.item_cv)         CardView  itemCv;
        @BindView(R.id.check_box)       CheckBox  mCheckBox;
        @BindView(R.id.cache_iv)        ImageView cacheIv;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
