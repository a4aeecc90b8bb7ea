/*
 * Tests the notice handling, the three DAOs and DateUtils.formatDateOffset. The notice tests start
 * the main activity, build NoticeObserver by reflection on it, and feed it Notice objects that
 * Gson parses from JSON made by notice(). deliver compares the list of shown dialogs before and
 * after each call to find the dialog that notice produced. Silencing is stored through SpUtils
 * under SETTING_FILE, keyed by version or notice id, so clicks early in a test change what later
 * deliveries show.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.ArticleDao;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.gen.DaoSession;
import com.dratedex.nhkradio.gen.FavArticleDao;
import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.model.Notice;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.util.DateUtils;
import com.dratedex.nhkradio.util.SpUtils;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import rx.Observer;

/** The rules that articles, word look-up, favourites, channels, settings and notices rest on: notices, the DAOs, dates. */
public class RulesTest extends AppTestBase {
    /**
     * The default locale captured when the test object is created, restored after each test
     * because the notice tests change it to choose the text language.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Set by startNoticeObserver; deliver needs that call to have happened first.
     */
    private Observer<Object> noticeObserver;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void updateShowsWhileTheVersionDiffersInTheUsersLanguageUntilSilenced() throws Exception {
        startNoticeObserver();
        String update = notice("2.0", false, 5, "Notice");
        // The description follows the default locale: simplified Chinese gives descCn, Taiwan
        // gives descTw, and the US gives descEn.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("cn update", deliver(update).getContentView().getText().toString());
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("tw update", deliver(update).getContentView().getText().toString());
        Locale.setDefault(Locale.US);
        MaterialDialog dialog = deliver(update);
        assertEquals("Update available", dialog.getTitleView().getText().toString());
        assertEquals("en update", dialog.getContentView().getText().toString());
        // POSITIVE on the update dialog starts an activity for the store page of the app's own
        // package.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(main()).getNextStartedActivity();
        assertEquals("market://details?id=com.dratedex.nhkradio", store.getDataString());

        // NEGATIVE stores false under the key 1.0. After that, neither this notice nor one
        // offering 3.0 shows a dialog.
        deliver(update).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(false, SpUtils.getValue("SETTING_FILE", "1.0", true));
        assertNull(deliver(update));
        assertNull("silenced for the installed version, whatever is offered", deliver(notice("3.0", true, 6, "Notice")));

        // An empty list and a missing data object both produce no dialog, and the observer must
        // not throw on either.
        assertNull(deliver("{\"data\":{\"list\":[]}}"));
        assertNull(deliver("{}"));
    }

    @Test
    public void majorNoticeShowsPerNoticeIdAndSplitsOffItsLink() throws Exception {
        startNoticeObserver();
        // Marked major, the same notice shows the Notice title and the notice text instead of the
        // update description.
        assertNull("not a major notice", deliver(notice("1.0", false, 7, "Plain")));
        MaterialDialog plain = deliver(notice("1.0", true, 7, "Plain"));
        assertEquals("Notice", plain.getTitleView().getText().toString());
        assertEquals("en Plain", plain.getContentView().getText().toString());
        plain.getActionButton(DialogAction.POSITIVE).performClick();
        // POSITIVE silences a major notice by its id, but a notice with a new id still shows.
        assertNull("silenced notice 7", deliver(notice("1.0", true, 7, "Plain")));
        assertTrue("a new notice id shows", deliver(notice("1.0", true, 8, "Plain")).isShowing());

        Locale.setDefault(Locale.CHINA);
        // The link is cut from the shown text. NEGATIVE opens it as a market URI built from the
        // link's id parameter, and POSITIVE stores false under this notice's id, 9.
        MaterialDialog link = deliver(notice("1.0", true, 9, "新应用：https://play.google.com/store/apps/details?id=com.example.kana"));
        assertEquals("cn 新应用：", link.getContentView().getText().toString());
        link.getActionButton(DialogAction.NEGATIVE).performClick();
        Intent store = shadowOf(main()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.kana", store.getDataString());
        link.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(false, SpUtils.getValue("SETTING_FILE", "9", true));
    }

    @Test
    public void daosStoreQueryUpdateAndDelete() throws Exception {
        DaoSession daoSession = DatabaseManager.getInstance().daoSession;
        Article article = new Article();
        int i = 0;
        // Fills every instance field by reflection. Booleans alternate true, false, true, and each
        // String gets its field name plus a suffix, so the Gson comparison below catches any
        // column that is not stored or read back.
        for (Field field : Article.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            if (field.getType() == boolean.class) field.setBoolean(article, i++ % 2 == 0);
            if (field.getType() == String.class) field.set(article, field.getName() + " 値");
        }
        // A null creation time must also come back as null.
        article.setNews_creation_time(null);
        Article other = new Article();
        other.setNews_id("k2");
        // insert sets the article's id, which load uses further down.
        daoSession.articleDao.insert(article);
        daoSession.articleDao.insert(other);
        forget(daoSession);
        // The query matches on newsId, filled from the news_id field; the other row, k2, must not
        // match.
        List<Article> found = daoSession.articleDao.queryBuilder().where(ArticleDao.Properties.newsId.eq("news_id 値")).list();
        assertEquals(1, found.size());
        Gson gson = new Gson();
        // Comparing the JSON of both objects checks every field at once, including the id set by
        // insert.
        assertEquals("every column comes back", gson.toJson(article), gson.toJson(found.get(0)));
        found.get(0).setArticleDetail("<p>本文</p>");
        daoSession.articleDao.update(found.get(0));
        forget(daoSession);
        assertEquals("<p>本文</p>", daoSession.articleDao.load(article.getId()).getArticleDetail());
        daoSession.articleDao.delete(found.get(0));
        assertEquals(1, daoSession.articleDao.loadAll().size());

        daoSession.favArticleDao.insert(new FavArticle(null, "雪の日", "<p>雪</p>", "2024-01-12", "k1"));
        daoSession.favArticleDao.insert(new FavArticle(null, "新しい駅", "<p>駅</p>", "2024-01-12", "k3"));
        forget(daoSession);
        List<FavArticle> favs = daoSession.favArticleDao.queryBuilder().where(FavArticleDao.Properties.title.eq("雪の日")).list();
        assertEquals("k1", favs.get(0).getNewsId());
        assertEquals("<p>雪</p>", favs.get(0).getContent());
        daoSession.favArticleDao.delete(favs.get(0));
        assertEquals("新しい駅", daoSession.favArticleDao.loadAll().get(0).getTitle());
        daoSession.favArticleDao.deleteAll();
        assertTrue(daoSession.favArticleDao.loadAll().isEmpty());

        CachedTranslationDao translations = daoSession.cachedTranslationDao;
        // The same word stored in two languages. The language column tells the rows apart, and
        // only the second starts as a favourite.
        translations.insert(new CachedTranslation(null, "雪", "snow", false, "1"));
        translations.insert(new CachedTranslation(null, "雪", "雪", true, "0"));
        forget(daoSession);
        List<CachedTranslation> english = translations.queryBuilder().where(CachedTranslationDao.Properties.query.eq("雪"),
                CachedTranslationDao.Properties.language.eq("1")).list();
        assertEquals("snow", english.get(0).getTranslation());
        assertFalse(english.get(0).getIsFav());
        english.get(0).setIsFav(true);
        english.get(0).setTranslation("snow; snowfall");
        translations.update(english.get(0));
        forget(daoSession);
        // After the update, both rows are favourites. The check after the delete passes only if
        // the row deleted was the other one and the updated English row is left.
        List<CachedTranslation> notebook = translations.queryBuilder().where(CachedTranslationDao.Properties.isFav.eq(true)).list();
        assertEquals(2, notebook.size());
        translations.delete(notebook.get(1));
        assertEquals("snow; snowfall", translations.loadAll().get(0).getTranslation());
    }

    @Test
    public void dateOffsetsFollowTheCalendar() {
        // Offsets that are near, far and forward, each tried with and without separators.
        for (int days : new int[] {-30, -8, -400, 1}) {
            for (String pattern : new String[] {"yyyy-MM-dd", "yyyyMMdd"}) {
                // The expected string is computed both before and after the call, so a date change
                // during the call still passes.
                String before = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern));
                String actual = DateUtils.formatDateOffset(days, pattern);
                String after = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern));
                assertTrue(days + " " + pattern + ": " + actual, actual.equals(before) || actual.equals(after));
            }
        }
    }

    /** Empties the identity scopes, so the next reads come from the database. */
    private static void forget(DaoSession daoSession) {
        daoSession.articleDao.detachAll();
        daoSession.favArticleDao.detachAll();
        daoSession.cachedTranslationDao.detachAll();
    }

    /** A notice answer with one entry whose texts start with "en ", "cn " and "tw ". */
    private static String notice(String version, boolean major, int id, String text) {
        // Strings are joined without escaping, so version and text must contain no quote or
        // backslash.
        return "{\"data\":{\"list\":[{\"version\":\"" + version + "\",\"descEn\":\"en update\",\"descCn\":\"cn update\","
                + "\"descTw\":\"tw update\",\"majorUpdate\":" + major + ",\"noticeId\":" + id + ",\"noticeEn\":\"en " + text + "\","
                + "\"noticeCn\":\"cn " + text + "\",\"noticeTw\":\"tw " + text + "\"}]}}";
    }

    /** Starts the app with the stand-in's own notice (id 1) silenced, and a NoticeObserver on it. */
    @SuppressWarnings("unchecked")
    private void startNoticeObserver() throws Exception {
        // Written before startMain, so the value is in place when the activity starts.
        SpUtils.putValue("SETTING_FILE", "1", false);
        MainActivity main = startMain();
        // NoticeObserver takes the MainActivity it shows its dialogs on. It is looked up by name
        // and its constructor made accessible.
        Constructor<?> constructor = Class.forName("com.dratedex.nhkradio.ui.NoticeObserver").getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        noticeObserver = (Observer<Object>) constructor.newInstance(main);
    }

    private MainActivity main() {
        // The first controller holds the activity that startNoticeObserver started.
        return (MainActivity) controllers.get(0).get();
    }

    /** The dialog the notice answer shows, or null when it shows none. */
    private MaterialDialog deliver(String json) {
        // Only a dialog added after onNext counts, so dialogs shown earlier never make the result
        // non-null.
        int shown = ShadowDialog.getShownDialogs().size();
        noticeObserver.onNext(new Gson().fromJson(json, Notice.class));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.size() == shown ? null : (MaterialDialog) dialogs.get(dialogs.size() - 1);
    }
}
