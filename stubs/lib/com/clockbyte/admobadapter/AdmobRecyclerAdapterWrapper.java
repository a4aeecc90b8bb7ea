/* Stand-in for admobadapter's AdmobRecyclerAdapterWrapper (com.github.clockbyte:admobadapter): shows no ads. */
package com.clockbyte.admobadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows exactly the wrapped adapter's items, and passes on its data-change notifications.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AdmobRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter adapter;

    /**
     * The unit id is not used: no ads are loaded.
     */
    public AdmobRecyclerAdapterWrapper(Context context, String unitId) {
    }

    /**
     * The number of items between ads: no ads are shown, so it is not kept.
     */
    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
    }

    /**
     * Sets the wrapped adapter.
     */
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> wrapped) {
        adapter = wrapped;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions go straight to the wrapped adapter with no offset, since no ad rows are
        // inserted, unlike admobadapter, which maps list positions around its ad rows.
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts only the wrapped items; admobadapter's wrapper also counts the ad rows it
        // inserts.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
