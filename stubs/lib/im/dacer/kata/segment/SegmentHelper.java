/* Stand-in for Kata's SegmentHelper (im.dacer.kata): decides whether a text is worth segmenting. */
package im.dacer.kata.segment;

/**
 * Called from Java through {@link #Companion}, as Kotlin companions are.
 */
public final class SegmentHelper {
    public static final Companion Companion = new Companion();

    private SegmentHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * True when the text holds at least one CJK ideograph (kanji, or the repeat mark 々).
         */
        public boolean shouldSegment(String text) {
            if (text == null) {
                return false;
            }
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if ((c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF)
                        || (c >= 0xF900 && c <= 0xFAFF) || c == 0x3005) {
                    return true;
                }
            }
            return false;
        }
    }
}
