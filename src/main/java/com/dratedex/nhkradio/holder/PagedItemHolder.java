package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.BaseModel;

/**
 * The PagedItemHolder class holds a feed's data together with an item's position in it and the feed's type.
 */
public final class PagedItemHolder<T extends BaseModel> {
    public T data;
    public int position;
    public int type;

    /**
     * Stores all three as given. Position is not checked against the data, and data is not checked
     * for null.
     */
    public PagedItemHolder(T data, int position, int type) {
        this.data = data;
        this.position = position;
        this.type = type;
    }
}
