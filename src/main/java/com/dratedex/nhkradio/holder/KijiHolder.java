package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Kiji;

/** Holder message for a Kiji instance */
public final class KijiHolder {
    public Kiji kiji;

    /**
     * Stores the kiji reference unchanged; a null kiji is accepted here.
     */
    public KijiHolder(Kiji kiji) {
        this.kiji = kiji;
    }
}
