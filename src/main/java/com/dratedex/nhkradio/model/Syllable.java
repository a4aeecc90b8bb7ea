/*
 * Immutable value set once by its constructor; only name and code have getters, and count is
 * stored but never read here.
 */
package com.dratedex.nhkradio.model;

/**
 * One kana of KanaSyllabary: its romaji, its 1-based position in the table and a third number.
 * The position is the code that names the kana's drawable, e.g. "h1" for hiragana "a".
 */
public class Syllable {
    private String name;
    private int code;
    private int count;

    public Syllable(String name, int code, int count) {
        this.name = name;
        this.code = code;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
