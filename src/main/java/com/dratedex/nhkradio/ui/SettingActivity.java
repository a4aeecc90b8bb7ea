/*
 * Hosts a settings screen whose preferences come from R.xml.prefs and are handled by the nested
 * SettingsFragment, which listens for changes on nine of them. The activity wraps its base context
 * through LanguagesManager so the stored app language applies. It colours the action bar, status
 * bar and navigation bar from MainActivity.themeColor, and registers StyleHelper and a SlideBack
 * swipe gesture that onDestroy releases. A preference change can enable or disable the translation
 * option, clear cached translations, switch the app language, change the reading style, or finish
 * the screen with RESULT_OK.
 */
package com.dratedex.nhkradio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.color.CircleView;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.holder.EmptyResult;
import com.hjq.language.LanguagesManager;
import com.parfoismeng.slidebacklib.SlideBack;
import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;
import com.zgh.stylelib.style.StyleHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource this activity and its fragment look up goes
        // through the context that LanguagesManager returns.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is added only on a fresh start; on recreation the FragmentManager restores
        // the one already added, and adding again would stack a second settings list on top of it.
        super.onCreate(savedInstanceState);
        // Display the fragment as the main content.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment())
                    .commit();
        // Enabling the home button shows the up arrow, which onOptionsItemSelected turns into a
        // back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_settings);
        }


        // MainActivity.themeColor is read only here in onCreate, so a colour change made while
        // this screen is open appears only after it is created again.
        ColorDrawable color = new ColorDrawable(MainActivity.themeColor);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setBackgroundDrawable(color);
        }

        // status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
            // version check; the status bar gets CircleView.shiftColorDown of the theme
            // colour.
            getWindow().setStatusBarColor(CircleView.shiftColorDown(MainActivity.themeColor));
            getWindow().setNavigationBarColor(MainActivity.themeColor);
        }
        // Pairs with StyleHelper.destroyActivity in onDestroy.
        StyleHelper.initActivity(this);
        // swipe-back gesture behaves like the back button
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public final void onSlideBack() {
                SettingActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the StyleHelper and SlideBack registrations made in onCreate.
        StyleHelper.destroyActivity();
        SlideBack.unregister(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves as back, but the call still falls through to super, and its return
        // value is what this method returns.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the preference list, holds references to the preferences it reacts to, and acts as
     * their shared change listener, dispatching on the preference key.
     */
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        /**
         * Read once in onCreate and used only to set the starting enabled state of the translation
         * option; later changes go through onPreferenceChange.
         */
        private String selectedTool;
        private Preference preferenceSelectTool;
        private Preference preferenceTranslateOption;
        private Preference preferenceSelectText;
        private Preference readModeSelect;
        private Preference preferencePlaySpeed;
        private Preference showDaily;
        private Preference playLoop;
        private Preference picModeSelect;
        private Preference preferenceSelectTextUi;

        public SettingsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs);
            // "0" is used when the key was never written, which leaves the translation option
            // enabled.
            selectedTool = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_select_tool", "0");
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // findPreference returns null for a key missing from R.xml.prefs, and these fields are
            // used below without checks, so every key here must exist in that XML.
            preferenceSelectTool = findPreference("preference_select_tool");
            preferenceTranslateOption = findPreference("preference_translate_option");
            preferenceSelectText = findPreference("preference_select_text");
            readModeSelect = findPreference("read_mode_select");
            preferencePlaySpeed = findPreference("preference_play_speed");
            showDaily = findPreference("show_daily");
            playLoop = findPreference("play_loop");
            picModeSelect = findPreference("pic_mode_select");
            preferenceSelectTextUi = findPreference("preference_select_text_ui");
            MyDialogPreference myDialogPreference = (MyDialogPreference) findPreference("myDialogPreference");
            myDialogPreference.setDialogTitle(R.string.clear_cache);
            myDialogPreference.setDialogMessage(R.string.to_delete_cache);
            myDialogPreference.setPositiveButtonText(R.string.ok);
            myDialogPreference.setNegativeButtonText(R.string.cancel);

            preferenceSelectTool.setOnPreferenceChangeListener(this);
            preferenceTranslateOption.setOnPreferenceChangeListener(this);
            preferenceSelectText.setOnPreferenceChangeListener(this);
            readModeSelect.setOnPreferenceChangeListener(this);
            preferencePlaySpeed.setOnPreferenceChangeListener(this);

            showDaily.setOnPreferenceChangeListener(this);
            preferenceSelectTextUi.setOnPreferenceChangeListener(this);
            playLoop.setOnPreferenceChangeListener(this);
            picModeSelect.setOnPreferenceChangeListener(this);

            // Only the value "1" disables the translation option; any other value, including the
            // default "0", enables it. onPreferenceChange applies the same rule.
            if (!selectedTool.equals("1")) {
                preferenceTranslateOption.setEnabled(true);
            } else {
                preferenceTranslateOption.setEnabled(false);
            }

            // Play speed stays disabled below API 23 (M).
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                preferencePlaySpeed.setEnabled(false);
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only five keys have cases. Changes to preference_select_text, preference_play_speed,
            // show_daily and play_loop match none, so they are only stored, because the method
            // returns true.
            switch (preference.getKey()) {
                case "preference_select_tool":
                    // newValue is the value about to be stored, so the enabled state follows the
                    // new choice: "1" disables the translation option and anything else enables
                    // it.
                    if (newValue.toString().equals("1")) {
                        preferenceTranslateOption.setEnabled(false);
                    } else {
                        preferenceTranslateOption.setEnabled(true);
                    }
                    break;
                case "preference_translate_option":
                    // Any change of this option deletes every row through cachedTranslationDao.
                    DatabaseManager.getInstance().daoSession.cachedTranslationDao.deleteAll();
                    break;
                case "preference_select_text_ui":
                    // ok stays false for any value other than the five listed, and also when
                    // LanguagesManager reports failure; only a successful switch leaves the screen
                    // and posts EmptyResult.
                    boolean ok = false;
                    switch (newValue.toString()) {
                        case "default":
                            //default本质上是让本应用跟随系统语言
                            ok = LanguagesManager.setSystemLanguage(App.getContext());
                            break;
                        case "cht":
                            ok = LanguagesManager.setAppLanguage(App.getContext(), Locale.TAIWAN);
                            break;
                        case "chs":
                            ok = LanguagesManager.setAppLanguage(App.getContext(), Locale.CHINA);
                            break;
                        case "jap":
                            ok = LanguagesManager.setAppLanguage(App.getContext(), Locale.JAPAN);
                            break;
                        case "eng":
                            ok = LanguagesManager.setAppLanguage(App.getContext(), Locale.ENGLISH);
                            break;
                    }
                    if (ok){
                        // The screen is left first, and then an EmptyResult is posted on the
                        // default EventBus for any subscribers registered there.
                        getActivity().onBackPressed();
                        EventBus.getDefault().post(new EmptyResult());
                    }
                    break;
                case "read_mode_select":
                    // Every change calls changeStyle with the fixed arguments 0 and 1; newValue is
                    // not read.
                    StyleHelper.changeStyle(0,1);
                    break;
                case "pic_mode_select":
                    // Sets RESULT_OK and finishes, so an activity that started this one for a
                    // result receives RESULT_OK.
                    getActivity().setResult(RESULT_OK);
                    getActivity().finish();
                    break;
            }
            // Returning true for every key lets each new value be saved, including keys with no
            // case above.
            return true;
        }
    }

}
