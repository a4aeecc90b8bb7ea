package com.dratedex.nhkradio.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the items list plus, when hasFooter is set, one extra row after the last item.
 */
public class FooterListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Defaults to false, so no footer row is counted until it is set.
     */
    protected boolean hasFooter;
    protected ArrayList<String> items;
    protected ItemClickListener listener;
    protected int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Constructor
     * @param items The items that should be displayed in the list
     */
    public FooterListAdapter(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Creates no cell here.
     *
     * @param parent The parent of the new cell
     * @param viewType The type of cell to be created
     * @return null
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Sets the listener of this adapter
     * @param listener Listener
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lets items of view type 1 span the full width of a staggered grid
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // The base adapter reports view type 0 for every position, so type 1 only occurs where a
        // subclass overrides getItemViewType.
        int viewType = getItemViewType(position);
        if(viewType == 1 && layoutParams != null) {
            // Only staggered-grid params can take full span; missing params or params from another
            // layout manager are left alone.
            if (layoutParams instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }

    /**
     * @return The number of items in the list (including the footer)
     */
    @Override public int getItemCount() {
        // A null list counts as 0 rows even with a footer. For example, 3 items with hasFooter
        // gives 4, and the footer sits at position 3.
        if (items != null) {

            int itemCount = items.size();

            if(hasFooter) {
                itemCount += 1;
            }

            return itemCount;
        } else {
            return 0;
        }
    }

}
