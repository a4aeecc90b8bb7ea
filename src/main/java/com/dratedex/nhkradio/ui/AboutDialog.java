/*
 * Shows an about box with the app version filled into a text resource. Its positive button opens
 * the app's own store page, and its negative button just closes it.
 */
package com.dratedex.nhkradio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;

public class AboutDialog extends DialogFragment {

    /**
     * Shown through the activity's support fragment manager under a fixed tag.
     */
    public static void showAboutDialog(MainActivity activity) {
        new AboutDialog().show(activity.getSupportFragmentManager(), "[ABOUT_DIALOG]");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version = App.getVersionName();
        // The about string is a format pattern, and the version name replaces its placeholder.
        String content = String.format(getString(R.string.about), version);
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.aboutme)
                .content(content)
                .positiveText(R.string.ok)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // The host activity supplies the package name, so the store link points to
                        // whatever package this build has.
                        Activity activity = getActivity();
                        String packageName = activity.getPackageName();
                        // open this app's page in the store
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets the store view start as its own task, apart from this
                        // activity.
                        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(goMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // The negative button only dismisses; no other action follows.
                        dialog.dismiss();
                    }
                })
                .build();
    }
}
