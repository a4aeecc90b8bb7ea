/*
 * Builds Snackbars on a view with the short or long standard duration.
 */
package com.dratedex.nhkradio.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Makes snackbars on a view; the caller shows them.
 */
public final class SnackbarUtils {

    public static Snackbar makeShortSnackbar(View view, String text) {
        // make() looks up from view for a parent to attach the bar to.
        return Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar makeLongSnackbar(View view, String text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    }
}
