/*
 * Robolectric tests of the main pages after the channels page: the video feed with its next
 * button, three feature feeds, editorials, lessons and the kana chart with its drawing pad. Each
 * test pages with ChannelsTest's mainPage, waits for RecyclerViews to fill from the server, and
 * checks that tapping a row opens AnnaWebFragment or CharacterDetailFragment, found through
 * ChannelsTest.shown. The locked video checks membership through the share_member preference
 * KOTLIN, which only changes when BillingClient.setTestPurchase has set a purchase; that setting
 * is static, so it is cleared in finally to keep other tests unpaid.
 */
package com.dratedex.nhkradio;

import static com.dratedex.nhkradio.ChannelsTest.mainPage;
import static com.dratedex.nhkradio.ChannelsTest.pullToRefresh;
import static com.dratedex.nhkradio.ChannelsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.model.KanaSyllabary;
import com.dratedex.nhkradio.model.Syllable;
import com.dratedex.nhkradio.ui.AnnaWebFragment;
import com.dratedex.nhkradio.ui.CharacterDetailFragment;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.util.SpUtils;
import com.dratedex.nhkradio.view.DrawCharEventView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/** Feature feeds (with the one test purchase), lessons, the kana chart. */
public class FeedsTest extends AppTestBase {

    @Test
    public void videoFeedPagesWithNextAndRefreshes() throws Exception {
        MainActivity main = startMain();
        // Page 2 shows two videos at first; each next press adds a page (2, 4, then 5), and the
        // button hides once no more pages follow.
        View video = mainPage(main, 2).getView();
        RecyclerView list = video.findViewById(R.id.recycler_view);
        View next = video.findViewById(R.id.label_cv);
        waitFor(() -> list.getChildCount() == 2 && next.isShown());
        assertEquals("新駅の建設現場を公開", title(list, 1));
        next.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        next.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5 && !next.isShown());
        assertEquals("冬の市場ににぎわい", title(list, 4));

        pullToRefresh(video);
        // A refresh drops back to the first two and shows next again.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && next.isShown());
    }

    @Test
    public void feedsListTheirItemsAndOpenOne() {
        MainActivity main = startMain();
        // a description ending in "）" with no "（" is shown whole
        String[][] firsts = {{"なぜ雪の日は電車が遅れるのか", "news/newsup/N01.html", "ポイントの凍結を防ぐ工夫を聞きました。シリーズ1）"},
                {"雪国の暮らしを支える人たち", "news/special/tokushu/T01.html", "除雪作業にあたる人たちを取材しました。その2）"},
                {"能登半島地震　情報まとめ", "news/special/P01.html", "被害と支援の情報をまとめています。"}};
        int[] counts = {3, 2, 3};
        // Feed types 2 to 4 sit on main pages 3 to 5; counts and firsts are indexed by type - 2.
        for (int type = 2; type <= 4; type++) {
            RecyclerView list = mainPage(main, type + 1).getView().findViewById(R.id.recycler_view);
            int count = counts[type - 2];
            waitFor(() -> list.getAdapter().getItemCount() == count);
            assertEquals(firsts[type - 2][0], title(list, 0));
            assertEquals(firsts[type - 2][2], ((TextView) list.getChildAt(0).findViewById(R.id.desc_tv)).getText().toString());
            list.getChildAt(0).findViewById(R.id.kiji_cv).performClick();
            waitFor(() -> shown(main, AnnaWebFragment.class) != null);
            WebView page = shown(main, AnnaWebFragment.class).getView().findViewById(R.id.webview);
            // Each row's relative link is joined onto nhkWebBaseUrl.
            assertEquals(base() + firsts[type - 2][1], shadowOf(page).getLastLoadedUrl());
            // Popping the web page means the next iteration's wait sees a fresh AnnaWebFragment
            // rather than this one.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        // Page 6 lists editorials; the time field shows the date as a compact digit string.
        RecyclerView editorials = mainPage(main, 6).getView().findViewById(R.id.recycler_view);
        waitFor(() -> editorials.getAdapter().getItemCount() == 4);
        assertEquals("大雪と交通　早めの備えを", title(editorials, 0));
        assertEquals("図書館の役割　地域の居場所として", title(editorials, 3));
        editorials.scrollToPosition(0);
        waitFor(() -> editorials.findViewHolderForAdapterPosition(0) != null);
        assertEquals("20240112", ((TextView) editorials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_tv)).getText().toString());
    }

    /** Non-members get the plan popup; the stand-in answers unpaid unless this test sets a purchase. */
    @Test
    public void lockedVideoOffersPlansAndOnlyAPaidPlanMakesAMember() {
        MainActivity main = startMain();
        RecyclerView list = mainPage(main, 2).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // The lock icon on the first row marks the viewer as a non-member.
        assertTrue(list.getChildAt(0).findViewById(R.id.lock_iv).isShown());

        // Without a test purchase, choosing plan1 leaves KOTLIN false and opens no page.
        subscribe(list, R.id.plan1_cl);
        assertFalse((boolean) SpUtils.getValue("share_member", "KOTLIN", false));
        assertNull(shown(main, AnnaWebFragment.class));

        BillingClient.setTestPurchase("plan3");
        try {
            subscribe(list, R.id.plan3_cl);
            assertTrue((boolean) SpUtils.getValue("share_member", "KOTLIN", false));
        } finally {
            BillingClient.setTestPurchase(null);
        }
    }

    @Test
    public void lessonListOpensTheTappedLesson() {
        MainActivity main = startMain();
        RecyclerView first = mainPage(main, 7).getView().findViewById(R.id.anna_rv);
        waitFor(() -> first.getChildCount() == 3);
        // away and back: the lessons are listed once
        mainPage(main, 0);
        RecyclerView list = mainPage(main, 7).getView().findViewById(R.id.anna_rv);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Lesson 2 Kore wa nan desu ka", "What's this?"), texts(list.getChildAt(1)));
        list.getChildAt(1).findViewById(R.id.img_iv).performClick();
        waitFor(() -> shown(main, AnnaWebFragment.class) != null);
        WebView page = shown(main, AnnaWebFragment.class).getView().findViewById(R.id.webview);
        // Lesson 2's link is joined onto nhkWebBaseUrl.
        assertEquals(base() + "lesson/english/learn/list/02/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void kanaChartOpensADetailToDrawOn() {
        MainActivity main = startMain();
        RecyclerView chart = mainPage(main, 8).getView().findViewById(R.id.character_rv);
        waitFor(() -> chart.getChildCount() > 5);
        // All 96 chart cells are in the adapter even though only some are laid out.
        assertEquals(96, chart.getAdapter().getItemCount());
        waitFor(() -> ((ImageView) chart.getChildAt(5).findViewById(R.id.character_iv)).getDrawable() != null);
        List<Syllable> kana = new ArrayList<>(KanaSyllabary.syllabaryHiragana);
        kana.addAll(KanaSyllabary.syllabaryKatakana);
        for (int i = 0; i < kana.size(); i++) {
            // The first 46 entries are hiragana; each drawable name is h or k followed by the
            // syllable code, and a 0 identifier means the image is missing.
            String name = (i < 46 ? "h" : "k") + kana.get(i).getCode();
            assertNotEquals(name, 0, main.getResources().getIdentifier(name, "drawable", main.getPackageName()));
        }

        chart.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.character_iv).performClick();
        waitFor(() -> shown(main, CharacterDetailFragment.class) != null);
        View detail = shown(main, CharacterDetailFragment.class).getView();
        TextView name = detail.findViewById(R.id.pron_tv);
        // Position 5 in the chart is KA.
        assertEquals("KA", name.getText().toString());

        // the secret: eleven quick taps on the kana at index 5
        View picture = detail.findViewById(R.id.pro_iv);
        // Ten taps leave the egg flag false; the eleventh sets it.
        for (int i = 0; i < 10; i++) picture.performClick();
        assertFalse((boolean) SpUtils.getValue("share_config", "egg", false));
        picture.performClick();
        assertTrue((boolean) SpUtils.getValue("share_config", "egg", false));

        DrawCharEventView pad = detail.findViewById(R.id.drawView);
        detail.findViewById(R.id.editImage).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        sizes.findViewById(R.id.large_brush).performClick();
        // The large brush is 30, and choosing it dismisses the size dialog.
        assertEquals(30f, pad.getLastBrushSize(), 0f);
        assertFalse(sizes.isShowing());

        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN must return true, or the pad would not get the move and up events.
        assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 60, 0));
        // the stroke is kept on the pad's bitmap with the chosen brush (30dp)
        ShadowCanvas drawn = shadowOf(pad.bitmapCanvas);
        assertEquals(1, drawn.getPathPaintHistoryCount());
        // The stored brush size is in dp; the paint width is in pixels, 30 × density, so density
        // 2.0 gives 60.
        assertEquals(30 * main.getResources().getDisplayMetrics().density, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0.01f);
        detail.findViewById(R.id.cleanImage).performClick();

        detail.findViewById(R.id.nextImage).performClick();
        // Next moves from KA to the following kana, KI.
        assertEquals("KI", name.getText().toString());
    }

    /**
     * Tapping the locked first row opens the plan popup; picking a plan and pressing sub must
     * close it whether or not a purchase results.
     */
    private void subscribe(RecyclerView list, int plan) {
        list.getChildAt(0).findViewById(R.id.kiji_cv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(plan).performClick();
        popup.findViewById(R.id.sub).performClick();
        assertFalse(popup.isShowing());
    }

    private static String base() {
        // Feed, lesson and web URLs are all built on nhkWebBaseUrl.
        return RetrofitClient.nhkWebBaseUrl;
    }

    private static String title(RecyclerView list, int position) {
        // Scrolling first is needed because off-screen rows have no view holder; unlike rowTitle,
        // this reads title_tv.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_tv)).getText().toString();
    }
}
