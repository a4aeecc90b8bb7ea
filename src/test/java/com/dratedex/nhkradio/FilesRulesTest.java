/*
 * Checks how the main screen finds downloaded audio by news id and rebuilds its list of cached
 * file names from the storage directory. It also checks that a failed download deletes the file
 * left under its name, and which month-old files the start-up clean-up removes. Both tests create
 * small files with touch, start the main activity with startMain, then poll with waitFor, because
 * the app does this work away from the test's own calls. MainActivity.storageDir is read only
 * after startMain has run.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.FavArticleDao;
import com.dratedex.nhkradio.holder.ArticleEventHolder;
import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.ui.MainActivity;
import com.dratedex.nhkradio.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The rules under the news list, audio, bulk download and downloaded audio: finding and counting downloaded files, failed downloads, the start-up clean-up. */
public class FilesRulesTest extends AppTestBase {
    /**
     * News ids shared by both tests; every file name built below puts the id at its start,
     * followed by other text.
     */
    private static final String SNOW = "k10014315321000", STATION = "k10014315501000", VEGETABLES = "k10014315611000";

    @Test
    public void downloadedFilesAreFoundByIdAndFailedDownloadsLeaveNone() throws Exception {
        MainActivity main = startMain();
        File dir = new File(MainActivity.storageDir);
        File snow = touch(dir, SNOW + "KHNPJ雪.mp3");
        touch(dir, "memo.txt");
        touch(dir, STATION + "KHNPJ駅.mp3.tmp");
        // findCachedFile gives the absolute path of the file named with the id at its start, and
        // the string NO_RESULT, not null, when no file matches.
        assertEquals(snow.getAbsolutePath(), MainActivity.findCachedFile(SNOW));
        assertEquals("NO_RESULT", MainActivity.findCachedFile(VEGETABLES));
        // The id appears both as a path segment and as the base name of the audio file, and
        // extractNewsId returns it.
        assertEquals(SNOW, MainActivity.extractNewsId("http://host/news/easy/" + SNOW + "/" + SNOW + ".mp3"));

        // This name has no file behind it. The refresh must drop it and also skip memo.txt and the
        // .tmp file, so only the finished .mp3 remains.
        MainActivity.cachedFileNames.add("gone.mp3");
        // refreshCachedFiles is private, so it is reached by reflection and invoked on the started
        // activity.
        Method refresh = MainActivity.class.getDeclaredMethod("refreshCachedFiles");
        refresh.setAccessible(true);
        refresh.invoke(main);
        assertEquals(List.of(snow.getName()), MainActivity.cachedFileNames);

        // a download that fails (no network) removes what an earlier attempt left under its name
        File partial = touch(dir, VEGETABLES + "KHNPJ野菜.mp3");
        // Nothing listens on port 1 of the loopback address, so the download that the event below
        // starts cannot connect.
        StandInServer.pointAppAt("http://127.0.0.1:1/");
        Article vegetables = new Article();
        vegetables.setNews_id(VEGETABLES);
        vegetables.setTitle("野菜");
        vegetables.setNews_easy_voice_uri(VEGETABLES + ".mp3");
        // Posting an ArticleEventHolder on the default EventBus is what starts the article's audio
        // download.
        EventBus.getDefault().post(new ArticleEventHolder(vegetables));
        waitFor(() -> !partial.exists());
        assertTrue(snow.exists());
    }

    @Test
    public void startUpCleanupDeletesMonthOldFilesOfNoFavourite() throws IOException {
        // The names carry a date 30 days back. The file dated 29 days back, created further down,
        // is one day younger and must be kept.
        String day = DateUtils.formatDateOffset(-30, "yyyy-MM-dd");
        // The directory is built from the external storage root because these files must exist
        // before the activity starts.
        File dir = new File(Environment.getExternalStorageDirectory(), "nhk");
        // with no favourite at all
        File alone = touch(dir, SNOW + day + ".mp3");
        startMain();
        waitFor(() -> !alone.exists());
        // The first activity is torn down through its controller, so the second startMain creates
        // a new activity that runs the clean-up again.
        controllers.remove(0).pause().stop().destroy();

        FavArticleDao favourites = DatabaseManager.getInstance().daoSession.favArticleDao;
        favourites.insert(new FavArticle(null, "雪", "<p>雪</p>", "2024-01-12", SNOW));
        favourites.insert(new FavArticle(null, "駅", "<p>駅</p>", "2024-01-12", STATION));
        // This favourite has an empty news id. The clean-up must still keep the files of the two
        // favourites that have ids.
        favourites.insert(new FavArticle(null, "都心で積雪", "<p>積雪</p>", "2024-01-12", ""));
        File snow = touch(dir, SNOW + day + ".mp3");
        File station = touch(dir, STATION + day + ".mp3");
        File old = touch(dir, VEGETABLES + day + ".mp3");
        File newer = touch(dir, VEGETABLES + DateUtils.formatDateOffset(-29, "yyyy-MM-dd") + ".mp3");
        startMain();
        // Waiting for .nomedia as well as the deletion makes sure start-up has got that far before
        // the surviving files are checked.
        waitFor(() -> !old.exists() && new File(dir, ".nomedia").exists());
        assertTrue(snow.exists() && station.exists() && newer.exists());
    }

    /**
     * Creates the directory if needed and writes three bytes, so the file is not empty, then
     * returns it.
     */
    private static File touch(File dir, String name) throws IOException {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), new byte[] {1, 2, 3}).toFile();
    }
}
