/*
 * Robolectric tests of the settings screen, the About dialog and the start-up notice, built on the
 * base class's startMain, waitFor, texts and controllers. openSettings starts the main screen,
 * taps its Settings menu item and builds the SettingActivity from the very intent that was
 * captured. It keeps that intent and the main activity in fields, so a test can hand the settings
 * result back. choose and click imitate the preference dialog and a tap on a row, then idle the
 * main looper so the work they posted runs before the asserts. countNoticesHandled installs a
 * global RxJava hook, and resetHooks clears it after every test.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.Notice;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.ui.SettingActivity;
import com.dratedex.nhkradio.util.SpUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;

/** Settings, the about dialog, the notice at start-up. */
public class SettingsTest extends AppTestBase {
    private MainActivity main;
    /**
     * The intent MainActivity started for a result; the picture test passes it back to
     * receiveResult so Robolectric can match the result to that pending request.
     */
    private Intent settingsIntent;

    @After
    public void resetHooks() {
        // RxJavaHooks are static and process-wide: without this, the counting hook of
        // countNoticesHandled would keep wrapping every Observable in later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void settingsToolOptionReadModeAndClearCache() throws Exception {
        // Two files in the external nhk folder: one named by an article id and title, and
        // NewsRADIO.mp3; the clear below must delete the first and keep the second.
        File dir = new File(Environment.getExternalStorageDirectory(), "nhk");
        dir.mkdirs();
        File audio = new File(dir, "k10011KHNPJ東京で雪.mp3");
        File radio = new File(dir, "NewsRADIO.mp3");
        assertTrue(audio.createNewFile() && radio.createNewFile());
        CachedTranslationDao translations = DatabaseManager.getInstance().daoSession.cachedTranslationDao;
        // One cached translation, so that choosing translate option 2 can be seen emptying the
        // table.
        translations.insert(new CachedTranslation(null, "雪", "snow", true, "1"));
        PreferenceFragment prefs = openSettings();
        // Both files are counted as cached once settings are open, although the clear keeps one of
        // them.
        assertEquals(2, MainActivity.cachedFileNames.size());

        ListPreference tool = (ListPreference) prefs.findPreference("preference_select_tool");
        Preference option = prefs.findPreference("preference_translate_option");
        assertTrue(option.isEnabled());
        // Tool 1 disables the translate option and tool 0 enables it again.
        choose(tool, "1");
        assertFalse(option.isEnabled());
        choose(tool, "0");
        assertTrue(option.isEnabled());

        choose((ListPreference) option, "2");
        assertEquals(0, translations.count());

        Activity settings = prefs.getActivity();
        // The read-mode row toggles: the first tap gives the dark #212121 background, and the
        // second gives white again.
        click(prefs.findPreference("read_mode_select"));
        assertEquals(Color.parseColor("#212121"), background(settings));
        click(prefs.findPreference("read_mode_select"));
        assertEquals(Color.WHITE, background(settings));

        click(prefs.findPreference("myDialogPreference"));
        // The clear-cache row shows an AlertDialog; its positive button starts the deletion, which
        // is not done when performClick returns, hence the wait.
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !audio.exists());
        assertTrue("only the app's downloads go", radio.exists());
        assertTrue(MainActivity.cachedFileNames.isEmpty());
    }

    @Test
    public void pictureModeReloadsTheEasyListWithoutImages() throws Exception {
        PreferenceFragment prefs = openSettings();
        // Wait until some rows show their portrait, so that the zero count after the switch proves
        // the mode change and not a list that is still loading.
        waitFor(() -> portraits(main.findViewById(R.id.recycler_view), View.VISIBLE) > 0);
        // Kept to detect the reload, which puts a new RecyclerView in place of this one; the two
        // are compared by identity.
        RecyclerView before = main.findViewById(R.id.recycler_view);

        Activity settings = prefs.getActivity();
        click(prefs.findPreference("pic_mode_select"));
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver an activity result by itself, so the result the finished
        // settings screen set is handed to the main screen here.
        ShadowActivity shadow = shadowOf(settings);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(main).receiveResult(settingsIntent, shadow.getResultCode(), shadow.getResultIntent());

        waitFor(() -> main.findViewById(R.id.recycler_view) != before);
        RecyclerView after = main.findViewById(R.id.recycler_view);
        // portraits counts child views, not adapter items, so rows must be laid out first.
        waitFor(() -> after.getChildCount() > 0);
        assertEquals(0, portraits(after, View.VISIBLE));
        assertTrue(texts(after).contains("東京で雪がたくさん降った"));
    }

    @Test
    public void uiLanguageRecreatesTheMainScreen() throws Exception {
        PreferenceFragment prefs = openSettings();
        Activity settings = prefs.getActivity();
        // Index 0 is taken as the main screen's controller; openSettings adds the settings
        // controller after it.
        ActivityController<?> mainController = controllers.get(0);

        choose((ListPreference) prefs.findPreference("preference_select_text_ui"), "jap");
        assertTrue(settings.isFinishing());
        // Choosing Japanese makes the controller hold a new activity instance: the main screen is
        // recreated, not just updated.
        waitFor(() -> mainController.get() != main);
        MainActivity recreated = (MainActivity) mainController.get();
        assertEquals(Locale.JAPAN, recreated.getResources().getConfiguration().getLocales().get(0));
        waitFor(() -> recreated.findViewById(R.id.splash_fl).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStore() {
        main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_about);
        waitFor(() -> dialogTitled("About") != null);
        MaterialDialog about = dialogTitled("About");
        assertTrue(about.getContentView().getText().toString().contains("version 1.0."));

        // The positive button asks for the store page; Robolectric records the started intent
        // instead of opening it.
        about.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dratedex.nhkradio", store.getDataString());
    }

    @Test
    public void noticeShowsOnceAndShowNoMoreSilencesTheNextStart() {
        // Installed before startMain so that the notice requested during the start passes through
        // the hook.
        AtomicInteger noticesHandled = countNoticesHandled();
        main = startMain();
        waitFor(() -> dialogTitled("Notice") != null);
        MaterialDialog notice = dialogTitled("Notice");
        assertEquals("Welcome! Easy news is now updated every morning.", notice.getContentView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the notice stores false under key 1 of SETTING_FILE; true is only the default
        // passed to getValue here.
        assertEquals(false, SpUtils.getValue("SETTING_FILE", "1", true));

        // Fully tear down the first main screen and drop its controller, so that the next
        // startMain is a fresh start.
        controllers.remove(0).pause().stop().destroy();
        // Dialogs shown so far; only those after this index, from the second start, are checked.
        int shown = ShadowDialog.getShownDialogs().size();
        // Zeroed so that the wait below ends only once the second start's notice answer has been
        // handled; otherwise the loop could run before any notice could be shown.
        noticesHandled.set(0);
        startMain();
        waitFor(() -> noticesHandled.get() > 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse("no notice on the next start", dialog instanceof MaterialDialog && "Notice".equals(((MaterialDialog) dialog).getTitleView().getText().toString()));
        }
    }

    /** Starts the app, taps Settings in its menu and starts the screen that asked for. */
    private PreferenceFragment openSettings() {
        main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Robolectric only records the intent that was asked for; the settings activity is built
        // by hand from it below.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        settingsIntent = started.intent;
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        controllers.add(controller);
        waitFor(() -> controller.get().getFragmentManager().findFragmentById(android.R.id.content).getView() != null);
        return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** What a list preference's dialog does with the entry picked. */
    private static void choose(ListPreference preference, String value) {
        // ListPreference.setValue does not call the change listener, so the listener's veto is
        // checked here first, as the dialog does on close; a listener returning false leaves the
        // value unchanged.
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener == null || listener.onPreferenceChange(preference, value)) preference.setValue(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the preference's row: Preference.onClick, as the preference screen calls it. */
    private static void click(Preference preference) throws Exception {
        // onClick is protected, hence the reflection; invoke still dispatches to a subclass
        // override, so a dialog preference opens its dialog.
        Method onClick = Preference.class.getDeclaredMethod("onClick");
        onClick.setAccessible(true);
        onClick.invoke(preference);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(Activity activity) {
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    /**
     * Counts only attached child rows, so items scrolled out or not yet laid out are missed; rows
     * without iv_portrait are skipped.
     */
    private static int portraits(RecyclerView list, int visibility) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.iv_portrait);
            if (image != null && image.getVisibility() == visibility) count++;
        }
        return count;
    }

    /**
     * Shown dialogs stay in ShadowDialog's list after dismissal, so the isShowing check keeps an
     * answered dialog from matching; gives null when none matches.
     */
    private static MaterialDialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()
                    && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Counts the Notice answers that reached their subscriber on the main thread, after it has
     * handled them (the outermost subscriber is wrapped).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static AtomicInteger countNoticesHandled() {
        AtomicInteger count = new AtomicInteger();
        // Every Observable's start gets a wrapper around its subscriber, in every chain the app
        // builds.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> (Observable.OnSubscribe) subscriber -> {
            Subscriber downstream = (Subscriber) subscriber;
            onSubscribe.call(new Subscriber<Object>(downstream) {
                @Override
                public void onNext(Object value) {
                    downstream.onNext(value);
                    // Counted after downstream.onNext returns, so a count of 1 means the app has
                    // already acted on the notice; values seen off the main thread are skipped.
                    if (value instanceof Notice && Looper.myLooper() == Looper.getMainLooper()) count.incrementAndGet();
                }

                @Override
                public void onError(Throwable e) {
                    downstream.onError(e);
                }

                @Override
                public void onCompleted() {
                    downstream.onCompleted();
                }
            });
        });
        return count;
    }
}
