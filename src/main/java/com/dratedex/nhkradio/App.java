/*
 * Application subclass that sets up process-wide state at startup. attachBaseContext wraps the
 * base context with LanguagesManager and installs multidex. onCreate then stores the application
 * context statically, creates the database singleton, reads the version code, runs the segmenter
 * once and initializes the style and language helpers. The static helpers rely on that stored
 * context, so they work only after onCreate has run.
 */
package com.dratedex.nhkradio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.atilika.kuromoji.ipadic.Token;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.util.SpUtils;
import com.hjq.language.LanguagesManager;
import com.zgh.stylelib.style.StyleHelper;

import im.dacer.kata.core.KataCore;
import im.dacer.kata.segment.Segmenter;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;

import java.util.List;

public class App extends MultiDexApplication {
    public static String versionCode;
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before it reaches super, so the context the application
        // holds carries the language settings LanguagesManager applies.
        super.attachBaseContext(LanguagesManager.attach(base));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This must be set before DatabaseManager.getInstance, because that constructor reads
        // App.getContext(); in the reverse order it would receive null.
        appContext = getApplicationContext();

        DatabaseManager.getInstance();

        // If the package lookup fails, versionCode stays an empty string rather than null.
        versionCode = "";
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Once a segmenter is emitted, an empty string is segmented, the tokens are flattened and
        // gathered into a list, and the observer ignores both the result and any error.
        KataCore
                .observeSegmenter()
                .map(new Function<Segmenter, List<Token>>() {
                    @Override
                    public List<Token> apply(Segmenter segmenter) throws Exception {
                        return segmenter.segment("");
                    }
                })
                .flatMap(new Function<List<Token>, Observable<Token>>() {
                    @Override
                    public Observable<Token> apply(List<Token> tokenCollection) throws Exception {
                        return Observable.fromIterable(tokenCollection);
                    }
                })
                .toList()
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object tokens) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        StyleHelper.init(this, "wangyi", "baidu", "day");

        LanguagesManager.init(this);
    }

    /**
     * Returns true only while the stored flag is true, and it defaults to true when absent. It
     * writes false on that call, so later calls return false. Any exception yields false.
     */
    public static boolean isFirstIn() {
        try {
            Boolean isFirst = (Boolean) SpUtils.getValue("share_config", "IS_FIRST_IN", true);
            if (isFirst) {
                SpUtils.putValue("share_config", "IS_FIRST_IN", false);
            }
            return isFirst;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty string when the package lookup fails; appContext must already be set by
     * onCreate.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
