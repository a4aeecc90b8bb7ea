/*
 * Subclassing TypeToken keeps the List<String> type at runtime for Gson to read.
 */
package com.dratedex.nhkradio.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListTypeToken extends TypeToken<List<String>> {
    final MainActivity activity;

    StringListTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
