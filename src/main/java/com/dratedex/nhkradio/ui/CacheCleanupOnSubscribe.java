/*
 * Acts as the source of an Rx Observable that tidies the download folder at
 * MainActivity.storageDir. It loads the favourite articles from the database, makes sure the
 * folder holds a .nomedia file, then deletes each file whose name contains the date thirty days
 * before today in yyyy-MM-dd form, emitting the Boolean from each File.delete call, and calls
 * onCompleted at the end.
 */
package com.dratedex.nhkradio.ui;

import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class CacheCleanupOnSubscribe implements Observable.OnSubscribe {
    final MainActivity activity;

    CacheCleanupOnSubscribe(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;

        List<FavArticle> favArticles = DatabaseManager.getInstance().daoSession
                .favArticleDao.loadAll();
        // Only names containing this exact day string match, so a file dated thirty-one days back
        // is not matched by this pass.
        String dateMonthAgo = DateUtils
                .formatDateOffset(-30,
                        "yyyy-MM-dd");
        File cacheFileDir = new File(MainActivity.storageDir);
        File[] files = cacheFileDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; then nothing is created
        // or deleted and only completion is signalled.
        if (files != null && files.length > 0) {
            // make sure the download folder holds a .nomedia file
            boolean noMediaExisted = false;
            for (File file : files) {
                // Any name containing nomedia counts, not only the exact .nomedia.
                if (file.getName().contains("nomedia")) {
                    noMediaExisted = true;
                    break;
                }
            }
            if (!noMediaExisted) {
                try {
                    File noMediaFile = new File(MainActivity.storageDir, ".nomedia");
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            for (File file : files) {
                // A file of that day is deleted unless its name holds a favourite's id.
                if (file.getName().contains(dateMonthAgo) && favArticles != null
                        && !isFavourite(file.getName(), favArticles)) {
                    try {
                        subscriber.onNext(file.delete());
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        }
        subscriber.onCompleted();
    }

    private static boolean isFavourite(String name, List<FavArticle> favArticles) {
        for (FavArticle favArticle : favArticles) {
            // Favourites with an empty id are skipped, since every string contains the empty
            // string and such an entry would protect all files.
            if (!favArticle.getNewsId().isEmpty() && name.contains(favArticle.getNewsId())) {
                return true;
            }
        }
        return false;
    }
}
