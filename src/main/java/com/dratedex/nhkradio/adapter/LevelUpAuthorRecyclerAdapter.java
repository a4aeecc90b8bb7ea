/*
 * Lists RecordBean entries as author cards: a title, a publication date, an optional portrait
 * image, and a video icon beside the date when the record has a video link. The list can be
 * swapped through setRecords, which redraws everything, and tapping a card posts that record in a
 * RecordHolder on the default EventBus. hidePortrait, fixed at construction, drops the image for
 * every row.
 */
package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.RecordHolder;
import com.dratedex.nhkradio.model.RecordBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class LevelUpAuthorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<RecordBean> records = new ArrayList<>();

	private boolean hidePortrait;

	private int itemCount;

	public LevelUpAuthorRecyclerAdapter(ArrayList<RecordBean> recordBeanList, boolean hidePortrait) {
		// The caller's list is kept as is, not copied.
		records = recordBeanList;
		this.hidePortrait = hidePortrait;
	}

	/**
	 * Replaces the shown list and rebinds all rows, since no finer change is reported.
	 */
	public final void setRecords(ArrayList<RecordBean> records) {
		this.records = records;

		notifyDataSetChanged();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		LevelAuthorViewHolder authorHolder = (LevelAuthorViewHolder) holder;

		// Recycled holders keep visibility and drawables from earlier rows, so every bind resets
		// them before filling in this record.
		authorHolder.cacheIv.setVisibility(View.GONE);
		authorHolder.mCheckBox.setVisibility(View.GONE);
		authorHolder.mPortraitView.setVisibility(View.VISIBLE);

		authorHolder.mMottoTv.setText(records.get(position).getTitle());
		authorHolder.mDateTv.setText(records.get(position).getPubDate());
		// The drawable is cleared up front so a video icon from a recycled row does not linger
		// when the portrait is hidden.
		authorHolder.mDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (!hidePortrait) {
			authorHolder.mPortraitView.setVisibility(View.VISIBLE);
			Glide.with(App.getContext())
					.load(records.get(position).getImage())
					.centerCrop()
					.fitCenter()
					.dontAnimate()
					.into(authorHolder.mPortraitView);

			// The video icon appears only if getVideo is neither null nor empty, going by
			// TextUtils.isEmpty.
			if (!TextUtils.isEmpty(records.get(position).getVideo())) {
				authorHolder.mDateTv.setCompoundDrawablesWithIntrinsicBounds(App.getContext().getResources().
					getDrawable(R.mipmap.ic_video_grey600_18dp), null, null, null);
			} else {
				authorHolder.mDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}
		} else
			authorHolder.mPortraitView.setVisibility(View.GONE);

		authorHolder.itemCv.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The record is looked up when the card is tapped, using the position captured at
				// bind time.
				EventBus.getDefault().post(new RecordHolder(records.get(position)));
			}
		});
	}

	@Override
	public final int getItemCount() {
		// itemCount is refreshed on every call and mirrors records.size().
		itemCount = records.size();
		return itemCount;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_card_layout, parent, false);
		return new LevelAuthorViewHolder(view);
	}

	static class LevelAuthorViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_portrait)
		ImageView mPortraitView;
		@BindView(R.id.tv_motto)
		TextView mMottoTv;
		@BindView(R.id.date_tv)
		TextView mDateTv;
		@BindView(R.id.item_cv)
		CardView itemCv;
		@BindView(R.id.check_box)
		CheckBox mCheckBox;
		@BindView(R.id.cache_iv)
		ImageView cacheIv;

		public LevelAuthorViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
