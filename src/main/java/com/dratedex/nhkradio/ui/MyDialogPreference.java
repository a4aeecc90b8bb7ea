/*
 * A settings dialog whose positive button clears MainActivity.cachedFileNames, shows the "deleted"
 * toast, and deletes on an io thread every file in an nhk folder whose name contains "KHNPJ". The
 * negative button only closes the dialog, and the subscriber ignores all results.
 */
package com.dratedex.nhkradio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.util.ToastUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyDialogPreference extends DialogPreference implements DialogInterface.OnClickListener {

    public MyDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDialogPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String dirName;
        // Uses the nhk folder on external storage when it is mounted, and otherwise the nhk folder
        // under the system root directory.
        dirName = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().toString() + "/nhk"
                : Environment.getRootDirectory().toString() + "/nhk";
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The cache list is cleared and the toast is shown before any file is deleted,
                // whatever the deletion later does.
                MainActivity.cachedFileNames.clear();
                ToastUtils.showShortToast(App.getContext().getString(R.string.deleted));
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        Subscriber subscriber = (Subscriber) o;
                        File dir = new File(dirName);
                        // listFiles returns null when the folder is missing or is not a folder,
                        // and then nothing is deleted.
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                if (file.getName().contains("KHNPJ")) {
                                    try {
                                        // File.delete reports failure by returning false, which is
                                        // ignored here; only an exception thrown by it reaches
                                        // onError.
                                        file.delete();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }
                        }
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
        // DialogPreference.onClick records which button was pressed, for use when the dialog
        // closes.
        super.onClick(dialog, which);
    }

}
