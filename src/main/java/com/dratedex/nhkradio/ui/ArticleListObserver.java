/*
 * Handles a string pushed by an Rx stream: when it is non-empty and the activity's views are still
 * bound, the activity's article lists are emptied, refilled by parseArticles from that text, and
 * the channel tabs rebuilt; completion and errors are ignored.
 */
package com.dratedex.nhkradio.ui;

import android.text.TextUtils;

import rx.Observer;

final class ArticleListObserver implements Observer {
    final MainActivity activity;

    ArticleListObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object o) {
        String result = (String) o;
        if (!TextUtils.isEmpty(result) && activity.splashFl != null) {
            activity.articleLists.clear();
            activity.parseArticles(result);
            activity.setupChannelTabs(false);
        }
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {

    }
}
