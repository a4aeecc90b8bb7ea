/* Stand-in for LoadMoreWrapper (com.github.nukc:loadmorewrapper): asks for more when a list ends. */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the adapter on the RecyclerView and calls the listener once each time the list is scrolled
 * to its end, until the adapter's data changes (a load finished) or loading more is disabled.
 */
public final class LoadMoreWrapper implements LoadMoreAdapter.Enabled {
    private static final Map<RecyclerView, LoadMoreWrapper> WRAPPERS = new WeakHashMap<>();

    private final RecyclerView.Adapter<?> adapter;
    private LoadMoreAdapter.OnLoadMoreListener listener;
    private boolean enabled = true;
    private boolean loading;

    /** A data change means the requested page arrived, so the end may ask again. */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loading = false;
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (enabled && !loading && listener != null && adapter.getItemCount() > 0
                    && !view.canScrollVertically(1)) {
                loading = true;
                listener.onLoadMore(LoadMoreWrapper.this);
            }
        }
    };

    private LoadMoreWrapper(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter<?> adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the adapter on the RecyclerView and watches its scrolling, replacing an earlier wrapper's
     * watch on the same view.
     */
    public void into(RecyclerView recyclerView) {
        LoadMoreWrapper old = WRAPPERS.put(recyclerView, this);
        if (old != null) {
            recyclerView.removeOnScrollListener(old.scrollListener);
            old.adapter.unregisterAdapterDataObserver(old.dataObserver);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.addOnScrollListener(scrollListener);
        // Sets the unwrapped adapter, so no load-more footer row is shown, unlike the library,
        // which installs its LoadMoreAdapter with a footer.
        recyclerView.setAdapter(adapter);
    }
}
