/*
 * Ends one episode download stream: success refreshes the activity's cached files, hides a visible
 * progress bar, records the file name in MainActivity.cachedFileNames and shows a toast, while
 * failure shows a network-error toast and deletes the file under storageDir. Emitted items are
 * ignored.
 */
package com.dratedex.nhkradio.ui;

import android.view.View;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.util.FileUtils;
import com.dratedex.nhkradio.util.ToastUtils;

import java.io.File;

import rx.Observer;

final class BulkDownloadObserver implements Observer {
    final MainActivity activity;
    final String prefix;
    final String url;
    final String episode;

    BulkDownloadObserver(MainActivity activity, String prefix, String url, String episode) {
        this.activity = activity;
        this.prefix = prefix;
        this.url = url;
        this.episode = episode;
    }

    @Override
    public final void onCompleted() {
        activity.refreshCachedFiles();
        new StringBuilder().append("onCompleted: bulk ").append(prefix);
        if (activity.mProgressBar != null && activity.mProgressBar.getVisibility() == View
                .VISIBLE) {
            activity.mProgressBar.setVisibility(View.INVISIBLE);
        }
        String newsId = MainActivity.extractNewsId(url);
        // The recorded name joins the news id parsed from url, the literal KHNPJ, the episode and
        // .mp3; for id abc and episode 2 it is abcKHNPJ2.mp3.
        MainActivity.cachedFileNames.add(newsId + "KHNPJ" + episode + ".mp3");
        ToastUtils.showShortToast(activity.getString(R.string.downloaded1));
    }

    @Override
    public final void onError(Throwable e) {
        ToastUtils.showLongToast(R.string.networkerror);
        String dst_name = prefix + "KHNPJ" + episode + ".mp3";
        FileUtils.deleteFile(new File(MainActivity.storageDir + "/" + dst_name));
    }

    @Override
    public final void onNext(Object o) {
    }
}
