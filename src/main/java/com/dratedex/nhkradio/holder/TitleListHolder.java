package com.dratedex.nhkradio.holder;

import java.util.List;

/** Holder message for a list of strings */
public final class TitleListHolder {
    public List<String> titles;
    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public TitleListHolder(List<String> titles) {
        this.titles = titles;
    }
}
