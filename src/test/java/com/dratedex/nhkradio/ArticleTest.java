/*
 * Robolectric tests that drive MainActivity against a StandInServer and check ArticleFragment.
 * They cover how an easy article's page is built, stored and reused, and word lookups through the
 * JavaScript bridge via Baidu, Youdao and the translation cache. They also cover switching to the
 * regular text, playing a downloaded file or the stream, the title options and Kata analysis. A
 * RetrofitClient base URL set to DEAD makes that service fail, so a later passing assertion proves
 * the data came from the database or cache. The helpers at the end open articles, read the last
 * loaded page and reach private fields by reflection.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratedex.nhkradio.api.ApiService;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.ArticleDao;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.gen.FavArticleDao;
import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.ui.ArticleFragment;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.util.Md5Utils;
import com.dratedex.nhkradio.util.QuoteUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import cn.jzvd.JzvdStd;
import im.dacer.kata.core.KataCore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Reading an easy article, looking up a word, the regular version, audio and video, options, Kata; their rules. */
public class ArticleTest extends AppTestBase {
    /**
     * News id of the article at position 0 of the easy list; its regular text is stored under this
     * id plus "lv".
     */
    private static final String SNOW_ID = "k10014315321000";
    private static final String SNOW_TITLE = "東京で雪がたくさん降った";
    /**
     * Loopback port 1: requests to it fail, so whatever the app shows afterwards must come from
     * what it stored.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    /**
     * Twelve words used both as body words and as word-list entries; linkedWords must return them
     * in this order.
     */
    private static final String[] WORDS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "百", "千"};

    /**
     * Gives serveArticleWithTwelveWords a folder of its own that is removed after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void easyArticleIsBuiltStoredAndThenReadFromTheDatabase() {
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        // The first open fetches from the server and builds the page: ruby readings in the body
        // and a numbered, bold word list.
        String html = shown(fragment);
        assertTrue(html.contains("<ruby>東京<rt>とうきょう</rt></ruby>では"));
        assertTrue(html.contains("<b>1.[雪]: </b>空から降る、白くて冷たいもの。"));
        assertEquals(SNOW_TITLE, ((TextView) fragment.getView().findViewById(R.id.title_tv)).getText().toString());
        // The exact page shown is what gets stored, and the read-back below relies on that.
        assertEquals(html, storedArticle(SNOW_ID).getArticleDetail());

        main.onBackPressed();
        waitFor(() -> fragment(main) == null);
        // With the NHK base URL failing, the identical page on reopening can only come from the
        // Article table.
        RetrofitClient.nhkWebBaseUrl = DEAD;
        ArticleFragment again = openEasy(main, 0);
        assertEquals(html, shown(again));

        // Option 3 of the title dialog hides the readings by dropping the rt parts while keeping
        // the ruby wrappers.
        chooseOption(again, 3);
        String plain = shown(again);
        assertFalse(plain.contains("<rt>"));
        assertTrue(plain.contains("<ruby>東京</ruby>では"));

        // a favourite opened since, as the favourites screen opens one, and the main screen recreated
        ArticleFragment.newFavInstance(new FavArticle(null, "駅", "<p>駅</p>", "2024-01-12", "k1"), "0", "250", "1", false, true);
        // The favourite instance above is only created, never shown; after recreation the restored
        // fragment must still show the snow article with its readings, as first built.
        controllers.get(0).recreate();
        MainActivity recreated = (MainActivity) controllers.get(0).get();
        waitFor(() -> fragment(recreated) != null && fragment(recreated).getView() != null);
        assertEquals(html, shown(fragment(recreated)));
    }

    @Test
    public void wordTapShowsTheBaiduTranslationAndAddStoresItWithItsReading() {
        // the word is cached already, but in Chinese
        DatabaseManager.getInstance().daoSession.cachedTranslationDao.insert(new CachedTranslation(null, "雪", "雪", false, "0"));
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        List<String> words = linkedWords(shown(fragment));
        assertEquals(List.of("雪", "電車"), words);
        // The JavaScript interface registered as "translate" is the fragment itself, so calling
        // showInfoFromJs here does what the page's window.translate call does.
        ArticleFragment bridge = (ArticleFragment) shadowOf(webView(fragment)).getJavascriptInterface("translate");

        // Baidu is asked even though a row for 雪 is cached, because that row's language "0"
        // differs from the one this lookup uses.
        bridge.showInfoFromJs(words.get(0));
        waitFor(() -> snackbars(fragment).contains("snow"));
        // Add is pressed only once KataCore is ready; the stored text then holds the reading in
        // brackets before the meaning.
        waitFor(KataCore::isReady);
        clickSnackbarAction(fragment);
        // translation() uses unique(), so this also checks that only one row exists for 雪 in
        // language "1".
        waitFor(() -> translation("雪", "1").getIsFav());
        assertEquals("雪(ゆき)\nsnow", translation("雪", "1").getTranslation());

        // Again: from CACHED_TRANSLATION, as Baidu can no longer be reached.
        RetrofitClient.baiduBaseUrl = DEAD;
        bridge.showInfoFromJs(words.get(0));
        // The snackbar now shows the saved text with its reading, not Baidu's bare answer.
        waitFor(() -> snackbars(fragment).contains("雪(ゆき)\nsnow"));
        // 電車 is not cached, so with Baidu failing the app shows the checkWifi toast and stores
        // nothing for it.
        bridge.showInfoFromJs(words.get(1));
        waitFor(() -> main.getString(R.string.checkWifi).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, translations().where(CachedTranslationDao.Properties.query.eq("電車")).count());
    }

    @Test
    public void copiedWordIsTranslatedByYoudaoWhenChosen() throws Exception {
        // Value "1" selects the Youdao path; commit() writes synchronously, before the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_select_tool", "1").commit();
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        shown(fragment);
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "電車"));
        // Copying text to the clipboard starts a lookup with no tap at all; the answer is cached
        // under language "0".
        waitFor(() -> snackbars(fragment).contains("电车"));
        assertEquals("电车", translation("電車", "0").getTranslation());

        // A second tap is answered from the cache.
        waitFor(() -> snackbars(fragment).isEmpty());
        // The wait for the first snackbar to leave ensures the next match comes from a new one,
        // shown while Youdao is failing.
        RetrofitClient.youdaoBaseUrl = DEAD;
        ((ArticleFragment) shadowOf(webView(fragment)).getJavascriptInterface("translate")).showInfoFromJs("電車");
        waitFor(() -> snackbars(fragment).contains("电车"));
    }

    @Test
    public void changeLevelTogglesBetweenTheEasyAndTheRegularText() {
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        String easy = shown(fragment);
        // The button can still be hidden when the page first loads, hence the wait.
        View change = fragment.getView().findViewById(R.id.change_level_btn);
        TextView title = fragment.getView().findViewById(R.id.title_tv);
        waitFor(() -> change.getVisibility() == View.VISIBLE);
        change.performClick();
        String regular = shown(fragment);
        // The regular text keeps its sub-headings in bold, each followed by two line breaks.
        assertTrue(regular.contains("12日朝から関東の各地で雪が降り"));
        assertTrue(regular.contains("<b>交通への影響</b><br /><br />首都高速道路の一部で通行止め"));
        assertEquals("東京都心で積雪　交通に乱れ", title.getText().toString());
        // The regular page is stored as its own Article row, under the id plus "lv".
        assertEquals(regular, storedArticle(SNOW_ID + "lv").getArticleDetail());

        change.performClick();
        assertEquals(easy, shown(fragment));
        assertEquals(SNOW_TITLE, title.getText().toString());
    }

    @Test
    public void playButtonPlaysTheDownloadedFileElseTheStreamAndVideoIsSetUp() throws Exception {
        // Every data source reports a 1000ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("play_loop", true).commit();
        MainActivity main = startMain();
        // Named as the audio download in titleOptionsDownloadAudioAddToFavouritesAndUpdate names
        // its file, so the fragment finds it as already downloaded.
        File cached = new File(MainActivity.storageDir, SNOW_ID + "KHNPJ" + SNOW_TITLE + ".mp3");
        Files.write(cached.toPath(), new byte[417]);

        ArticleFragment snow = openEasy(main, 0);
        View button = snow.getView().findViewById(R.id.play_btn);
        waitFor(button::isEnabled);
        // two taps, the second while the file is still preparing, on a player that throws as a device's does
        shadowOf((MediaPlayer) field(snow, "mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With EMULATE, a call made in the wrong state throws, as on a device; the two quick taps
        // must not cause one.
        button.performClick();
        button.performClick();
        MediaPlayer player = play(snow);
        assertTrue(cached.exists());
        // The data source is not the stream address, so the local file was played; looping follows
        // play_loop.
        assertNotEquals(DataSource.toDataSource(article(snow).getAudioAddress()), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        // The snow article has no video, so the video view stays gone; the article at position 1
        // has one.
        assertEquals(View.GONE, snow.getView().findViewById(R.id.jz_video).getVisibility());
        main.onBackPressed();
        waitFor(() -> fragment(main) == null);

        ArticleFragment station = openEasy(main, 1);
        JzvdStd video = station.getView().findViewById(R.id.jz_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.jzDataSource.getCurrentUrl().toString().contains("k10014315501000_202401121130_202401121131.mp4"));
        player = play(station);
        // With no local file, the stream address becomes the data source.
        assertEquals(DataSource.toDataSource(article(station).getAudioAddress()), shadowOf(player).getDataSource());

        // with no network the stream is not tried
        main.onBackPressed();
        waitFor(() -> fragment(main) == null);
        // With no active network, play shows the checkWifi toast and never sets a source, so the
        // player stays IDLE.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArticleFragment offline = openEasy(main, 1);
        View offlinePlay = offline.getView().findViewById(R.id.play_btn);
        waitFor(offlinePlay::isEnabled);
        offlinePlay.performClick();
        assertEquals(main.getString(R.string.checkWifi), ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf((MediaPlayer) field(offline, "mediaPlayer")).getState());
    }

    @Test
    public void titleOptionsDownloadAudioAddToFavouritesAndUpdate() {
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        String html = shown(fragment);
        // Option 0 writes the audio into storageDir; a non-zero length shows that the download
        // arrived.
        chooseOption(fragment, 0);
        File audio = new File(MainActivity.storageDir, SNOW_ID + "KHNPJ" + SNOW_TITLE + ".mp3");
        waitFor(() -> audio.length() > 0);

        // Option 1 stores the page shown as the favourite's content.
        chooseOption(fragment, 1);
        FavArticleDao favs = DatabaseManager.getInstance().daoSession.favArticleDao;
        assertEquals(html, favs.queryBuilder().where(FavArticleDao.Properties.newsId.eq(SNOW_ID)).unique().getContent());

        Article stored = storedArticle(SNOW_ID);
        // The stored row is made stale so that option 2 can be seen to fetch again rather than
        // read the database.
        stored.setArticleDetail("<p>old text</p>");
        MainActivity.getArticleDao().update(stored);
        chooseOption(fragment, 2);
        // Update puts in a new fragment, which must show the freshly built page.
        waitFor(() -> fragment(main) != fragment && fragment(main).getView() != null);
        assertEquals(html, shown(fragment(main)));

        main.onBackPressed();
        waitFor(() -> fragment(main) == null);
        ArticleFragment record = openRecord(main);
        // In a record's dialog, favourite is the first item, and the record is saved under its own
        // title.
        chooseOption(record, 0);
        assertEquals(1, favs.queryBuilder().where(FavArticleDao.Properties.title.eq("都心で積雪　交通に乱れ")).count());
    }

    @Test
    public void kataButtonsShowTheAnalysisOfTheArticleText() {
        MainActivity main = startMain();
        waitFor(KataCore::isReady);
        ArticleFragment fragment = openEasy(main, 0);
        shown(fragment);
        fragment.getView().findViewById(R.id.easykata_btn).performClick();
        // Each analysis line reads word, reading and part of speech, separated by two spaces.
        List<String> items = kataItems();
        assertTrue(items.contains("雪  ゆき  [名詞]"));
        // Readings in rt and the word-list definitions are left out, so only the article body is
        // analysed.
        assertTrue(items.stream().noneMatch(item -> item.startsWith("とうきょう") || item.startsWith("空")));
        main.onBackPressed();
        waitFor(() -> fragment(main) == null);

        ArticleFragment record = openRecord(main);
        // On a record, the play button opens the analysis of its text.
        record.getView().findViewById(R.id.play_btn).performClick();
        assertTrue(kataItems().contains("積雪  せきせつ  [名詞]"));
    }

    // --- rules ---

    @Test
    public void everyWordListEntryLinksToTheBridgeAndFuriganaOffDropsReadings() throws Exception {
        // Runs before startMain so that the list the app loads already has the extra article at
        // position 0.
        serveArticleWithTwelveWords();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("jp_mode_select", false).commit();
        MainActivity main = startMain();
        ArticleFragment fragment = openEasy(main, 0);
        String html = shown(fragment);
        // All twelve entries are linked, the last one as well as the first.
        assertEquals(List.of(WORDS), linkedWords(html));
        assertFalse(html.contains("dicWin"));
        assertTrue(html.contains("<b>12.[千]: </b>数の千。</div>"));
        assertTrue(html.contains("window.translate.showInfoFromJs(b)"));
        assertEquals(fragment, shadowOf(webView(fragment)).getJavascriptInterface("translate"));
        // Readings are dropped only from the page shown; the stored row keeps them, so the setting
        // is applied at display time.
        assertFalse(html.contains("<rt>"));
        assertTrue(storedArticle("k10014316000000").getArticleDetail().contains("<ruby>千<rt>よみ</rt></ruby>"));
    }

    @Test
    public void removeLinksKeepsTheTextOfEveryLinkButADictionaryLink() {
        assertEquals("<p>see NHK here</p>", QuoteUtils.removeLinks("<p>see <a href=\"https://www3.nhk.or.jp/news/\">NHK</a> here</p>"));
        // Upper-case tags and link text across a line break are handled too, as the pattern is
        // case-insensitive and DOTALL.
        assertEquals("Top and two\nlines", QuoteUtils.removeLinks("<A HREF=\"http://x/\" target=\"_blank\">Top</A> and <a name=\"m\">two\nlines</a>"));
        String word = "<a href=\"javascript:void(0)\" onclick=\"onPrompt('雪')\"><ruby>雪<rt>ゆき</rt></ruby></a>";
        // The dictionary link survives whole, while the other link keeps its inner markup.
        assertEquals(word + "と<b>雨</b>", QuoteUtils.removeLinks(word + "と<a href=\"https://x/\"><b>雨</b></a>"));
        // The \b stops abbr from being read as a link.
        assertEquals("<abbr title=\"x\">NHK</abbr>", QuoteUtils.removeLinks("<abbr title=\"x\">NHK</abbr>"));
        // A $ and a \ in link text are copied literally.
        assertEquals("a$1\\b", QuoteUtils.removeLinks("<a href=\"https://x/\">a$1\\b</a>"));
    }

    @Test
    public void baiduSignIsTheMd5OfAppidWordSaltAndSecret() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.md5("a"));
        assertEquals("c4fccd8dd11f976ecc6c1e574569794a", Md5Utils.md5("雪"));

        RetrofitClient.setBaseUrl(RetrofitClient.baiduBaseUrl);
        ApiService api = RetrofitClient.createService(ApiService.class);
        // The sign is the MD5 of app id, query, salt and secret joined in that order.
        String sign = Md5Utils.md5(StandInServer.BAIDU_APP_ID + "雪" + "1435660288" + StandInServer.BAIDU_SECRET);
        assertEquals("8a779015419e84129bccf894b0209d46", sign);
        // toBlocking().first() waits for the single answer.
        String answer = api.getBaiduResult("雪", "jp", "en", StandInServer.BAIDU_APP_ID, "1435660288", sign).toBlocking().first();
        assertTrue(answer, answer.contains("\"dst\":\"snow\""));
        // The same sign sent with a salt one higher is refused by the server.
        String rejected = api.getBaiduResult("雪", "jp", "en", StandInServer.BAIDU_APP_ID, "1435660289", sign).toBlocking().first();
        assertTrue(rejected, rejected.contains("54001"));
    }

    /** Serves the stand-in's data with one more, newest, article whose word list has twelve entries. */
    private void serveArticleWithTwelveWords() throws Exception {
        // The data folder comes from the standin.data system property, else from a path relative
        // to the working directory.
        Path data = Paths.get(System.getProperty("standin.data", "stubs/host/data"));
        File dir = temp.newFolder("data");
        // The files are copied so that the extra article changes only this test's data.
        try (var files = Files.list(data)) {
            for (Path file : (Iterable<Path>) files::iterator) Files.copy(file, dir.toPath().resolve(file.getFileName()));
        }
        StringBuilder body = new StringBuilder();
        StringBuilder dic = new StringBuilder();
        for (String word : WORDS) {
            // Each body word is written as [word|reading], every reading being よみ.
            body.append('[').append(word).append("|よみ]、");
            // Dictionary entries become "word":["数のword。"], with a comma before each one after the
            // first.
            dic.append(dic.length() == 0 ? "" : ",").append('"').append(word).append("\":[\"数の").append(word).append("。\"]");
        }
        String article = "{\"id\":\"k10014316000000\",\"time\":\"2024-01-13 10:00:00\",\"title\":\"{数|かず}の{言葉|ことば}\","
                + "\"body\":[\"" + body + "\"],\"dic\":{" + dic + "},\"page\":{\"title\":\"数\",\"body\":\"数\",\"more\":\"数\"}}";
        Path easy = dir.toPath().resolve("easy.json");
        // The new article goes first, which makes it position 0 of the easy list.
        JsonArray articles = JsonParser.parseString(Files.readString(easy)).getAsJsonArray();
        JsonArray all = new JsonArray();
        all.add(JsonParser.parseString(article));
        all.addAll(articles);
        Files.writeString(easy, all.toString());
        // The old server is stopped, and a new one serves the copied folder with the app pointed
        // at it.
        server.stop();
        server = new StandInServer(dir.toPath());
        StandInServer.pointAppAt(server.start());
    }

    // --- helpers ---

    private ArticleFragment openEasy(MainActivity main, int position) {
        // The first recycler_view found in the activity is the easy list.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        return open(main, list, position);
    }

    /** Opens the first record of the first news channel. */
    private ArticleFragment openRecord(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        ViewGroup pager = main.findViewById(R.id.level_up_viewpager);
        // Waits until the list in the pager has laid out its first row.
        waitFor(() -> pager.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) pager.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null);
        return open(main, pager.findViewById(R.id.recycler_view), 0);
    }

    private ArticleFragment open(MainActivity main, RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the row's item_cv card, not to the row view itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_cv).performClick();
        waitFor(() -> fragment(main) != null && fragment(main).getView() != null);
        return fragment(main);
    }

    private static ArticleFragment fragment(MainActivity main) {
        // The fragment is found by its class name as tag; null when none is showing.
        return (ArticleFragment) main.getSupportFragmentManager().findFragmentByTag(ArticleFragment.class.getName());
    }

    private static WebView webView(ArticleFragment fragment) {
        return fragment.getView().findViewById(R.id.webview);
    }

    /** Waits for the fragment's web view to be given a page, and returns it. */
    private static String shown(ArticleFragment fragment) {
        WebView web = webView(fragment);
        // When a page was loaded before, this returns at once with the latest one and does not
        // wait for a newer page.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The words the page's dictionary links pass to onPrompt, each link around its own word, in page order. */
    private static List<String> linkedWords(String html) {
        List<String> words = new ArrayList<>();
        // The \1 makes the ruby text match the onPrompt argument, so a link around a different
        // word is not counted.
        Matcher m = Pattern.compile("<a href=\"javascript:void\\(0\\)\" onclick=\"onPrompt\\('([^']*)'\\)\"><ruby>\\1<").matcher(html);
        while (m.find()) words.add(m.group(1));
        return words;
    }

    /** Taps the title and picks an item of its option dialog. */
    private static void chooseOption(ArticleFragment fragment, int which) {
        fragment.getView().findViewById(R.id.title_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        waitFor(() -> items.findViewHolderForAdapterPosition(which) != null);
        items.findViewHolderForAdapterPosition(which).itemView.performClick();
        // The item is chosen first, then the positive button is pressed, and the wait ends once
        // the dialog has closed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static List<String> snackbars(ArticleFragment fragment) {
        List<String> out = new ArrayList<>();
        // Snackbars are looked for only inside the fragment's view.
        collect(fragment.getView(), R.id.snackbar_text, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // Every matching TextView is collected, so several snackbars at once all show up.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static void clickSnackbarAction(ArticleFragment fragment) {
        // findViewById clicks the action of the first snackbar found in the fragment's view.
        fragment.getView().findViewById(R.id.snackbar_action).performClick();
    }

    private static List<String> kataItems() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) items.add(item.toString());
        // Dismissed so that the next call does not find this dialog still showing.
        dialog.dismiss();
        return items;
    }

    /** Taps play and waits until the player has started. */
    private static MediaPlayer play(ArticleFragment fragment) throws Exception {
        View play = fragment.getView().findViewById(R.id.play_btn);
        waitFor(play::isEnabled);
        play.performClick();
        MediaPlayer player = (MediaPlayer) field(fragment, "mediaPlayer");
        waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        // Playback also shows the media controller.
        assertTrue(((android.widget.MediaController) field(fragment, "mediaController")).isShowing());
        return player;
    }

    private static Article article(ArticleFragment fragment) throws Exception {
        return (Article) field(fragment, "article");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the runtime class's own fields, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Article storedArticle(String newsId) {
        // unique() gives null when no row matches and fails when several do.
        return MainActivity.getArticleDao().queryBuilder().where(ArticleDao.Properties.newsId.eq(newsId)).unique();
    }

    private static org.greenrobot.greendao.query.QueryBuilder<CachedTranslation> translations() {
        return DatabaseManager.getInstance().daoSession.cachedTranslationDao.queryBuilder();
    }

    private static CachedTranslation translation(String query, String language) {
        // Both query and language must match, so the same word in another language is a separate
        // row.
        return translations().where(CachedTranslationDao.Properties.query.eq(query),
                CachedTranslationDao.Properties.language.eq(language)).unique();
    }
}
