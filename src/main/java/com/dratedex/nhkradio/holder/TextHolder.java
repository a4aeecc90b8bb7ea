package com.dratedex.nhkradio.holder;

/** Message that contains a text */
public final class TextHolder {
    /**
     * No constructor sets this, so it stays null until assigned directly.
     */
    public String text;
}
