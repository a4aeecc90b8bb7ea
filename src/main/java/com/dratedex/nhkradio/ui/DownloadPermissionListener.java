/*
 * Dialog button handler that asks for storage read and write permission and, once granted,
 * downloads the selected radio programme into MainActivity.storageDir. The shared static sets
 * cachedFileNames and pendingDeleteNames track finished and in-progress downloads: a name enters
 * pendingDeleteNames when its download starts and leaves it when the download ends, landing in
 * cachedFileNames only on success. Results are observed on the main thread so toasts and set
 * changes happen there.
 */
package com.dratedex.nhkradio.ui;

import android.Manifest;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.util.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class DownloadPermissionListener implements MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    DownloadPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        activity.permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission
                        .READ_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public final void onCompleted() {

                    }

                    @Override
                    public final void onError(Throwable e) {

                    }

                    @Override
                    public final void onNext(Object o) {
                        // The emitted Boolean is the grant result for the requested permissions;
                        // false leads to the settings hint at the end.
                        if ((Boolean) o) {
                            // The name drops every space from the title and adds RADIO.mp3, so a
                            // title Morning News becomes MorningNewsRADIO.mp3; two titles
                            // differing only in spaces share one file.
                            final String fileName = activity.selectedRadio.getTitle().replace(" ",
                                    "") + "RADIO.mp3";
                            if (MainActivity.cachedFileNames.contains(fileName)) {
                                ToastUtils.showShortToast(R.string.downloaded);
                            } else {
                                // Only one download runs at a time: while any name is pending,
                                // another click only shows please_wait.
                                if (MainActivity.pendingDeleteNames.size() > 0) {
                                    ToastUtils.showShortToast(R.string.please_wait);
                                } else {
                                    if (!MainActivity.pendingDeleteNames.contains(fileName)) {
                                        // The name is registered before the download starts, so
                                        // further clicks are turned away until it completes or
                                        // fails.
                                        MainActivity.pendingDeleteNames.add(fileName);
                                        ToastUtils.showShortToast(activity.getString(R.string
                                                .startDownload) +
                                                ": "
                                                + activity.selectedRadio.getTitle());
                                        // The download runs on the io scheduler and its callbacks
                                        // on the main thread, where the toasts and the shared sets
                                        // are touched.
                                        activity.downloader.download(activity
                                                .selectedRadio.getUrl(), fileName, MainActivity.storageDir)
                                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer() {
                                                    @Override
                                                    public final void onError(Throwable e) {
                                                        // On failure the name is taken out of both sets, so
                                                        // the programme is neither reported as downloaded
                                                        // nor blocking a new attempt.
                                                        MainActivity.cachedFileNames.remove(fileName);
                                                        MainActivity.pendingDeleteNames.remove(fileName);
                                                        ToastUtils.showShortToast(R.string
                                                                .downloaderror);
                                                    }

                                                    @Override
                                                    public final void onCompleted() {
                                                        // Only a completed download marks the name cached,
                                                        // which the first check above uses to answer later
                                                        // clicks.
                                                        MainActivity.cachedFileNames.add(fileName);
                                                        MainActivity.pendingDeleteNames.remove(fileName);
                                                        ToastUtils.showShortToast(activity.getString(R.string.downloaded));
                                                    }

                                                    @Override
                                                    public final void onNext(Object o) {
                                                    }
                                                });
                                    } else {
                                        ToastUtils.showShortToast(R.string.downloading);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showLongToast("Please turn on external storage permissions to read files in Settings");
                        }
                    }
                });
    }
}
