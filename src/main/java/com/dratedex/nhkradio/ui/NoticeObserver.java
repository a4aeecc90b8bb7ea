/*
 * Reacts to a Notice fetched by an Rx stream by showing at most one dialog built from the first
 * entry of its list. If that entry's version differs from the installed version name, an update
 * dialog offers to open the app's store page; if it matches and the entry is flagged as a major
 * update, a notice dialog is shown instead. Each dialog stops appearing once the user picks the
 * show-no-more button, through a boolean kept in the SETTING_FILE preferences.
 */
package com.dratedex.nhkradio.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.model.Notice;
import com.dratedex.nhkradio.util.LocaleUtils;
import com.dratedex.nhkradio.util.SpUtils;

import rx.Observer;

final class NoticeObserver implements Observer {
    final MainActivity activity;

    NoticeObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object o) {
        Notice notice = (Notice) o;
        // A null notice, null data or list, or an empty list shows nothing.
        if (notice != null && notice.getData() != null && notice.getData().getList() != null && notice.getData().getList().size() > 0) {
            final Notice.DataBean.ListBean bean = notice.getData().getList().get(0);
            // Only the first list entry is consulted; any difference from App.getVersionName,
            // older or newer, counts as an update.
            if (!bean.getVersion().equals(App.getVersionName())) {

                // The preference key is the installed version name, defaulting to true, so a
                // dismissal lasts only until the app's version name changes.
                Boolean showNotice = (Boolean) SpUtils.getValue("SETTING_FILE", App
                        .getVersionName(), true);
                if (showNotice) {
                    // Text language: non-Chinese locales get the En text, mainland Chinese the Cn
                    // text, other Chinese locales the Tw text.
                    String noticeContent = !LocaleUtils.isChineseLocale() ? bean.getDescEn() :
                            LocaleUtils.isMainland() ? bean.getDescCn() : bean.getDescTw();
                    new MaterialDialog.Builder(activity)
                            .title(R.string.update_available)
                            .positiveText(R.string.update)
                            .negativeText(R.string.show_no_more)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    // The store link uses this app's package name; if no activity
                                    // handles market URIs, the exception is caught and nothing
                                    // opens.
                                    Uri uri = Uri.parse("market://details?id=" + activity
                                            .getPackageName());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        activity.startActivity(it);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    // Writing false under the version-name key stops this dialog
                                    // for the current version.
                                    SpUtils.putValue("SETTING_FILE", App
                                            .getVersionName(), false);
                                }
                            })
                            .content(noticeContent)
                            .build()
                            .show();
                }
            } else {
                if (bean.isMajorUpdate()) {
                    // Notices are keyed by their notice id, so a new id shows again even after
                    // earlier ones were dismissed.
                    Boolean showNotice = (Boolean) SpUtils.getValue("SETTING_FILE", String
                            .valueOf(bean
                                    .getNoticeId()), true);
                    if (showNotice) {
                        String noticeContent = !LocaleUtils.isChineseLocale() ? bean.getNoticeEn()
                                : LocaleUtils.isMainland() ? bean.getNoticeCn() : bean
                                        .getNoticeTw();
                        // A notice containing http is split: the dialog shows the text before the
                        // first http, and the button labelled go_see opens a store page.
                        if (noticeContent.contains("http")) {
                            new MaterialDialog.Builder(activity)
                                    .title(R.string.notice)
                                    .positiveText(R.string.show_no_more)
                                    .negativeText(R.string.go_see)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        // In this dialog the positive button is the show-no-more
                                        // one, so the preference is written on positive.
                                        @Override
                                        public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            SpUtils.putValue("SETTING_FILE", String
                                                    .valueOf(bean.getNoticeId()), false);
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            // The store id is everything after the first = in the
                                            // whole notice text; for a notice ending in
                                            // ?id=pkg.name with no earlier =, the id is pkg.name.
                                            Uri uri = Uri.parse("market://details?id=" +
                                                    noticeContent
                                                            .substring(noticeContent.indexOf("=") +
                                                                    1));
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                activity.startActivity(it);
                                            } catch (ActivityNotFoundException e) {
                                                // no store app to open the link; ignore
                                            }
                                        }
                                    })
                                    .content(noticeContent.substring(0, noticeContent.indexOf("http")))
                                    .build()
                                    .show();
                        } else {
                            // Without http the notice is shown whole with only the show-no-more
                            // button.
                            new MaterialDialog.Builder(activity)
                                    .title(R.string.notice)
                                    .positiveText(R.string.show_no_more)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                            SpUtils.putValue("SETTING_FILE", String
                                                    .valueOf(bean.getNoticeId()), false);
                                        }
                                    })
                                    .content(noticeContent)
                                    .build()
                                    .show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        new StringBuilder().append("onError: ").append(e.getLocalizedMessage());
    }

    @Override
    public final void onCompleted() {

    }
}
