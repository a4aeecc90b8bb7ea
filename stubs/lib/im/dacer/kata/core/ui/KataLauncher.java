/* Stand-in for Kata's KataLauncher (im.dacer.kata): shows the word-by-word analysis of a text. */
package im.dacer.kata.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.atilika.kuromoji.ipadic.Token;

import java.util.ArrayList;
import java.util.List;

import im.dacer.kata.core.KataCore;
import im.dacer.kata.core.util.TokenConverter;

/**
 * Called from Java through {@link #Companion}, as Kotlin companions are.
 */
public final class KataLauncher {
    public static final Companion Companion = new Companion();

    private KataLauncher() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Segments the text (building the shared Segmenter first if needed) and shows a dialog
         * listing each token's surface, reading and part of speech; dark when nightMode.
         * flags is not used (callers pass 0).
         */
        public void launch(final Context context, final String text, int flags, final boolean nightMode) {
            KataCore.observeSegmenter().subscribe(segmenter -> {
                final List<Token> tokens = segmenter.segment(text);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    show(context, text, tokens, nightMode);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> show(context, text, tokens, nightMode));
                }
            }, Throwable::printStackTrace);
        }

        private void show(Context context, String text, List<Token> tokens, boolean nightMode) {
            List<String> lines = new ArrayList<>();
            for (Token token : tokens) {
                String surface = token.getSurface();
                if (surface.trim().isEmpty()) {
                    continue;
                }
                String reading = TokenConverter.toHiragana(token.getReading());
                StringBuilder line = new StringBuilder(surface);
                if (reading != null && !reading.equals("*") && !reading.equals(surface)) {
                    line.append("  ").append(reading);
                }
                lines.add(line.append("  [").append(token.getPartOfSpeechLevel1()).append("]").toString());
            }
            int theme = nightMode ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                    : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            String title = text.replace('\n', ' ');
            new AlertDialog.Builder(context, theme)
                    .setTitle(title.length() > 20 ? title.substring(0, 20) + "…" : title)
                    .setItems(lines.toArray(new String[0]), null)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
