package com.dratedex.nhkradio.holder;

import com.dratedex.nhkradio.model.Anna;

/** Message that contains an Anna instance */
public final class AnnaHolder {
    public Anna anna;

    /**
     * Stores the given reference as is; a null anna is accepted.
     */
    public AnnaHolder(Anna anna) {
        this.anna = anna;
    }
}
