package com.dratedex.nhkradio.holder;

/** Message that contains a text */
public final class TextValueHolder {
    /**
     * No constructor sets this field, so it starts as null.
     */
    public String text;
}
