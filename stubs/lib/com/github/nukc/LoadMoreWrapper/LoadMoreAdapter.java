/* Stand-in for LoadMoreWrapper's LoadMoreAdapter (com.github.nukc:loadmorewrapper): its callbacks. */
package com.github.nukc.LoadMoreWrapper;

/**
 * Holds the load-more callback types.
 */
public final class LoadMoreAdapter {

    /**
     * Never built here; the library's LoadMoreAdapter is itself the RecyclerView adapter that adds
     * the load-more footer.
     */
    private LoadMoreAdapter() {
    }

    /**
     * Called when the list is scrolled to its end while loading more is enabled.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /**
     * Handed to the listener; setLoadMoreEnabled(false) stops further calls.
     */
    public interface Enabled {
        void setLoadMoreEnabled(boolean enabled);
    }
}
