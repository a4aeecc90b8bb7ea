package com.dratedex.nhkradio.holder;

/** Holder message for an int code */
public final class CodeHolder {
    public int code;

    /**
     * Any int code is stored as given, with no range check.
     */
    public CodeHolder(int code) {
        this.code = code;
    }
}
