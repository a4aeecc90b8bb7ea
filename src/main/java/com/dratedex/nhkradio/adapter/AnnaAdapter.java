/*
 * RecyclerView adapter that shows Anna items, each inflated from item_anna with an image, title
 * and description. The holder's fields are filled by ButterKnife through the generated binding
 * class. A tap on the image posts an AnnaHolder that wraps the tapped item on the default
 * EventBus, leaving any reaction to subscribers.
 */
package com.dratedex.nhkradio.adapter;

import android.support.annotation.NonNull;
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
import com.dratedex.nhkradio.holder.AnnaHolder;
import com.dratedex.nhkradio.model.Anna;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class AnnaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initializer is replaced by the constructor. The caller's list is kept by reference, so
     * later changes to it show up here, but only after the adapter is notified.
     */
    private List<Anna> annas = new ArrayList<>();
    public AnnaAdapter(List<Anna> annas) {
        this.annas = annas;
    }

    @Override

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anna, parent, false);
        return new AnnaViewHolder(v);    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AnnaViewHolder.
        final AnnaViewHolder annaViewHolder = (AnnaViewHolder) holder;
        final Anna anna = annas.get(position);

        // Loading with the application context ties the request to the application's lifetime
        // rather than the hosting screen's.
        Glide.with(App.getContext())
                .load(anna.getImg())
                .centerCrop()
                .crossFade()
                .dontAnimate()
                .into(annaViewHolder.mImgIv);

        annaViewHolder.mTitleTv.setText(anna.getTitle());
        annaViewHolder.mDescTv.setText(anna.getDesc());

        // The listener is set again on every bind, so a recycled holder posts the item it
        // currently shows, not an earlier one.
        annaViewHolder.mImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AnnaHolder(anna));
            }
        });
    }

    @Override
    public int getItemCount() {
        return annas.size();
    }

    static class AnnaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_iv)      ImageView mImgIv;
        @BindView(R.id.title_tv)    TextView  mTitleTv;
        @BindView(R.id.desc_tv)     TextView  mDescTv;



        public AnnaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
