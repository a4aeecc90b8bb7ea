package com.dratedex.nhkradio.holder;

/** Holder message for a label */
public final class LabelHolder {
    public String label;

    /**
     * Stores the given label unchanged; a null label is accepted.
     */
    public LabelHolder(String label) {
        this.label = label;
    }
}
