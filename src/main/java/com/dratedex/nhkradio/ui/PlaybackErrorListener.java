/*
 * MediaPlayer error handler that resets the player, hides the activity's media controller and any
 * visible progress bar.
 */
package com.dratedex.nhkradio.ui;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MainActivity activity;

    PlaybackErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        if (activity.mediaController != null) {
            activity.mediaController.hide();
        }
        if (activity.mProgressBar != null && activity.mProgressBar.getVisibility() == View
                .VISIBLE) {
            activity.mProgressBar.setVisibility(View.INVISIBLE);
        }
        // Returning false reports the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener, if one is set.
        return false;
    }
}
