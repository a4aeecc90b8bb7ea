/* Stand-in for StyleLib's StyleHelper (zhuguohui/StyleDemo): day and night reading styles. */
package com.zgh.stylelib.style;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Keeps the style names and the current one (stored in SharedPreferences "style_helper"). The
 * first style is the light one the app starts with; any other is drawn dark, except one named
 * "day".
 */
public final class StyleHelper {
    private static final int LIGHT = Color.WHITE;
    private static final int DARK = Color.parseColor("#212121");

    private static SharedPreferences preferences;
    private static String[] styles = new String[0];
    private static int current;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private StyleHelper() {
    }

    /**
     * Remembers the style names and restores the stored current style.
     */
    public static void init(Context context, String... styleNames) {
        styles = styleNames;
        preferences = context.getApplicationContext().getSharedPreferences("style_helper", Context.MODE_PRIVATE);
        current = preferences.getInt("current", 0);
    }

    /**
     * Registers the activity the style is applied to, and applies it.
     */
    public static void initActivity(Activity target) {
        activity = new WeakReference<>(target);
        apply(target);
    }

    /**
     * Forgets the registered activity.
     */
    public static void destroyActivity() {
        activity.clear();
    }

    /**
     * Moves to the next of the given style indexes after the current one (the first if the current
     * one is not among them), stores it and re-applies it to the registered activity.
     */
    public static void changeStyle(int... indexes) {
        if (indexes.length == 0) {
            return;
        }
        int next = indexes[0];
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == current) {
                next = indexes[(i + 1) % indexes.length];
                break;
            }
        }
        current = next;
        if (preferences != null) {
            preferences.edit().putInt("current", current).apply();
        }
        Activity target = activity.get();
        if (target != null) {
            apply(target);
        }
    }

    /**
     * Colours the web view's background, and its page's text, for the current style.
     */
    public static void setupWebView(WebView webView) {
        webView.setBackgroundColor(color());
        String text = isDark() ? "#E0E0E0" : "#212121";
        webView.evaluateJavascript("document.body.style.color='" + text + "';"
                + "document.body.style.backgroundColor='transparent';", null);
    }

    private static void apply(Activity target) {
        target.getWindow().getDecorView().setBackgroundColor(color());
    }

    private static boolean isDark() {
        return current != 0 && !(current < styles.length && "day".equals(styles[current]));
    }

    private static int color() {
        return isDark() ? DARK : LIGHT;
    }
}
