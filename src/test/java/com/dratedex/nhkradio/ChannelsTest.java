/*
 * Robolectric tests of the channels page of MainActivity: its tabs, each channel's record list,
 * the kiji section and the channel editor, all fed by the HTTP server held in the inherited server
 * field. Each test starts the activity with startMain, moves the main ViewPager with mainPage,
 * selects a tab with channel, then polls with waitFor until lists fill, since loading is
 * asynchronous. Helpers reach private fields by reflection to fire drags, pull-to-refresh and the
 * load-more state without real gestures. Channel order persists in the share_config preference
 * CHANNEL_LIST, so tests that reorder read it back and restart the activity to see it survive.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratedex.nhkradio.adapter.NewsChannelAdapter;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.ui.AnnaWebFragment;
import com.dratedex.nhkradio.ui.ArticleFragment;
import com.dratedex.nhkradio.ui.ChannelActivity;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.ui.MainLevelUpFragment;
import com.dratedex.nhkradio.util.SpUtils;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** News channels, channel articles (kiji), editing channels; the records surgery, paging and channel order. */
public class ChannelsTest extends AppTestBase {
    /**
     * Gives the records test a writable copy of the server data, deleted after each test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Tab titles in the fixed default order; the initial, reset and editor checks compare whole
     * lists against it.
     */
    private static final List<String> DEFAULT_TABS = Arrays.asList("Society", "Weather", "Science", "Politics",
            "Business", "International", "Sports", "Life", "Local");

    @Test
    public void channelTabsLoadRecordsAndTapOpensTheArticle() {
        MainActivity main = startMain();
        // Index 1 of the main pager is the page holding the channel tabs.
        Fragment channels = mainPage(main, 1);
        assertEquals(DEFAULT_TABS, tabTitles(channels));
        // The first Society page has exactly 10 records; waiting also for a laid-out child lets
        // rowTitle find view holders.
        RecyclerView list = records(channel(channels, 0), 10);
        assertEquals("都心で積雪　交通に乱れ", rowTitle(list, 0));
        assertEquals("新駅の開業日決まる", rowTitle(list, 2));

        // The click goes to the card view inside the row, and the wait polls until ArticleFragment
        // is attached by its class-name tag and has a view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_cv).performClick();
        waitFor(() -> shown(main, ArticleFragment.class) != null);
        View article = shown(main, ArticleFragment.class).getView();
        assertEquals("都心で積雪　交通に乱れ", ((TextView) article.findViewById(R.id.title_tv)).getText().toString());
        // The article body reaches the WebView as data with a base URL, so the shadow's last data
        // is checked rather than a loaded URL; the bold lead and paragraph tags show the HTML is
        // kept.
        String html = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<b>関東の各地で雪が降り、都心でも積雪が観測されました。</b>"));
        assertTrue(html.contains("見込みです。<p>鉄道の一部"));

        // a channel with no records answers an empty body: the list stays empty and the spinner stops
        main.getSupportFragmentManager().popBackStackImmediate();
        View science = channel(channels, 2).getView();
        // The spinner turning GONE proves the request finished; an item count of 0 alone would
        // hold before the request too.
        waitFor(() -> science.findViewById(R.id.list_login_pb).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) science.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void kijiActionTogglesTheChannelsKijiAndOpensOne() {
        MainActivity main = startMain();
        Fragment channels = mainPage(main, 1);
        MainLevelUpFragment social = channel(channels, 0);
        records(social, 10);
        View socialSection = social.getView().findViewById(R.id.levelup_ll);
        // Society's section visibility is noted so the kiji action can be shown to leave that page
        // alone.
        int socialBefore = socialSection.getVisibility();
        // channel(…, 1) selects Weather, so it is the page the kiji action acts on.
        View section = channel(channels, 1).getView().findViewById(R.id.levelup_ll);

        shadowOf(main).clickMenuItem(R.id.action_kiji);
        // The kiji list is the first child of the levelup_ll section.
        RecyclerView kiji = (RecyclerView) ((ViewGroup) section).getChildAt(0);
        // Both the adapter count and three laid-out children are awaited so texts reads every row.
        waitFor(() -> section.isShown() && kiji.getAdapter().getItemCount() == 3 && kiji.getChildCount() == 3);
        // weather's kiji come from the genre "saigai"; a description without 。 gets "..."
        assertEquals(Arrays.asList("大雪への備えを", "大雪に備えて食料や燃料を用意しましょう。", "", "雪崩に注意",
                "積雪の多い山沿いでは雪崩に注意が必要です...", ""), texts(kiji).subList(0, 6));
        assertEquals(socialBefore, socialSection.getVisibility());

        // Row 1 is kiji D02; its page URL is built on serverBaseUrl.
        kiji.getChildAt(1).findViewById(R.id.kiji_cv).performClick();
        waitFor(() -> shown(main, AnnaWebFragment.class) != null);
        WebView page = shown(main, AnnaWebFragment.class).getView().findViewById(R.id.webview);
        assertEquals(RetrofitClient.serverBaseUrl + "kiji/D02.html", shadowOf(page).getLastLoadedUrl());

        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(main).clickMenuItem(R.id.action_kiji);
        // A second press toggles the section off again, while the adapter keeps its three loaded
        // items.
        assertEquals(View.GONE, section.getVisibility());
        assertEquals(3, kiji.getAdapter().getItemCount());
    }

    @Test
    public void draggedChannelOrderIsKeptAndTheTabsRebuilt() {
        MainActivity main = startMain();
        channel(mainPage(main, 1), 1);
        ChannelActivity editor = openChannelEditor(main);
        RecyclerView grid = editor.findViewById(R.id.news_channel_mine_rv);
        assertEquals(DEFAULT_TABS, texts(grid));

        // A drag shifts rather than swaps: moving 0 onto 2 puts Society after Weather and Science.
        drag(grid, 0, 2);
        assertEquals(Arrays.asList("Weather", "Science", "Society"), texts(grid).subList(0, 3));
        editor.onBackPressed();
        // Leaving the editor saves a JSON array of channel keys, which differ from the titles
        // (Society is social, Business is economics).
        assertEquals("[\"weather\",\"science\",\"social\",\"politics\",\"economics\",\"international\",\"sports\",\"life\",\"local\"]",
                SpUtils.getValue("share_config", "CHANNEL_LIST", ""));
        Fragment channels = mainPage(main, 1);
        // The tabs are rebuilt asynchronously, so all nine are awaited before reading them.
        waitFor(() -> tabTitles(channels).size() == 9);
        assertEquals(Arrays.asList("Weather", "Science", "Society", "Politics"), tabTitles(channels).subList(0, 4));
        MainLevelUpFragment weather = channel(channels, 0);
        // Weather now sits at index 0 and shows its own first record, so the rebuilt pages load by
        // new position.
        assertEquals("関東で大雪のおそれ", rowTitle(records(weather, 10), 0));
        // the kiji action follows the rebuilt page, which shows its first channel
        shadowOf(main).clickMenuItem(R.id.action_kiji);
        waitFor(() -> weather.getView().findViewById(R.id.levelup_ll).isShown());
    }

    /** Moves follow one another, survive a restart, and reset brings the fixed order back. */
    @Test
    public void channelOrderMovesSurviveARestartAndReset() {
        MainActivity main = startMain();
        ChannelActivity editor = openChannelEditor(main);
        RecyclerView grid = editor.findViewById(R.id.news_channel_mine_rv);
        // Trace from the default order: 8 onto 0 gives Local, Society, Weather, Science…; then 1
        // onto 3 moves Society behind Weather and Science, giving the order asserted after the
        // restart.
        drag(grid, 8, 0);
        drag(grid, 1, 3);
        editor.onBackPressed();

        // The first activity is taken out of controllers and destroyed, so the restarted one can
        // only learn the order from preferences.
        ActivityController<?> first = controllers.remove(0);
        first.pause().stop().destroy();
        MainActivity restarted = startMain();
        Fragment channels = mainPage(restarted, 1);
        assertEquals(Arrays.asList("Local", "Weather", "Science", "Society", "Politics", "Business", "International",
                "Sports", "Life"), tabTitles(channels));

        editor = openChannelEditor(restarted);
        // Reset returns the grid to DEFAULT_TABS, and going back saves a list starting with
        // social, weather again.
        shadowOf(editor).clickMenuItem(R.id.menu_reset);
        RecyclerView resetGrid = editor.findViewById(R.id.news_channel_mine_rv);
        waitFor(() -> texts(resetGrid).equals(DEFAULT_TABS));
        editor.onBackPressed();
        waitFor(() -> tabTitles(mainPage(restarted, 1)).equals(DEFAULT_TABS));
        assertTrue(((String) SpUtils.getValue("share_config", "CHANNEL_LIST", "")).startsWith("[\"social\",\"weather\","));
    }

    /**
     * The records body is cut out of its wrapper, split on "},{", genre_group turned into an array; a
     * piece Gson can't read is dropped. Paging asks 1-10, then 11-30, 31-50; an empty body ends it;
     * a refresh starts again at 1 and 11, and forgets a failed load-more.
     */
    @Test
    public void recordsAreCutSplitAndPagedFromTheRightStart() throws Exception {
        // The server data directory comes from the standin.data system property, else its default
        // path, and is copied whole into the temporary folder.
        Path data = tmp.getRoot().toPath();
        try (var files = Files.list(Paths.get(System.getProperty("standin.data", "stubs/host/data")))) {
            for (Path file : files.toList()) Files.copy(file, data.resolve(file.getFileName()));
        }
        Path recordsFile = data.resolve("records.json");
        // Inserting the record separator inside one title makes the split yield pieces Gson can't
        // read; they are dropped, so the first page shows 9 rows instead of 10.
        Files.writeString(recordsFile, Files.readString(recordsFile).replace("大阪の新駅の開業日", "大阪の},{新駅の開業日"));
        // The server is restarted on the edited copy and the app's base URLs are pointed at its
        // new address.
        server.stop();
        server = new StandInServer(data);
        StandInServer.pointAppAt(server.start());

        MainActivity main = startMain();
        MainLevelUpFragment social = channel(mainPage(main, 1), 0);
        RecyclerView list = records(social, 9);
        assertEquals("成人式に向け準備進む", rowTitle(list, 1));
        assertEquals("図書館の利用者が増加", rowTitle(list, 2));

        // Counts onChanged calls; one appended page yields exactly one, which tells a page load
        // from other updates.
        int[] redrawn = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // Scrolling far past the end fires load-more; the second page adds 5 rows, 9 to 14.
        list.scrollBy(0, 100_000);
        waitFor(() -> redrawn[0] == 1 && list.getAdapter().getItemCount() == 14);
        assertEquals("夜景の写真が話題に", rowTitle(list, 9));
        assertEquals("駅にエレベーター設置", rowTitle(list, 13));
        list.scrollBy(0, 100_000);
        // The next request gets an empty body, which disables load-more and leaves 14 rows.
        waitFor(() -> !loadMoreEnabled(list));
        assertEquals(14, list.getAdapter().getItemCount());
        // An empty body ends paging without counting as a failure.
        assertFalse((boolean) field(MainLevelUpFragment.class, "loadFailed").get(social));

        // a load-more that fails, then a refresh: paging goes on after the next page
        pullToRefresh(social.getView());
        // A refresh resets the list to the first 9 rows and re-enables load-more.
        waitFor(() -> list.getAdapter().getItemCount() == 9 && loadMoreEnabled(list));
        String newsApi = RetrofitClient.newsApiBaseUrl;
        // Swapping the news API base makes the next load-more fail; it is restored before the
        // refresh so that one succeeds.
        RetrofitClient.newsApiBaseUrl = "http://127.0.0.1:1/";
        list.scrollBy(0, 100_000);
        waitFor(() -> !loadMoreEnabled(list));
        RetrofitClient.newsApiBaseUrl = newsApi;
        pullToRefresh(social.getView());
        waitFor(() -> list.getAdapter().getItemCount() == 9 && loadMoreEnabled(list));
        int refreshed = redrawn[0];
        list.scrollBy(0, 100_000);
        // After refresh, load-more again starts at the second page: same row 9 title and 14 rows,
        // not skipped ahead by the failed request.
        waitFor(() -> redrawn[0] > refreshed && list.getAdapter().getItemCount() == 14);
        assertEquals("夜景の写真が話題に", rowTitle(list, 9));
        // A full page leaves load-more on for the next one.
        assertTrue(loadMoreEnabled(list));
    }

    /**
     * The add button only starts an intent under Robolectric, so the editor is built from that
     * captured intent, listed in controllers alongside the main activity, and awaited until all
     * nine channels are laid out.
     */
    private ChannelActivity openChannelEditor(MainActivity main) {
        mainPage(main, 1).getView().findViewById(R.id.add_channel_iv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        controllers.add(controller);
        RecyclerView grid = controller.get().findViewById(R.id.news_channel_mine_rv);
        waitFor(() -> grid.getChildCount() == 9);
        return controller.get();
    }

    /** What ItemTouchHelper does when an item is dragged onto another. */
    private static void drag(RecyclerView grid, int from, int to) {
        ((NewsChannelAdapter) grid.getAdapter()).dragHelper.onMove(grid, grid.findViewHolderForAdapterPosition(from),
                grid.findViewHolderForAdapterPosition(to));
        // Waits for the move animation so texts reads the settled order.
        waitFor(() -> !grid.isAnimating());
    }

    /**
     * instantiateItem yields the fragment the pager holds for position n; the wait makes sure its
     * view is attached and shown.
     */
    static Fragment mainPage(MainActivity main, int n) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(n);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, n);
        waitFor(() -> page.getView() != null && page.getView().isShown());
        return page;
    }

    /** Selects the channel's tab and waits for its page. */
    private static MainLevelUpFragment channel(Fragment channels, int n) {
        ((TabLayout) channels.getView().findViewById(R.id.level_up_tabs)).getTabAt(n).select();
        ViewPager pager = channels.getView().findViewById(R.id.level_up_viewpager);
        MainLevelUpFragment page = (MainLevelUpFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(n);
        // Only the view is awaited; callers wait for the data they need.
        waitFor(() -> page.getView() != null);
        return page;
    }

    private static RecyclerView records(MainLevelUpFragment channel, int count) {
        RecyclerView list = channel.getView().findViewById(R.id.recycler_view);
        // Waits for the exact count and at least one laid-out child.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static String rowTitle(RecyclerView list, int position) {
        // Scrolling first is needed because off-screen rows have no view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_motto))
                .getText().toString();
    }

    private static List<String> tabTitles(Fragment channels) {
        TabLayout tabs = channels.getView().findViewById(R.id.level_up_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    static Fragment shown(MainActivity main, Class<? extends Fragment> type) {
        // Fragments are found by their class name as tag; a fragment without a view counts as not
        // shown, so waitFor can poll this.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    private static boolean loadMoreEnabled(RecyclerView list) {
        try {
            // LoadMoreWrapper keeps a static map from RecyclerView to wrapper; its private enabled
            // flag tells whether more pages will be asked for. Reflection failures become
            // IllegalStateException so this works inside waitFor lambdas.
            Object wrapper = ((java.util.Map<?, ?>) field(com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.class, "WRAPPERS").get(null)).get(list);
            return (boolean) field(wrapper.getClass(), "enabled").get(wrapper);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What SwipeRefreshLayout does when the list is pulled down. */
    static void pullToRefresh(View page) throws ReflectiveOperationException {
        // Calls the layout's private listener directly, as a finished pull would.
        SwipeRefreshLayout layout = page.findViewById(R.id.pull_refresh_level);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(layout)).onRefresh();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        // Needed to read private fields of library and app classes.
        field.setAccessible(true);
        return field;
    }
}
