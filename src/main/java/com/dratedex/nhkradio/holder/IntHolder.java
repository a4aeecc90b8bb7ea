package com.dratedex.nhkradio.holder;

/** Message that indicates an int value */
public final class IntHolder {
    public int value;

    /**
     * Stores input unchanged; zero and negative values are accepted too.
     */
    public IntHolder(int input) {
        value = input;
    }
}
