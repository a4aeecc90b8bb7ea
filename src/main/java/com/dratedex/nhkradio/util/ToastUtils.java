/*
 * Shows short or long toasts through the application context, so no Activity is needed.
 */
package com.dratedex.nhkradio.util;

import android.widget.Toast;

import com.dratedex.nhkradio.App;

/**
 * Shows toasts on the application context, from a text or a string resource.
 */
public final class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * An int argument picks this overload and is taken as a string resource id, not as a number to
     * print.
     */
    public static void showShortToast(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
