/*
 * Builds two fixed tables of the 46 basic kana, one for hiragana and one for katakana, each entry
 * a Syllable made from a romanized reading, a running number and a third small integer. The tables
 * live in public static fields that only the constructor fills, so they stay null until some code
 * creates an instance, and every later construction swaps in fresh lists rather than editing the
 * old ones. Both tables list the same readings in the same order with the same numbers; only the
 * third value differs between them.
 */
package com.dratedex.nhkradio.model;

import java.util.ArrayList;
import java.util.List;

public class KanaSyllabary {

    /**
     * Hiragana table with 46 entries; the running number of each entry is its list index plus one,
     * so get(5) is "ka" with number 6. It is null until the first KanaSyllabary is constructed.
     */
    public static List<Syllable> syllabaryHiragana;
    /**
     * Katakana table with the same readings and numbers as the hiragana one, so one list index
     * finds the same sound in either table; for example index 11 is "shi" in both.
     */
    public static List<Syllable> syllabaryKatakana;

    /**
     * Each call assigns new lists to both static fields, so code still holding a list from an
     * earlier call keeps that old list while new readers see the new one.
     */
    public KanaSyllabary() {
        //初始化平假名五十音
        syllabaryHiragana = new ArrayList<>();
        // The order of these add calls is the table order: rows a, ka, sa and so on, each in the
        // order a, i, u, e, o, and the number passed second keeps counting up by one.
        syllabaryHiragana.add(new Syllable("a", 1, 3));
        syllabaryHiragana.add(new Syllable("i", 2, 2));
        syllabaryHiragana.add(new Syllable("u", 3, 2));
        syllabaryHiragana.add(new Syllable("e", 4, 2));
        syllabaryHiragana.add(new Syllable("o", 5, 3));
        syllabaryHiragana.add(new Syllable("ka", 6, 3));
        syllabaryHiragana.add(new Syllable("ki", 7, 3));
        syllabaryHiragana.add(new Syllable("ku", 8, 1));
        syllabaryHiragana.add(new Syllable("ke", 9, 3));
        syllabaryHiragana.add(new Syllable("ko", 10, 2));
        syllabaryHiragana.add(new Syllable("sa", 11, 2));
        syllabaryHiragana.add(new Syllable("shi", 12, 1));
        syllabaryHiragana.add(new Syllable("su", 13, 2));
        syllabaryHiragana.add(new Syllable("se", 14, 3));
        syllabaryHiragana.add(new Syllable("so", 15, 1));
        syllabaryHiragana.add(new Syllable("ta", 16, 3));
        syllabaryHiragana.add(new Syllable("chi", 17, 2));
        syllabaryHiragana.add(new Syllable("tsu", 18, 1));
        syllabaryHiragana.add(new Syllable("te", 19, 1));
        syllabaryHiragana.add(new Syllable("to", 20, 2));
        syllabaryHiragana.add(new Syllable("na", 21, 4));
        syllabaryHiragana.add(new Syllable("ni", 22, 3));
        syllabaryHiragana.add(new Syllable("nu", 23, 2));
        syllabaryHiragana.add(new Syllable("ne", 24, 2));
        syllabaryHiragana.add(new Syllable("no", 25, 1));
        syllabaryHiragana.add(new Syllable("ha", 26, 3));
        syllabaryHiragana.add(new Syllable("hi", 27, 1));
        syllabaryHiragana.add(new Syllable("fu", 28, 4));
        syllabaryHiragana.add(new Syllable("he", 29, 1));
        syllabaryHiragana.add(new Syllable("ho", 30, 4));
        syllabaryHiragana.add(new Syllable("ma", 31, 3));
        syllabaryHiragana.add(new Syllable("mi", 32, 2));
        syllabaryHiragana.add(new Syllable("mu", 33, 3));
        syllabaryHiragana.add(new Syllable("me", 34, 2));
        syllabaryHiragana.add(new Syllable("mo", 35, 3));
        syllabaryHiragana.add(new Syllable("ya", 36, 3));
        syllabaryHiragana.add(new Syllable("yu", 37, 2));
        syllabaryHiragana.add(new Syllable("yo", 38, 2));
        syllabaryHiragana.add(new Syllable("ra", 39, 2));
        syllabaryHiragana.add(new Syllable("ri", 40, 2));
        syllabaryHiragana.add(new Syllable("ru", 41, 1));
        syllabaryHiragana.add(new Syllable("re", 42, 2));
        syllabaryHiragana.add(new Syllable("ro", 43, 1));
        syllabaryHiragana.add(new Syllable("wa", 44, 2));
        syllabaryHiragana.add(new Syllable("wo", 45, 3));
        // "n" stands alone after "wo" and closes the table at number 46, giving 46 entries in
        // total.
        syllabaryHiragana.add(new Syllable("n", 46, 1));

        // 初始化片假名五十音
        syllabaryKatakana = new ArrayList<>();
        // Built the same way as the hiragana table, but the third value is set per script; for
        // example "a" has 3 above and 2 here, while "no" has 1 in both.
        syllabaryKatakana.add(new Syllable("a", 1, 2));
        syllabaryKatakana.add(new Syllable("i", 2, 2));
        syllabaryKatakana.add(new Syllable("u", 3, 3));
        syllabaryKatakana.add(new Syllable("e", 4, 3));
        syllabaryKatakana.add(new Syllable("o", 5, 3));
        syllabaryKatakana.add(new Syllable("ka", 6, 2));
        syllabaryKatakana.add(new Syllable("ki", 7, 3));
        syllabaryKatakana.add(new Syllable("ku", 8, 2));
        syllabaryKatakana.add(new Syllable("ke", 9, 3));
        syllabaryKatakana.add(new Syllable("ko", 10, 2));
        syllabaryKatakana.add(new Syllable("sa", 11, 3));
        syllabaryKatakana.add(new Syllable("shi", 12, 3));
        syllabaryKatakana.add(new Syllable("su", 13, 2));
        syllabaryKatakana.add(new Syllable("se", 14, 2));
        syllabaryKatakana.add(new Syllable("so", 15, 2));
        syllabaryKatakana.add(new Syllable("ta", 16, 3));
        syllabaryKatakana.add(new Syllable("chi", 17, 3));
        syllabaryKatakana.add(new Syllable("tsu", 18, 3));
        syllabaryKatakana.add(new Syllable("te", 19, 3));
        syllabaryKatakana.add(new Syllable("to", 20, 2));
        syllabaryKatakana.add(new Syllable("na", 21, 2));
        syllabaryKatakana.add(new Syllable("ni", 22, 2));
        syllabaryKatakana.add(new Syllable("nu", 23, 2));
        syllabaryKatakana.add(new Syllable("ne", 24, 4));
        syllabaryKatakana.add(new Syllable("no", 25, 1));
        syllabaryKatakana.add(new Syllable("ha", 26, 2));
        syllabaryKatakana.add(new Syllable("hi", 27, 2));
        syllabaryKatakana.add(new Syllable("fu", 28, 1));
        syllabaryKatakana.add(new Syllable("he", 29, 1));
        syllabaryKatakana.add(new Syllable("ho", 30, 4));
        syllabaryKatakana.add(new Syllable("ma", 31, 2));
        syllabaryKatakana.add(new Syllable("mi", 32, 3));
        syllabaryKatakana.add(new Syllable("mu", 33, 2));
        syllabaryKatakana.add(new Syllable("me", 34, 2));
        syllabaryKatakana.add(new Syllable("mo", 35, 3));
        syllabaryKatakana.add(new Syllable("ya", 36, 2));
        syllabaryKatakana.add(new Syllable("yu", 37, 2));
        syllabaryKatakana.add(new Syllable("yo", 38, 3));
        syllabaryKatakana.add(new Syllable("ra", 39, 2));
        syllabaryKatakana.add(new Syllable("ri", 40, 2));
        syllabaryKatakana.add(new Syllable("ru", 41, 2));
        syllabaryKatakana.add(new Syllable("re", 42, 1));
        syllabaryKatakana.add(new Syllable("ro", 43, 3));
        syllabaryKatakana.add(new Syllable("wa", 44, 2));
        syllabaryKatakana.add(new Syllable("wo", 45, 3));
        syllabaryKatakana.add(new Syllable("n", 46, 2));
    }
}
