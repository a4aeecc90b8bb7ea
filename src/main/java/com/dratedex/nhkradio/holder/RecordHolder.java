package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.RecordBean;

/** Holder message for a RecordBean instance */
public final class RecordHolder {
    public RecordBean record;

    /**
     * Keeps the given record reference as is, with no null check.
     */
    public RecordHolder(RecordBean record) {
        this.record = record;
    }
}
