/*
 * Shows a list of Kiji news items as cards with a title, a description and an image loaded by
 * Glide. Tapping a card posts the item, wrapped in a KijiHolder, on the default EventBus for
 * whatever subscriber handles it.
 */
package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.KijiHolder;
import com.dratedex.nhkradio.model.Kiji;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻记事的适配器
 */

public final class KijiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static class KijiViewHolder extends RecyclerView.ViewHolder {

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

        public KijiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kiji, parent, false);
        return new KijiViewHolder(view);
    }

    /**
     * No constructor fills items, so the caller must assign it before the adapter is attached, or
     * getItemCount fails on null.
     */
    public List<Kiji> items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Kiji kiji = this.items.get(position);
        KijiViewHolder kijiViewHolder = (KijiViewHolder) holder;
        kijiViewHolder.mTitleTv.setText(kiji.getTitle());
        String description = kiji.getDescription();
        // Descriptions not ending in the Japanese full stop get an ellipsis, e.g. "abc" becomes
        // "abc..."; the description must not be null.
        if (!description.endsWith("。"))
            description += "...";
        kijiViewHolder.mDescTv.setText(description);
        kijiViewHolder.mKijiCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // kiji is final and captured at bind time, so the click posts the item shown in
                // this row.
                EventBus.getDefault().post(new KijiHolder(kiji));
            }
        });
        // The load is tied to the application context, not the hosting activity.
        Glide.with(App.getContext())
                .load(kiji.getImages())
                .crossFade()
                .dontAnimate()
                .into(kijiViewHolder.mImgIv);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
