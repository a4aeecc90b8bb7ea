/* Stand-in for Kata's TokenConverter (im.dacer.kata): a token as text with its reading. */
package im.dacer.kata.core.util;

import com.atilika.kuromoji.ipadic.Token;

import im.dacer.kata.segment.SegmentHelper;

public final class TokenConverter {

    private TokenConverter() {
    }

    /**
     * The surface, followed by its hiragana reading in brackets when the surface holds kanji,
     * e.g. "漢字(かんじ)".
     */
    public static Converted convert(Token token) {
        String surface = token.getSurface();
        String reading = toHiragana(token.getReading());
        if (SegmentHelper.Companion.shouldSegment(surface) && reading != null && !reading.equals("*")) {
            return new Converted(surface + "(" + reading + ")");
        }
        return new Converted(surface);
    }

    /**
     * Katakana (ァ to ヶ) becomes hiragana; other characters stay.
     */
    public static String toHiragana(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= 0x30A1 && c <= 0x30F6 ? (char) (c - 0x60) : c);
        }
        return sb.toString();
    }

    public static final class Converted {
        public final String text;

        Converted(String text) {
            this.text = text;
        }
    }
}
