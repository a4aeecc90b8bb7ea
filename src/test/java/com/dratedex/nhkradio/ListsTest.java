/*
 * Drives the main screen, the favourites and downloaded-audio screens (both FavNewsActivity), the
 * word notebook and the radio dialog under Robolectric. Each test clicks views and menu items,
 * then polls with waitFor until the app's asynchronous work shows up. Screens opened from the main
 * activity are taken from its next started intent by startNext and built with their own
 * controllers, which join the shared controllers list. Playback runs on ShadowMediaPlayer, and
 * provideMediaInfo sets its media info before each test.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.gen.FavArticleDao;
import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.ui.FavNewsActivity;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.ui.MainFragment;
import com.dratedex.nhkradio.ui.NoteActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** The easy-news list, multi-select download, favourites, downloaded audio, the word notebook, radio news. */
public class ListsTest extends AppTestBase {
    /**
     * News ids of the list's rows. Download tests build file names from the id, a fixed text and
     * the title.
     */
    private static final String SNOW = "k10014315321000", STATION = "k10014315501000", VEGETABLES = "k10014315611000";
    /**
     * Titles of the list's first two rows; they also become part of the downloaded file names.
     */
    private static final String SNOW_TITLE = "東京で雪がたくさん降った", STATION_TITLE = "新しい駅が来年できる";
    /**
     * Nothing listens on port 1 of the loopback address, so every request sent there fails.
     */
    private static final String DEAD_SERVER = "http://127.0.0.1:1/";

    @Before
    public void provideMediaInfo() {
        // Every data source reports a 60 000 ms duration and a preparation delay of 0, so prepare
        // always completes. radioProgrammePlaysOrDownloads replaces this provider with its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void easyListShowsRowsAndPullToRefreshReloadsIt() throws IOException {
        // The third row's id has a file before start, so only that row shows the downloaded
        // marker, cache_iv.
        touch(storage(), VEGETABLES + "KHNPJ野菜の値段が高くなっている.mp3");
        MainActivity main = startMain();
        RecyclerView list = easyList(main);
        // Pictures and the date icon appear after the rows themselves. The wait covers both: row
        // 0's picture and row 1's date drawable.
        waitFor(() -> row(list, 0).findViewById(R.id.iv_portrait).getVisibility() == View.VISIBLE
                && ((TextView) row(list, 1).findViewById(R.id.date_tv)).getCompoundDrawables()[0] != null);
        assertEquals(SNOW_TITLE, text(row(list, 0), R.id.tv_motto));
        assertEquals("2024-01-12", text(row(list, 0), R.id.date_tv));
        assertNull(((TextView) row(list, 0).findViewById(R.id.date_tv)).getCompoundDrawables()[0]);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_portrait).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cache_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.cache_iv).getVisibility());

        // picture-less mode, then a pull: the list is built again, without pictures
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pic_mode_select", true).commit();
        pull(main);
        // A successful refresh replaces the RecyclerView, so a reference different from the old
        // list shows that the list was rebuilt.
        waitFor(() -> easyList(main) != list && row(easyList(main), 0) != null);
        RecyclerView reloaded = easyList(main);
        assertEquals(7, reloaded.getAdapter().getItemCount());
        // a pull that fails (no network) leaves the list and stops the spinner
        StandInServer.pointAppAt(DEAD_SERVER);
        // The failed pull must leave the same RecyclerView in place, still without pictures.
        SwipeRefreshLayout swipe = pull(main);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(reloaded, easyList(main));
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.iv_portrait).getVisibility());
    }

    @Test
    public void longPressSelectsRowsWhoseAudioIsDownloaded() {
        MainActivity main = startMain();
        RecyclerView list = easyList(main);
        waitFor(() -> row(list, 1) != null);
        // A long press rebuilds the list in selection mode: each row shows a check box and the
        // download-selected menu item becomes visible.
        row(list, 0).performLongClick();
        waitFor(() -> easyList(main) != list && row(easyList(main), 1) != null);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_download_selected).isVisible());
        CheckBox first = row(easyList(main), 0).findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performClick();
        ((CheckBox) row(easyList(main), 1).findViewById(R.id.check_box)).performClick();
        // Checked rows are collected in the static MainActivity.multiSelectList.
        assertEquals(2, MainActivity.multiSelectList.size());

        shadowOf(main).clickMenuItem(R.id.action_download_selected);
        File dir = new File(MainActivity.storageDir);
        // Testing length() > 0 rather than exists() means a file that exists but is still empty
        // does not count as downloaded. The marker on row 1 shows that the list has been refreshed
        // after the downloads.
        waitFor(() -> new File(dir, SNOW + "KHNPJ" + SNOW_TITLE + ".mp3").length() > 0
                && new File(dir, STATION + "KHNPJ" + STATION_TITLE + ".mp3").length() > 0
                && row(easyList(main), 1).findViewById(R.id.cache_iv).getVisibility() == View.VISIBLE);
        RecyclerView after = easyList(main);
        assertEquals(View.VISIBLE, row(after, 0).findViewById(R.id.cache_iv).getVisibility());
        assertEquals(View.GONE, row(after, 2).findViewById(R.id.cache_iv).getVisibility());
        // After the download, selection mode ends: check boxes are hidden again and the static
        // selection is emptied.
        assertEquals(View.GONE, row(after, 0).findViewById(R.id.check_box).getVisibility());
        assertTrue(MainActivity.multiSelectList.isEmpty());
    }

    @Test
    public void favouritesOpenAndDelete() {
        FavArticleDao dao = DatabaseManager.getInstance().daoSession.favArticleDao;
        // The favourites are inserted before start, so the list reads them when it opens.
        dao.insert(new FavArticle(null, SNOW_TITLE, "<html><body><p>雪</p></body></html>", "2024-01-12", SNOW));
        dao.insert(new FavArticle(null, STATION_TITLE, "<html><body><p>駅</p></body></html>", "2024-01-12", STATION));
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_fav);
        FavNewsActivity fav = startNext(main, FavNewsActivity.class);
        RecyclerView list = fav.findViewById(R.id.rv_words_list);
        waitFor(() -> row(list, 1) != null);
        assertEquals(SNOW_TITLE, text(row(list, 0), R.id.title_tv));
        assertEquals("2024-01-12", text(row(list, 0), R.id.date_tv));

        // Tapping a row shows the article in content_frame. Back then hides the frame while the
        // activity stays open.
        row(list, 1).findViewById(R.id.item_cv).performClick();
        waitFor(() -> STATION_TITLE.equals(text(fav.findViewById(R.id.content_frame), R.id.title_tv)));
        fav.onBackPressed();
        waitFor(() -> fav.findViewById(R.id.content_frame).getVisibility() == View.GONE);

        // Deletes one favourite with a held touch followed by the dialog's positive button. The
        // database keeps the other row and the article frame stays hidden.
        longPress(row(list, 0).findViewById(R.id.item_cv));
        confirm(DialogAction.POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(STATION, dao.loadAll().get(0).getNewsId());
        assertEquals(View.GONE, fav.findViewById(R.id.content_frame).getVisibility());

        // Delete all empties the table and shows the empty tip with the no-favourites text.
        shadowOf(fav).clickMenuItem(R.id.menu_delete_all);
        confirm(DialogAction.POSITIVE);
        assertEquals(0, dao.count());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.empty_tip_text).getVisibility());
        assertEquals(fav.getString(R.string.no_fav_news), text(fav.getWindow().getDecorView(), R.id.empty_tip_text));

        // opened with no list and nothing downloaded, delete all leaves the empty tip
        ActivityController<FavNewsActivity> bare = Robolectric.buildActivity(FavNewsActivity.class).setup();
        controllers.add(bare);
        waitFor(() -> bare.get().findViewById(R.id.empty_tip_text).getVisibility() == View.VISIBLE);
        shadowOf(bare.get()).clickMenuItem(R.id.menu_delete_all);
        confirm(DialogAction.POSITIVE);
        assertEquals(View.VISIBLE, bare.get().findViewById(R.id.empty_tip_text).getVisibility());
    }

    @Test
    public void downloadedAudioPlaysSwitchesAndDeletes() throws IOException {
        MainActivity main = startMain();
        File dir = new File(MainActivity.storageDir);
        // Two audio files and one file that is not audio. The list must show only the two audio
        // files. The radio file's name is split into date and programme texts, and the easy file
        // is shown as title plus .mp3 without its id.
        String easy = SNOW + "KHNPJ" + SNOW_TITLE + ".mp3", radio = "12月15日朝のニュースRADIO.mp3";
        touch(dir, easy);
        touch(dir, radio);
        touch(dir, "memo.txt");
        shadowOf(main).clickMenuItem(R.id.action_download);
        FavNewsActivity files = startNext(main, FavNewsActivity.class);
        RecyclerView list = files.findViewById(R.id.rv_words_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains(SNOW_TITLE + ".mp3") && shown.contains("12月15日") && shown.contains("朝のニュース"));

        // The order of the two rows is not fixed, so the easy row is whichever row lacks the date
        // text.
        View easyRow = row(list, texts(row(list, 0)).contains("12月15日") ? 1 : 0);
        // tapped twice, the second time while it is still preparing, on a player that throws as a device's does
        shadowOf(player(files)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        easyRow.findViewById(R.id.item_cv).performClick();
        // The second tap arrives while the first prepare is still running. The test passes only if
        // playback still starts, the file is kept and the spinner ends hidden.
        easyRow.findViewById(R.id.item_cv).performClick();
        waitFor(files::isPlaying);
        assertTrue(new File(dir, easy).exists());
        assertEquals(View.GONE, files.findViewById(R.id.loading_pb).getVisibility());

        // With these files, the first press of action_change_cache leaves the list empty and the
        // second brings both rows back.
        shadowOf(files).clickMenuItem(R.id.action_change_cache);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        shadowOf(files).clickMenuItem(R.id.action_change_cache);
        waitFor(() -> row(list, 1) != null);

        View radioRow = row(list, texts(row(list, 0)).contains("12月15日") ? 0 : 1);
        // A long press and the positive button delete this one file from disk and from the
        // adapter.
        radioRow.findViewById(R.id.item_cv).performLongClick();
        confirm(DialogAction.POSITIVE);
        assertFalse(new File(dir, radio).exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Delete all removes only the listed audio. memo.txt never appears in the list, so it
        // stays on disk.
        shadowOf(files).clickMenuItem(R.id.menu_delete_all);
        confirm(DialogAction.POSITIVE);
        assertFalse(new File(dir, easy).exists());
        assertTrue(new File(dir, "memo.txt").exists());
        assertEquals(View.VISIBLE, files.findViewById(R.id.empty_tip_text).getVisibility());
    }

    @Test
    public void notebookRevealsSpeaksEditsAndDeletesWords() {
        CachedTranslationDao dao = DatabaseManager.getInstance().daoSession.cachedTranslationDao;
        // The fourth constructor argument is the favourite flag. Only flagged words appear in the
        // notebook: two of these three.
        dao.insert(new CachedTranslation(null, "雪", "snow", true, "en"));
        dao.insert(new CachedTranslation(null, "駅", "station", true, "en"));
        dao.insert(new CachedTranslation(null, "夜", "night", false, "en"));
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_note);
        NoteActivity note = startNext(main, NoteActivity.class);
        RecyclerView list = note.findViewById(R.id.rv_words_list);
        waitFor(() -> row(list, 1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("雪", text(row(list, 0), R.id.tv_pop_src));
        TextView translation = row(list, 0).findViewById(R.id.tv_trans);
        // Translations start hidden, and a tap on the row reveals them.
        assertEquals(View.INVISIBLE, translation.getVisibility());
        row(list, 0).performClick();
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals("snow", translation.getText().toString());

        row(list, 1).findViewById(R.id.play_word).performClick();
        // Speech goes through TextToSpeech. The shadow records the last text spoken, which is
        // polled until the word arrives.
        waitFor(() -> "駅".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));

        // A long press opens an input dialog. Its positive button saves the edited translation for
        // that word to the database.
        row(list, 0).performLongClick();
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        edit.getInputEditText().setText("snowfall");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("snowfall", dao.queryBuilder().where(CachedTranslationDao.Properties.query.eq("雪")).unique().getTranslation());

        // In the long-press dialog, NEGATIVE deletes the row. Doing this twice on the top row
        // removes both notebook words, leaving only the unflagged word in the table.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> row(list, 0) != null);
            row(list, 0).performLongClick();
            confirm(DialogAction.NEGATIVE);
        }
        assertEquals(1, dao.count());
        assertEquals(View.VISIBLE, note.findViewById(R.id.empty_tip_text).getVisibility());
    }

    @Test
    public void radioProgrammePlaysOrDownloads() {
        MainActivity main = startMain();
        // the second programme's stream never gets ready
        DataSource second = DataSource.toDataSource(RetrofitClient.serverBaseUrl + "radio/2.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, source.equals(second) ? -1 : 0));
        chooseRadio(main, 0);
        // In the dialog shown after a programme is picked, NEGATIVE plays the stream and POSITIVE
        // downloads it.
        confirm(DialogAction.NEGATIVE);
        waitFor(main::isPlaying);
        View spinner = main.findViewById(R.id.login_pb);
        assertEquals(View.INVISIBLE, spinner.getVisibility());

        // the stream that fails: the player's error resets it and hides the spinner
        chooseRadio(main, 1);
        confirm(DialogAction.NEGATIVE);
        // While the stream is not prepared, the spinner stays visible and the player reports that
        // it is not playing.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(main.isPlaying());
        // invokeErrorListener calls the app's own error listener directly, as a server failure
        // would.
        shadowOf(player(main)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(View.INVISIBLE, spinner.getVisibility());

        chooseRadio(main, 0);
        confirm(DialogAction.POSITIVE);
        // The downloaded radio file is named by date, programme and a RADIO suffix, the same form
        // the downloaded-audio list splits.
        File saved = new File(MainActivity.storageDir, "12月15日朝のニュースRADIO.mp3");
        // The test also waits for the static pendingDeleteNames to empty before it reads the
        // cached-name list.
        waitFor(() -> saved.length() > 0 && MainActivity.pendingDeleteNames.isEmpty());
        assertTrue(MainActivity.cachedFileNames.contains(saved.getName()));
    }

    private static File storage() {
        return new File(Environment.getExternalStorageDirectory(), "nhk");
    }

    /**
     * Creates the directory if needed and writes three bytes, so the file is not empty.
     */
    private static void touch(File dir, String name) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), new byte[] {1, 2, 3});
    }

    /**
     * Reads the row through its view holder, which the list has only for positions it has laid
     * out.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the easy-news page now in the pager. */
    private static RecyclerView easyList(MainActivity main) {
        // The pager can hold several MainFragments, so the first one that is added and has a view
        // is taken. Returns null when none has a view yet.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment && fragment.isAdded() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** Drags down on the easy list's refresh layout, as a finger does. */
    private static SwipeRefreshLayout pull(MainActivity main) {
        // The list's parent is the SwipeRefreshLayout. The drag from y=20 to 700 goes well past
        // the pull distance, so the layout is refreshing once the finger is released.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) easyList(main).getParent();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(swipe.isRefreshing());
        // The end of the spinner's view animation starts the refresh; Robolectric runs the animation but not that end.
        try {
            // onAnimationEnd is protected in View, so reflection reaches it. The spinner view is
            // whichever child is not the RecyclerView.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return swipe;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling the main looper for one second, longer than Android's 500 ms long-press timeout,
        // lets the pending long-press callback run before the UP event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void confirm(DialogAction action) {
        // Clicks the given button of the latest dialog and waits until that dialog closes, so the
        // next lookup finds a new dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(action).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private <T extends android.app.Activity> T startNext(MainActivity main, Class<T> type) {
        // Checks the class of the started activity, then builds it from that same intent so the
        // extras the main screen set reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the radio list from the menu and picks a programme. */
    private static void chooseRadio(MainActivity main, int which) {
        // Resetting ShadowDialog makes the radio list the latest dialog. The test waits for both
        // programme rows before clicking, then for the next dialog to replace the list.
        ShadowDialog.reset();
        shadowOf(main).clickMenuItem(R.id.action_radio);
        waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildCount() == 2);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        list.getRecyclerView().getChildAt(which).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != list);
    }

    private static MediaPlayer player(android.app.Activity screen) {
        try {
            // The activity's player sits in a private field named mediaPlayer, read by reflection
            // on the activity's own class. A missing field fails the test with
            // IllegalStateException.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
