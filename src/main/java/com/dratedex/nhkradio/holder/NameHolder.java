package com.dratedex.nhkradio.holder;

/** Holder message for a name */
public final class NameHolder {
    public String name;

    /**
     * Stores the given name as is; null is accepted without a check.
     */
    public NameHolder(String name) {
        this.name = name;
    }
}
