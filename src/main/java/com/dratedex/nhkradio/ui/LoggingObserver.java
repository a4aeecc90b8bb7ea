/*
 * Observer for a stream of Boolean items; each item is cast to Boolean, so any other type throws,
 * and completion and errors are ignored.
 */
package com.dratedex.nhkradio.ui;

import rx.Observer;

final class LoggingObserver implements Observer {
    final MainActivity activity;

    LoggingObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object o) {
        Boolean deleted = (Boolean) o;
        new StringBuilder().append("onNext: ").append(deleted);
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {

    }
}
