/*
 * Shows a list of news channel keys as localized labels in a RecyclerView and lets the user
 * reorder them by dragging. Each key from the inherited items list is mapped to a string resource
 * when it is bound. When onItemMove is called, it notifies the view, posts the from and to
 * positions on the default EventBus and moves the key inside items. Dragging is armed by a touch
 * listener, which is attached only if dragHelper was set before the holders were created.
 */
package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.IntRangeHolder;
import com.dratedex.nhkradio.view.ItemMoveTouchCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class NewsChannelAdapter extends FooterListAdapter<String> implements ItemMoveTouchCallback.OnItemMoveListener {

    private ItemClickListener callback;
    /**
     * Must be assigned before the RecyclerView creates its holders, because onCreateViewHolder
     * checks it once per holder and attaches no touch listener when it is null.
     */
    public ItemMoveTouchCallback dragHelper;

    @Override
    public final void setListener(ItemClickListener listener) {
        this.callback = listener;
    }

    public NewsChannelAdapter(ArrayList<String> list) {
        super(list);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        String channel = items.get(position);

        NewsChannelViewHolder channelHolder = (NewsChannelViewHolder) holder;

        String newsChannelName;
        // Any key without a case below, such as "world", leaves the label empty instead of
        // failing.
        switch (channel) {
            case "international":
                newsChannelName = App.getContext().getString(R.string.international);
                break;
            case "sports":
                newsChannelName = App.getContext().getString(R.string.sports);
                break;
            case "life":
                newsChannelName = App.getContext().getString(R.string.live);
                break;
            case "local":
                newsChannelName = App.getContext().getString(R.string.district);
                break;
            case "politics":
                newsChannelName = App.getContext().getString(R.string.politics);
                break;
            case "economics":
                newsChannelName = App.getContext().getString(R.string.business);
                break;
            case "science":
                newsChannelName = App.getContext().getString(R.string.culture);
                break;
            case "social":
                newsChannelName = App.getContext().getString(R.string.society);
                break;
            case "weather":
                newsChannelName = App.getContext().getString(R.string.weather);
                break;
            default:
                newsChannelName = "";
        }

        channelHolder.mNewsChannelTv.setText(newsChannelName);


    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        this.notifyItemMoved(fromPosition, toPosition);
        // Subscribers receive the same pair, for example IntRangeHolder(0, 2) when the first row
        // is dropped into third place.
        EventBus.getDefault().post(new IntRangeHolder(fromPosition, toPosition));
        String target = items.get(fromPosition);
        // Removing and then inserting shifts the key: [a, b, c] with from 0 and to 2 becomes [b,
        // c] and then [b, c, a].
        items.remove(fromPosition);
        items.add(toPosition, target);
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_news_channel, parent, false);

        final NewsChannelViewHolder holder = new NewsChannelViewHolder(itemView);
        if (dragHelper != null) {

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {

                    String target = items.get(holder.getLayoutPosition());
                    // touching an item enables dragging it
                    dragHelper.longPressDragEnabled = true;

                    // Returning false leaves the touch unconsumed, so the item's normal touch
                    // handling still runs after drag is enabled.
                    return false;
                }
            });
        }
        return holder;
    }


    class NewsChannelViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.news_channel_tv)
        TextView mNewsChannelTv;


        public NewsChannelViewHolder(View view) {
            super(view);
            // Fills mNewsChannelTv through the matching ViewBinding class.
            ButterKnife.bind(this, view);

        }
    }
}
