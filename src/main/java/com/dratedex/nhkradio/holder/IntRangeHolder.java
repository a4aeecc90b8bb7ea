package com.dratedex.nhkradio.holder;

/** Message that holds a pair of int values */
public final class IntRangeHolder {
    public int from;
    public int to;

    /**
     * Both values are stored as given; from need not be at most to.
     */
    public IntRangeHolder(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
