package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.BaseModel;

/**
 * The PagedItemHolder class holds an item together with two int values.
 */
public final class PagedItemHolder<T extends BaseModel> {
    public T item;
    public int position;
    public int total;

    /**
     * Stores all three as given. Position is not checked against total, and item is not checked
     * for null.
     */
    public PagedItemHolder(T item, int position, int total) {
        this.item = item;
        this.position = position;
        this.total = total;
    }
}
