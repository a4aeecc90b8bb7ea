/*
 * Shows one loaded news feed as a list of cards, and the constructor's type number selects the
 * feed class: 1 VideoNews, 2 NewsUpNews, 3 TokushuNews, 4 SpecialNews and 5 ShasetsuNews. setData
 * stores the model and redraws the list, and getItemCount and onBindViewHolder then cast data to
 * the class matching type and read its item list. A tap on a card posts a PagedItemHolder with the
 * whole model, the row position and the type on the default EventBus. The exception is type 1 when
 * the share_member value was false at construction: the tap posts an EmptyCommand instead, and the
 * card shows lock and blur overlays.
 */
package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.holder.EmptyCommand;
import com.dratedex.nhkradio.holder.PagedItemHolder;
import com.dratedex.nhkradio.model.BaseModel;
import com.dratedex.nhkradio.model.NewsUpNews;
import com.dratedex.nhkradio.model.ShasetsuNews;
import com.dratedex.nhkradio.model.SpecialNews;
import com.dratedex.nhkradio.model.TokushuNews;
import com.dratedex.nhkradio.model.VideoNews;
import com.dratedex.nhkradio.util.DensityUtils;
import com.dratedex.nhkradio.util.SpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class TokushuAdapter<T extends BaseModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData is called. Its runtime class must match type, or the casts in
     * getItemCount and onBindViewHolder throw ClassCastException.
     */
    private T data;
    /**
     * Set only by the constructor, so every row of one adapter takes the same branch. For that
     * reason the visibility and margin changes made for types 1 and 5 never need undoing for rows
     * of another type.
     */
    private int type;
    /**
     * Read once from SpUtils at construction, with false as the default. Later changes to the
     * stored value are not seen by this adapter.
     */
    private boolean shareMember = false;

    public TokushuAdapter(int type) {
        this.type = type;
        shareMember = (boolean) SpUtils.getValue("share_member", "KOTLIN", false);
    }


    /**
     * Replaces the whole model and redraws all rows. Passing null empties the list, since
     * getItemCount returns 0 for null.
     */
    public final void setData(T data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_tokusu, parent, false);
        return new TokushuViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TokushuViewHolder tokushuHolder;
        String description;
        // Each case casts data and holder, fills the texts and sets a click listener that captures
        // position at bind time. A type outside 1 to 5 binds nothing, but getItemCount already
        // reports 0 rows for such a type.
        switch (this.type) {
            case 1:
                List itemList = ((VideoNews) this.data).getChannel().getItem();
                final VideoNews.ChannelBean.ItemBean video = (VideoNews.ChannelBean.ItemBean) itemList.get(position);
                tokushuHolder = (TokushuViewHolder) holder;
                tokushuHolder.mTitleTv.setText(video.getTitle());
                // Video cards show no description.
                tokushuHolder.mDescTv.setVisibility(View.GONE);
                tokushuHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Without the stored share_member flag, a tap only posts EmptyCommand and
                        // no PagedItemHolder.
                        if (!shareMember) {
                            EventBus.getDefault().post(new EmptyCommand());
                            return;
                        }
                        EventBus.getDefault().post(new PagedItemHolder<>(data, position, type));
                    }
                });

                // The image URL is RetrofitClient.nhkWebBaseUrl plus "news/" plus the item's path,
                // so a path "a.jpg" is fetched from the base followed by "news/a.jpg". Loading
                // through the application context means the request is not tied to an activity's
                // lifecycle.
                Glide.with(App.getContext())
                        .load(RetrofitClient.nhkWebBaseUrl + "news/" + video.getImgPath())
                        .crossFade().dontAnimate()
                        .into(tokushuHolder.mImgIv);

                // The overlays follow the same flag the click listener checks, so a card that only
                // posts EmptyCommand also looks locked.
                if (!shareMember) {
                    tokushuHolder.mLockIv.setVisibility(View.VISIBLE);
                    tokushuHolder.mBlurIv.setVisibility(View.VISIBLE);
                } else {
                    tokushuHolder.mLockIv.setVisibility(View.GONE);
                    tokushuHolder.mBlurIv.setVisibility(View.GONE);
                }


                return;
            case 2:
                itemList = ((NewsUpNews) this.data).getChannel().getItem();
                NewsUpNews.ChannelBean.ItemBean content = (NewsUpNews.ChannelBean.ItemBean) itemList.get(position);
                tokushuHolder = (TokushuViewHolder) holder;
                tokushuHolder.mTitleTv.setText(content.getTitle());
                description = content.getDescription();
                // Strips a trailing full-width bracket part. Example: "本文（NHK）" becomes "本文". Text
                // not ending in "）", or with no "（", is kept whole.
                if (description.endsWith("）") && description.contains("（")) {
                    description = description.substring(0, description.lastIndexOf("（"));
                }
                tokushuHolder.mDescTv.setText(description);

                // Types 2 to 5 always post PagedItemHolder, with no check of shareMember.
                tokushuHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        EventBus.getDefault().post(new PagedItemHolder<>(data, position, type));
                    }
                });

                Glide.with(App.getContext())
                        .load(RetrofitClient.nhkWebBaseUrl + "news/" + content.getImgPath())
                        .crossFade().dontAnimate()
                        .into(tokushuHolder.mImgIv);

                return;
            case 3:
                itemList = ((TokushuNews) this.data).getChannel().getItem();
                TokushuNews.ChannelBean.ItemBean item = (TokushuNews.ChannelBean.ItemBean) itemList.get(position);
                tokushuHolder = (TokushuViewHolder) holder;
                tokushuHolder.mTitleTv.setText(item.getTitle());

                description = item.getDescription();
                // Same trim as for type 2. lastIndexOf cuts at the final "（", so "a（b）c（d）"
                // becomes "a（b）c".
                if (description.endsWith("）") && description.contains("（")) {
                    description = description.substring(0, description.lastIndexOf("（"));
                }
                tokushuHolder.mDescTv.setText(description);

                tokushuHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        EventBus.getDefault().post(new PagedItemHolder<>(data, position, type));
                    }
                });

                Glide.with(App.getContext())
                        .load(RetrofitClient.nhkWebBaseUrl + "news/" + item.getImgPath())
                        .crossFade().dontAnimate()
                        .into(tokushuHolder.mImgIv);

                return;
            case 4:
                // Special and shasetsu models hold their items directly, without the channel level
                // used by types 1 to 3.
                itemList = ((SpecialNews) this.data).getItem();
                SpecialNews.ItemBean special = (SpecialNews.ItemBean) itemList.get(position);
                tokushuHolder = (TokushuViewHolder) holder;
                tokushuHolder.mTitleTv.setText(special.getTitle());
                // Unlike types 2 and 3, the description is shown untrimmed.
                tokushuHolder.mDescTv.setText(special.getDescription());

                tokushuHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        EventBus.getDefault().post(new PagedItemHolder<>(data, position, type));
                    }
                });

                Glide.with(App.getContext())
                        .load(RetrofitClient.nhkWebBaseUrl + "news/" + special.getImgPath())
                        .crossFade().dontAnimate()
                        .into(tokushuHolder.mImgIv);

                return;
            case 5:
                itemList = ((ShasetsuNews) this.data).getItem();
                ShasetsuNews.ItemBean shasetsu = (ShasetsuNews.ItemBean) itemList.get(position);
                tokushuHolder = (TokushuViewHolder) holder;
                tokushuHolder.mTitleTv.setText(shasetsu.getTitle());
                tokushuHolder.mDescTv.setText(shasetsu.getDescription());
                // Shasetsu cards have no picture: the image frame is removed and the date appears
                // in the time field, and no Glide load follows in this case.
                tokushuHolder.mImageFl.setVisibility(View.GONE);
                tokushuHolder.mTimeTv.setVisibility(View.VISIBLE);
                tokushuHolder.mTimeTv.setText(shasetsu.getDate());
                // The title gets top and bottom margins of the pixel value DensityUtils returns
                // for 20 dp. The cast assumes the title sits in a LinearLayout.
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tokushuHolder.mTitleTv.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp20ToPx(App.getContext());
                layoutParams.bottomMargin = DensityUtils.dp20ToPx(App.getContext());
                tokushuHolder.mTitleTv.setLayoutParams(layoutParams);

                tokushuHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        EventBus.getDefault().post(new PagedItemHolder<>(data, position, type));
                    }
                });


        }
    }

    @Override
    public final int getItemCount() {
        // Zero rows before setData and for any type other than 1 to 5.
        if (this.data == null) {
            return 0;
        } else {
            switch (this.type) {
                case 1:
                    return ((VideoNews) this.data).getChannel().getItem().size();
                case 2:
                    return ((NewsUpNews) this.data).getChannel().getItem().size();
                case 3:
                    return ((TokushuNews) this.data).getChannel().getItem().size();
                case 4:
                    return ((SpecialNews) this.data).getItem().size();
                case 5:
                    return ((ShasetsuNews) this.data).getItem().size();
                default:
                    return 0;
            }
        }
    }


    /**
     * Holds the card's views. Every type inflates this one layout, and types 1 and 5 change the
     * visibility of some of its parts.
     */
    static class TokushuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kiji_cv)
        CardView mKijiCv;
        @BindView(R.id.kiji_iv)
        ImageView mImgIv;
        @BindView(R.id.title_tv)
        TextView mTitleTv;
        @BindView(R.id.desc_tv)
        TextView mDescTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.lock_iv)
        ImageView mLockIv;
        @BindView(R.id.blur_iv)
        ImageView mBlurIv;
        @BindView(R.id.image_fl)
        FrameLayout mImageFl;

        public TokushuViewHolder(View view) {

            super(view);
            // Fills the eight fields through the matching ViewBinding class.
            ButterKnife.bind(this, view);


        }
    }

}
