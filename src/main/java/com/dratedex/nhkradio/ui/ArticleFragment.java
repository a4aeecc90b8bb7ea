/*
 * Shows one article in a WebView in one of three modes, chosen by the CONTENT_TYPE argument: 101
 * for a news article kept in the Article table, 102 for a level article passed as a RecordBean,
 * and 103 for a saved favourite. initView reads the arguments, finds or creates the database row,
 * and wires the title menu. initData configures the WebView; for a news article it either reuses
 * stored HTML or fetches the article page and its dictionary page together, and then hands off to
 * loadContent. loadContent builds, stores and displays the page, and starts fetching the alternate
 * level version. Words tapped in the page reach showInfoFromJs through the "translate" JavaScript
 * interface, and LabelHolder events arrive through EventBus; both paths check the
 * CachedTranslation table before calling a translation service. Audio plays through one
 * MediaPlayer, which this fragment also exposes to a MediaController, and the playerError flag
 * gates those control methods.
 */
package com.dratedex.nhkradio.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.afollestad.materialdialogs.MaterialDialog;
import com.atilika.kuromoji.ipadic.Token;
import com.bumptech.glide.Glide;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.api.ApiService;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.ArticleDao;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.gen.FavArticleDao;
import com.dratedex.nhkradio.holder.ArticleEventHolder;
import com.dratedex.nhkradio.holder.ArticleUpdate;
import com.dratedex.nhkradio.holder.LabelHolder;
import com.dratedex.nhkradio.model.Article;
import com.dratedex.nhkradio.model.BaiduTranslation;
import com.dratedex.nhkradio.model.CachedTranslation;
import com.dratedex.nhkradio.model.Dic;
import com.dratedex.nhkradio.model.DicWithIndex;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.model.RecordBean;
import com.dratedex.nhkradio.model.YoudaoTranslation;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.FabBehaviour;
import com.dratedex.nhkradio.util.Md5Utils;
import com.dratedex.nhkradio.util.NetworkUtil;
import com.dratedex.nhkradio.util.QuoteUtils;
import com.dratedex.nhkradio.util.SnackbarUtils;
import com.dratedex.nhkradio.util.ToastUtils;
import com.google.gson.Gson;
import com.zgh.stylelib.style.StyleHelper;

import im.dacer.kata.core.KataCore;
import im.dacer.kata.core.ui.KataLauncher;
import im.dacer.kata.core.util.TokenConverter;
import im.dacer.kata.segment.SegmentHelper;
import im.dacer.kata.segment.Segmenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * The class implements the MediaPlayer listener interfaces and MediaPlayerControl, so the
 * MediaController built in onPrepared drives mediaPlayer through this object's start, pause,
 * seekTo and position methods. Only the prepared and buffering listeners are actually registered
 * on the player.
 */
public class ArticleFragment extends BaseFragment implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl {
    // 101: news article, 102: level article, 103: favourite article
    private int contentType;

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.easykata_btn)
    FloatingActionButton mEasyKataBtn;
    @BindView(R.id.change_level_btn)
    FloatingActionButton mChangeLvBtn;
    @BindView(R.id.play_btn)
    FloatingActionButton mPlayBtn;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.header_iv)
    ImageView headerIv;
    /**
     * The video player is shown only when the article or record has a movie URI. In that case the
     * static header image is hidden, so exactly one of jzvdStd and headerIv is visible.
     */
    @BindView(R.id.jz_video)
    JzvdStd jzvdStd;
    /**
     * Shown while audio is being prepared. It is hidden by onPrepared, by the error listener for
     * cached files, and on every onResume.
     */
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Filled on an IO thread by the zip in initData and assigned again in its combiner.
     * loadContent(false) reads it on the main thread, so it must be non-null before that call.
     */
    private Document articleDoc = null;
    /**
     * The dictionary page fetched next to articleDoc. loadContent(false) cuts a JSON-like block
     * out of its body to build the glossary.
     */
    private Document dicDoc = null;
    /**
     * The level-version page fetched in loadContent. It is read in onCompleted, because onNext
     * ignores the emitted value.
     */
    Document newsDoc = null;

    private int requestCode = 105;
    /**
     * Computed at the end of initView for modes 101 and 102. It gates only streaming from the
     * network; a cached audio file plays whatever its value.
     */
    private boolean canPlayAudio = false;
    private boolean isLoading = false;
    private boolean autoPlay = true;
    /**
     * Stays empty for modes 102 and 103. A favourite saved with an empty news id later takes the
     * HTML-unwrapping branch in loadContent instead of bindKataClick.
     */
    private String newsId = "";
    private String date;
    private Article article;
    private Article dbArticle;
    /**
     * Parsed with Float.parseFloat in onPrepared. Mode 101 overwrites it from the SPEED argument,
     * and the other modes keep "1.0".
     */
    private String speed = "1.0";
    private MediaController mediaController;
    private MediaPlayer mediaPlayer;
    private int bufferPercent;
    /**
     * Set by both error listeners and by getCurrentPosition on IllegalStateException. While it is
     * true, start, pause, seekTo, getDuration and getCurrentPosition do nothing or return 0. The
     * next play tap clears it and rebuilds the source.
     */
    private boolean playerError = false;
    /**
     * Passed to setLooping each time a new source is prepared. Changing it later has no effect on
     * a source that is already playing.
     */
    private boolean loop = false;

    //情報系
    private RecordBean recordBean;
    private FavArticle favArticle;
    private String title;
    /**
     * The HTML saved into favourites when the news view is shown. On the freshly built path it
     * keeps the ruby readings even when furigana is off, because only displayHtml is stripped.
     */
    private String fullHtml;
    /**
     * The HTML shown when furigana is off, with every <rt>…</rt> block removed. It is also the
     * source text bindKataClick uses for the news view.
     */
    private String displayHtml;
    /**
     * A clone of article whose news id has "lv" appended. It is stored as its own Article row, and
     * its detail is filled from the level page.
     */
    Article levelArticle;
    /**
     * The body and additional text of the level page with ruby readings removed. It is persisted
     * on levelArticle and passed to bindKataClick when the level view is shown.
     */
    String dicDetail;
    /**
     * Maps a word to its running segmentation job. A new request for the same word disposes the
     * old job first, and onDestroy disposes any jobs still running.
     */
    Map<String, Disposable> translationRequests = new HashMap<>();

    //情報系＿＿完
    private boolean picMode;
    /**
     * The value "1" selects the Youdao request and the cache language key "0". Any other value
     * uses the Baidu request keyed by languageSetting.
     */
    String selectTool;
    /**
     * Read by requestTranslation as "0" to "3", which map to zh, en, cht and kor. Any other value
     * falls back to en. It is also the cache language key when selectTool is not "1".
     */
    String languageSetting;
    /**
     * An integer percentage for the WebView text zoom. For example, "120" gives 120 %, a
     * non-numeric value gives 250, and an empty or null value leaves the WebView default.
     */
    private String textSize;
    private boolean nightMode;
    private boolean onlyWifi;
    /**
     * Toggled by item 3 of the news title menu, which then reloads from the stored HTML.
     */
    private boolean furiganaEnabled;

    /**
     * Set when the user switches to the level view before its page has arrived. The fetch's
     * onCompleted then shows the level article and clears the flag.
     */
    boolean pendingLevelArticle = false;
    /**
     * Flipped by the change-level button. It also decides whether the favourite menu saves
     * levelArticle or the news article.
     */
    boolean showingLevelArticle = false;
    /**
     * Set when the level page fetch fails. After that, the change-level button only shows a toast
     * and no longer flips the view.
     */
    boolean newsUnavailable = false;

    /**
     * Holds only the zip subscription from initData. onDestroyView unsubscribes it; the other
     * streams end through the lifecycle binding.
     */
    private Subscription subscription;


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_collapsing;
    }

    /**
     * Runs before initData and prepares state per mode: the database row and title menu for news,
     * the video header and menu for level records, and the arguments for favourites. Without
     * arguments contentType stays 0, which none of the branches below handle except the network
     * check.
     */
    @Override
    protected final void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) contentType = bundle.getInt("CONTENT_TYPE");
        // The player is created in every mode, and its prepared listener is set once here. The
        // buffering and error listeners are set again each time a source is chosen in the play
        // handler.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        if (contentType != 103) {
            // With readAgain false, the defaults from prefs.xml are written only if they were
            // never applied. This gives pic_mode_select a defined value on first launch.
            PreferenceManager.setDefaultValues(App.getContext(), R.xml.prefs, false);
            // When true, the header picture is not loaded, and the app bar is hidden in initData
            // and loadContent instead.
            picMode = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("pic_mode_select", false);


            if (contentType == 101) {
                if (bundle != null) {
                    article = bundle.getParcelable("article_argument");
                    selectTool = bundle.getString("SELECT_TOOL");
                    languageSetting = bundle.getString("LANGUAGE_SETTING");
                    textSize = bundle.getString("TEXT_SIZE");
                    nightMode = bundle.getBoolean("NIGHTMODE");
                    onlyWifi = bundle.getBoolean("ONLY_WIFI");
                    furiganaEnabled = bundle.getBoolean("FURIGARA");
                    speed = bundle.getString("SPEED");
                    loop = bundle.getBoolean("LOOP");
                }

                try {
                    // Rows are matched by news id, and the first match is reused, so HTML
                    // generated on an earlier opening is found again. An unknown id inserts the
                    // passed article, which then becomes dbArticle.
                    List existingArticles = MainActivity.getArticleDao().queryBuilder().where(ArticleDao.Properties.newsId.eq(article.getNews_id())).list();
                    if (existingArticles == null || existingArticles.size() == 0) {
                        //不存在
                        MainActivity.getArticleDao().insert(article);
                        dbArticle = article;
                    } else {
                        //存在
                        dbArticle = (Article) existingArticles.get(0);

                    }
                } catch (Exception e) {
                    // Any failure in the lookup or insert removes the row for this article, leaves
                    // the screen and shows an error toast. The rest of initView still runs
                    // afterwards.
                    MainActivity.getArticleDao().delete(article);
                    activity.onBackPressed();
                    ToastUtils.showShortToast(getString(R.string.error));
                }


                if (!TextUtils.isEmpty(article.getNews_web_movie_uri())) {
                    jzvdStd.setVisibility(View.VISIBLE);
                    // The stream address is built from the movie URI as an HLS master playlist,
                    // and the article image is used as the player thumbnail.
                    jzvdStd.setUp("https://nhks-vh.akamaihd.net/i/news/" + article.getNews_web_movie_uri() + "/master.m3u8", "");
                    Glide.with(this).load(article.getRealImageAddress()).centerCrop().crossFade().dontAnimate().into(jzvdStd.thumbImageView);
                    headerIv.setVisibility(View.GONE);
                } else {
                    jzvdStd.setVisibility(View.GONE);
                    headerIv.setVisibility(View.VISIBLE);
                }
                (titleTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.news_option)
                                .items(R.array.news_option)
                                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                EventBus.getDefault().post(new ArticleEventHolder(article));
                                                break;
                                            case 1:
                                                // The favourite is built from whichever article is
                                                // on screen. Duplicates are detected by title only:
                                                // if a favourite with the same title exists, nothing
                                                // is inserted, but the "added" snackbar is still
                                                // shown.
                                                FavArticle favArticle = new FavArticle();
                                                if (showingLevelArticle) {
                                                    //regular
                                                    favArticle.setTitle(levelArticle.getTitle());
                                                    favArticle.setContent(levelArticle.getArticleDetail());
                                                    favArticle.setDate(date);
                                                    favArticle.setNewsId(levelArticle.getNews_id());
                                                    List dbList = getFavArticleDao().queryBuilder().where(FavArticleDao.Properties.title.eq(favArticle.getTitle())).list();
                                                    if (dbList.size() == 0) {
                                                        getFavArticleDao().insert(favArticle);
                                                    }
                                                } else {
                                                    //easy
                                                    favArticle.setTitle(title);
                                                    favArticle.setContent(fullHtml);
                                                    favArticle.setDate(date);
                                                    favArticle.setNewsId(newsId);
                                                    List dbList = getFavArticleDao().queryBuilder().where(FavArticleDao.Properties.title.eq(favArticle.getTitle())).list();
                                                    if (dbList.size() == 0) {
                                                        getFavArticleDao().insert(favArticle);
                                                    }
                                                }
                                                SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, getString(R.string.added_fav)).show();
                                                break;
                                            case 2:
                                                EventBus.getDefault().post(new ArticleUpdate(article));
                                                break;
                                            case 3:
                                                furiganaEnabled = !furiganaEnabled;
                                                // This takes the stored path, which relies on
                                                // loadContent(false) having already saved the detail
                                                // on dbArticle. It also rebinds the buttons and
                                                // repeats the level-article lookup.
                                                loadContent(true);
                                                break;
                                        }
                                        return true;
                                    }
                                })
                                .positiveText(R.string.ok)
                                .show();
                    }
                });
            } else if (contentType == 102 && bundle != null) {
                // The level branch runs only with a bundle. It reads no furigana, speed or loop
                // values, so those fields keep their defaults.
                recordBean = bundle.getParcelable("level_article_argument");
                selectTool = bundle.getString("SELECT_TOOL");
                languageSetting = bundle.getString("LANGUAGE_SETTING");
                textSize = bundle.getString("TEXT_SIZE");
                nightMode = bundle.getBoolean("NIGHTMODE");
                onlyWifi = bundle.getBoolean("ONLY_WIFI");
                if (recordBean != null && !TextUtils.isEmpty(recordBean.getVideo())) {
                    jzvdStd.setVisibility(View.VISIBLE);
                    jzvdStd.setUp("https://nhks-vh.akamaihd.net/i/news/" + recordBean.getVideo() + "/master.m3u8", "");
                    Glide.with(this).load(recordBean.getImage()).centerCrop().crossFade().dontAnimate().into(jzvdStd.thumbImageView);
                    headerIv.setVisibility(View.GONE);
                } else {
                    jzvdStd.setVisibility(View.GONE);
                    headerIv.setVisibility(View.VISIBLE);
                }
                // This menu uses R.array.news_option2, and only index 0, save as favourite, is
                // handled. Selecting any other item just closes the dialog.
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.news_option)
                                .items(R.array.news_option2)
                                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                FavArticle favArticle = new FavArticle();
                                                if (showingLevelArticle) {
                                                    favArticle.setTitle(levelArticle.getTitle());
                                                    favArticle.setContent(levelArticle.getArticleDetail());
                                                    favArticle.setDate(date);
                                                    favArticle.setNewsId(levelArticle.getNews_id());
                                                    List dbList = getFavArticleDao().queryBuilder().where(FavArticleDao.Properties.title.eq(favArticle.getTitle())).list();
                                                    if (dbList.size() == 0) {
                                                        getFavArticleDao().insert(favArticle);
                                                    }
                                                } else {
                                                    favArticle.setTitle(title);
                                                    favArticle.setContent(fullHtml);
                                                    favArticle.setDate(date);
                                                    favArticle.setNewsId(newsId);
                                                    List dbList = getFavArticleDao().queryBuilder().where(FavArticleDao.Properties.title.eq(favArticle.getTitle())).list();
                                                    if (dbList.size() == 0) {
                                                        getFavArticleDao().insert(favArticle);
                                                    }
                                                }
                                                SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, getString(R.string.added_fav)).show();
                                                break;
                                        }
                                        return true;
                                    }
                                })
                                .positiveText(R.string.ok)
                                .show();
                    }
                });
            }
            int currentNetworkType = NetworkUtil.getNetworkType(App.getContext());
            // Type 0 counts as no connection and type 1 as Wi-Fi. For example, type 0 always gives
            // false; type 2 gives false when onlyWifi is set and true when it is not.
            canPlayAudio = !(currentNetworkType == 0 || (onlyWifi && currentNetworkType != 1));
        } else {
            if (bundle != null) {
                // Favourites take their text from the FAV_NEWS2 parcel. The app bar is hidden and
                // the title's trailing menu icon is removed, because favourites have no title
                // menu. Failures here are only printed.
                favArticle = bundle.getParcelable("FAV_NEWS2");
                textSize = bundle.getString("TEXT_SIZE");
                languageSetting = bundle.getString("LANGUAGE_SETTING");
                selectTool = bundle.getString("SELECT_TOOL");
                nightMode = bundle.getBoolean("NIGHTMODE");
                furiganaEnabled = bundle.getBoolean("FURIGARA");
            }
            try {
                appbar.setVisibility(View.GONE);
                titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected final void initData() {
        // Configures the WebView, tints the buttons and, for news, chooses between stored and
        // fetched content. JavaScript is enabled so the generated page's onPrompt function can
        // call showInfoFromJs.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // An unparsable size such as "large" falls into the catch and gives a zoom of 250 %.
        if (!TextUtils.isEmpty(textSize)) {
            try {
                webSettings.setTextZoom(Integer.valueOf(textSize));
            } catch (Exception e) {
                webSettings.setTextZoom(250);
            }
        }
        // The app bar takes MainActivity.themeColor. All three buttons are tinted teal in night
        // mode and with the accent colour otherwise.
        appbar.setBackgroundDrawable(new ColorDrawable(MainActivity.themeColor));
        if (nightMode) {
            mPlayBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal)));
            mEasyKataBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal)));
            mChangeLvBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal)));
        } else {
            mPlayBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            mEasyKataBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            mChangeLvBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        // The change-level button starts hidden and without its CoordinatorLayout behaviour.
        // loadContent makes it visible and attaches a FabBehaviour only once level content exists.
        mChangeLvBtn.setVisibility(View.INVISIBLE);
        ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(null);
        if (contentType == 101) {
            mEasyKataBtn.setVisibility(View.VISIBLE);

            //本文
            if (dbArticle != null) {
                // The buttons stay disabled until loadContent has produced the text and ids their
                // handlers read.
                mPlayBtn.setEnabled(false);
                mEasyKataBtn.setEnabled(false);
                mChangeLvBtn.setEnabled(false);
                // The header picture loads only when the address is non-empty and not the
                // "EXCEPTION" marker, and picMode is off. With picMode on, the app bar is hidden.
                // With no usable address, the app bar height is set to 0, which collapses it while
                // keeping it in the layout.
                if (!TextUtils.isEmpty(dbArticle.getRealImageAddress())
                        && !dbArticle.getRealImageAddress().equals("EXCEPTION")) {
                    if (!picMode) {
                        Glide.with(this).load(dbArticle.getRealImageAddress()).centerCrop().crossFade().dontAnimate().into(headerIv);
                    } else {
                        appbar.setVisibility(View.GONE);
                    }
                } else {
                    ViewGroup.LayoutParams params = appbar.getLayoutParams();
                    params.height = 0;
                    appbar.setLayoutParams(params);
                }
                // Stored detail is reused without any network request. Otherwise the progress bar
                // is shown and both pages are fetched.
                if (dbArticle != null && !TextUtils.isEmpty(dbArticle.getArticleDetail())) {
                    //本地存在,直接加载
                    loadContent(true);
                } else {
                    //本地不存在,加载网页&单语词典

                    if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.VISIBLE);
                    // zip emits only after both fetches have produced a document. A failure in
                    // either one goes to onError, which hides the progress bar and leaves the page
                    // empty with the buttons disabled. Each source is bound to the fragment
                    // lifecycle, and the whole subscription is also kept for onDestroyView.
                    subscription = Observable.zip(
                            Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object o) {
                                    Subscriber subscriber = (Subscriber) o;
                                    try {
                                        // A blocking Jsoup request running on the IO scheduler.
                                        // Any exception, including a failed connection, is sent to
                                        // onError.
                                        articleDoc = Jsoup.connect(article.getWebAddress()).get();
                                        new StringBuilder("jsoup: ").append(articleDoc.text().substring(0, 20));
                                        subscriber.onNext(articleDoc);
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                        e.printStackTrace();
                                    }
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject)),
                            Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object o) {
                                    Subscriber subscriber = (Subscriber) o;
                                    try {
                                        dicDoc = Jsoup.connect(article.getDicAddress()).get();
                                        subscriber.onNext(dicDoc);
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                        e.printStackTrace();
                                    }
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject)),
                            new Func2() {
                                // The combiner stores both documents in the fields that
                                // loadContent(false) reads, and emits true only when both are
                                // non-null.
                                @Override
                                public Object call(Object o, Object o2) {
                                    Document articleDocument = (Document) o;
                                    Document dicDocument = (Document) o2;
                                    dicDoc = dicDocument;
                                    articleDoc = articleDocument;
                                    return articleDocument != null && dicDocument != null;
                                }
                            })
                            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {
                            //nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                            new StringBuilder("onError: ").append(Log.getStackTraceString(e));
                        }

                        @Override
                        public void onNext(Boolean bothLoaded) {
                            if (bothLoaded) {
                                loadContent(false);
                            }
                        }
                    });
                }
                // Play taps are observed through RxView and bound to the lifecycle. The first tap,
                // or the first tap after a player error, builds a source; later taps only show the
                // controller again.
                com.jakewharton.rxbinding.view.RxView.clicks(mPlayBtn).compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // mediaController is created only in onPrepared, so a null value
                                // means no source has ever finished preparing. For example, a
                                // second tap during a slow stream preparation resets the player
                                // and starts again.
                                if (mediaController == null || playerError) {
                                    playerError = false;
                                    // A tap while the last source is still preparing starts over.
                                    mediaPlayer.reset();

                                    // findCachedFile returns the string "NO_RESULT" when there is
                                    // no local audio. Otherwise it returns a path, which is used
                                    // without checking canPlayAudio.
                                    String cachedFile = MainActivity.findCachedFile(article.getNews_id());
                                    //设置音频源的地址
                                    if (!cachedFile.equals("NO_RESULT")) {
                                        try {
                                            // The stream is closed as soon as setDataSource
                                            // returns. The player keeps the descriptor it was
                                            // given for the rest of preparation.
                                            try (FileInputStream fileInputStream = new FileInputStream(new File(cachedFile))) {
                                                mediaPlayer.setDataSource(fileInputStream.getFD());
                                            }
                                            //使用stream类型
                                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            //准备并播放音频
                                            mediaPlayer.setOnBufferingUpdateListener(ArticleFragment.this);
                                            // Preparation is asynchronous: onPrepared, registered
                                            // in initView, creates the controller and starts
                                            // playback. Looping and the error listener are set
                                            // right after the prepareAsync call.
                                            mediaPlayer.prepareAsync();
                                            mediaPlayer.setLooping(loop);
                                            // On a decoding or playback error, the player is
                                            // reset, the controls and spinner are hidden, and
                                            // playerError makes the next tap rebuild the source.
                                            // Returning false does not mark the error as handled.
                                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                @Override
                                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                                    if (mp != null) {
                                                        mp.reset();
                                                    }
                                                    if (mediaController != null) {
                                                        mediaController.hide();
                                                    }
                                                    playerError = true;
                                                    if (loadingPb != null) loadingPb.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            });
                                        } catch (Exception e) {
                                            // If the cached file cannot be opened or prepared, it
                                            // is deleted and the error is printed. The spinner
                                            // below is still made visible.
                                            new File(cachedFile).delete();
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Streaming is refused on no connection, or on a non-Wi-Fi
                                        // connection when onlyWifi is set. The toast is shown and
                                        // the method returns before the spinner appears.
                                        if (!canPlayAudio) {
                                            ToastUtils.showShortToast(R.string.checkWifi);
                                            return;
                                        }
                                        try {
                                            // An IOException here is only printed, and
                                            // prepareAsync is still called on the same player.
                                            mediaPlayer.setDataSource(article.getAudioAddress());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        //使用stream类型
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        //准备并播放音频
                                        mediaPlayer.setOnBufferingUpdateListener(ArticleFragment.this);
                                        mediaPlayer.prepareAsync();
                                        mediaPlayer.setLooping(loop);
                                        // Unlike the listener for cached files, this one only
                                        // resets the player and sets playerError. It leaves the
                                        // controller and spinner as they are.
                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                mp.reset();
                                                playerError = true;
                                                return false;
                                            }
                                        });
                                    }
                                    // The spinner shows for both sources until onPrepared, an
                                    // error listener or onResume hides it.
                                    if (loadingPb != null) loadingPb.setVisibility(View.VISIBLE);
                                } else {
                                    // Once a source is prepared and no error is flagged, a tap
                                    // only brings back the media controls.
                                    mediaController.show();
                                }
                            }
                        });
            }
        } else {
            // Modes 102 and 103 need no fetch here; loadContent(false) builds their page directly
            // from the arguments.
            loadContent(false);
        }
    }

    @SuppressLint("RestrictedApi")
    private void loadContent(boolean hasStored) {
        mWebView.addJavascriptInterface(this, "translate");


        if (contentType == 101) {
            // Hides the progress bar that initData showed while fetching.
            if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
            String html = "";
            titleTv.setText(article.getTitle());
            // The trailing dots icon marks the title as the entry point to the menu set up in
            // initView.
            titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_dots_vertical_grey600_24dp), null);
            if (hasStored) {
                if (dbArticle != null) {
                    html = dbArticle.getArticleDetail();
                    while (html.contains("<a href=\"https") && html.contains(".html</")) {
                        int index = html.indexOf("<a href=\"https");
                        String front = html.substring(0, index);
                        String tail = html.substring(index, html.length());
                        tail = tail.substring(tail.indexOf(".html</") + 5, tail.length());
                        html = front + tail;
                    }
                    while (html.contains("https") && html.contains("htm</p>")) {
                        int index = html.indexOf("https");
                        String front = html.substring(0, index);
                        String tail = html.substring(index, html.length());
                        tail = tail.substring(tail.indexOf("htm</p>") + 7, tail.length());
                        html = front + tail;
                    }
                    // The same cut for addresses ending in "html", skipping the eight characters
                    // of "html</p>".
                    while (html.contains("https") && html.contains("html</p>")) {
                        int index = html.indexOf("https");
                        String front = html.substring(0, index);
                        String tail = html.substring(index, html.length());
                        tail = tail.substring(tail.indexOf("html</p>") + 8, tail.length());
                        html = front + tail;
                    }
                    // On the stored path the ruby readings are removed from html itself, so
                    // fullHtml also lacks them here. For example, <ruby>漢<rt>かん</rt></ruby>
                    // becomes <ruby>漢</ruby>.
                    if (!furiganaEnabled) {
                        while (html.contains("<rt>"))
                            html = html.substring(0, html.indexOf("<rt>")) + html.substring(html.indexOf("</rt>") + 5, html.length());
                    }
                }
            } else {
                //生成
                String  dicHtml = dicDoc.html();
                // Takes the text between "<body>" and one character before "</body>", then drops
                // every space and newline. The position of the first "0000" in the result decides
                // whether a glossary is built at all.
                String     jsonString = dicHtml.substring(dicHtml.indexOf("<body>") + 6, dicHtml.indexOf("</body>") - 1)
                        .replaceAll(" ", "").replaceAll("\\n", "");
                int insertPoint = jsonString.indexOf("0000");
                // The article text comes only from the element with id js-article-body. The
                // link-removal loops below match those on the stored path, but each pattern here
                // includes the leading dot.
                html = articleDoc.getElementById("js-article-body").html();

                while (html.contains("<a href=\"https") && html.contains(".html</")) {
                    int index = html.indexOf("<a href=\"https");
                    String front = html.substring(0, index);
                    String tail = html.substring(index, html.length());
                    tail = tail.substring(tail.indexOf(".html</") + 5, tail.length());
                    html = front + tail;
                }

                while (html.contains("https") && html.contains(".htm</p>")) {
                    int index = html.indexOf("https");
                    String front = html.substring(0, index);
                    String tail = html.substring(index, html.length());
                    tail = tail.substring(tail.indexOf(".htm</p>") + 8, tail.length());
                    html = front + tail;
                }

                while (html.contains("https") && html.contains(".html</p>")) {
                    int index = html.indexOf("https");
                    String front = html.substring(0, index);
                    String tail = html.substring(index, html.length());
                    tail = tail.substring(tail.indexOf(".html</p>") + 9, tail.length());
                    html = front + tail;
                }
                // Collects the glossary that is appended after the article. It stays empty when
                // the dictionary text has no "0000".
                StringBuilder htmlBuilder = new StringBuilder();
                if (insertPoint != -1) {
                    // Starts one character before the marker, keeping the character just before
                    // it, and drops the last four characters. Splitting on "]," then gives one
                    // chunk per dictionary entry, numbered i + 1 in the glossary.
                    String finalString = jsonString.substring(insertPoint - 1, jsonString.length() - 4);
                    String[] seperatedString = finalString.split("],");
                    List<DicWithIndex> dicList = new ArrayList<>();
                    for (int i = 0; i < seperatedString.length; i++) {
                        DicWithIndex dicWithIndex = new DicWithIndex();
                        List<Dic> tempDicList = new ArrayList<>();
                        // Keeps the text after the first ":[{" and removes every "}". For example,
                        // k:[{a},{b} becomes a,{b, which contains ",{" and so splits into a and b,
                        // each wrapped in braces and parsed by Gson into a Dic. A parse failure of
                        // a single-entry chunk leaves that entry's list unset.
                        String entriesJson = seperatedString[i].replace(":[{", "KHNPJ").replace("}", "").split("KHNPJ")[1];
                        if (!entriesJson.contains(",{")) {
                            String tempString = "{" + entriesJson + "}";
                            try {
                                tempDicList.add(new Gson().fromJson(tempString, Dic.class));
                                dicWithIndex.setIndex(i + 1);
                                dicWithIndex.setDicList(tempDicList);
                            } catch (Exception ex) {
                                // Parse failures are only described in an unused string; the entry
                                // is skipped.
                                new StringBuilder("JsonException: {").append(entriesJson).append("}");
                            }
                        } else {
                            String[] dicJsons = entriesJson.replace(",{", "KHNPJ").split("KHNPJ");
                            for (String dicJson:dicJsons) {
                                String tempString = "{" + dicJson + "}";
                                try {
                                    tempDicList.add(new Gson().fromJson(tempString, Dic.class));
                                } catch (Exception ex) {
                                    new StringBuilder("JsonException: {").append(dicJson).append("}");
                                }
                            }
                            dicWithIndex.setIndex(i + 1);
                            dicWithIndex.setDicList(tempDicList);
                        }
                        dicList.add(dicWithIndex);
                    }
                    //build单词解释string
                    if (dicList.size() > 0) {
                        for (int i = 0; i < dicList.size(); i++) {
                            if (dicList.get(i).getDicList() != null) {
                                if (dicList.get(i).getDicList().size() == 1) {
                                    htmlBuilder.append("<div><b>");
                                    htmlBuilder.append(dicList.get(i).getIndex());
                                    htmlBuilder.append(".");
                                    htmlBuilder.append(dicList.get(i).getDicList().get(0).getHyouki());
                                    htmlBuilder.append(": </b>");
                                    htmlBuilder.append(dicList.get(i).getDicList().get(0).getDef());
                                    htmlBuilder.append("</div>");
                                } else {
                                    htmlBuilder.append("<div><b>");
                                    htmlBuilder.append(dicList.get(i).getIndex());
                                    htmlBuilder.append(".");
                                    htmlBuilder.append(dicList.get(i).getDicList().get(0).getHyouki());
                                    htmlBuilder.append(": </b></div>");
                                    for (int j = 0; j < dicList.get(i).getDicList().size(); j++) {
                                        htmlBuilder.append("<div>&nbsp;&nbsp;&nbsp;&nbsp;&middot;&nbsp;");
                                        htmlBuilder.append(dicList.get(i).getDicList().get(j).getDef());
                                    }
                                    htmlBuilder.append("<br>");
                                }
                                htmlBuilder.append("<br>");
                            }
                        }
                    }
                    //赋予单词解释string 超链接
                    if (html.contains(".jpg") && html.indexOf("<img src") != 0) {
                        html = html.substring(html.indexOf("<br>") + 4, html.length() - 1).trim();
                    }
                    for (int i = 0; i < dicList.size(); i++) {
                        if (dicList.get(i).getDicList() != null) {
                            // dictionary links call back into the app through the JS interface
                            html = html.replace("href=\"javascript:void(0)\" class=\"dicWin\" id=\"" + String.format("id-%04d", i) + "\"", "href=\"javascript:void(0)\" onclick=\"onPrompt('" + dicList.get(i).getDicList().get(0).getHyouki().get(0) + "')\"");
                        }
                    }
                }
                //js的用意
                html = "<html><head>"
                        + "<script type=\"text/javascript\">"
                        + "function onPrompt(b){  \n"
                        + "window.translate.showInfoFromJs(b);  \n"
                        + "}"
                        + "</script>"
                        + "</head><body>"
                        + html
                        + "<p>"
                        + htmlBuilder
                        + "</body></html>";

                // Saving the built page lets the next opening, and the furigana toggle, take the
                // hasStored path without fetching again.
                dbArticle.setArticleDetail(html);
                MainActivity.getArticleDao().update(dbArticle);
            }
            // displayHtml starts as a copy of html and is stripped of ruby only when furigana is
            // off. fullHtml keeps the unstripped version for favourites.
            fullHtml = html;
            displayHtml = html;

            if (!furiganaEnabled) {
                while (displayHtml.contains("<rt>"))
                    displayHtml = displayHtml.substring(0, displayHtml.indexOf("<rt>")) + displayHtml.substring(displayHtml.indexOf("</rt>") + 5, displayHtml.length());
                mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(displayHtml), "text/html", "utf-8", null);
            } else {
                mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(html), "text/html", "utf-8", null);
            }
            // These fields feed the favourite menu. Until loadContent has run for the news mode,
            // they keep their defaults.
            title = article.getTitle();
            newsId = article.getNews_id();
            date = article.getDate();

            // The kata button reads the ruby-free text for the news view. The change-level handler
            // swaps it for dicDetail and back.
            bindKataClick(displayHtml, mEasyKataBtn);
            mPlayBtn.setEnabled(true);
            mEasyKataBtn.setEnabled(true);
            mChangeLvBtn.setEnabled(true);


            // The furigana-on version is captured so switching back from the level view can show
            // it again without rebuilding.
            final String originalHtml = html;
            // Flips between the news and level views. If the level detail is not stored yet, it
            // shows progress and sets pendingLevelArticle, and the fetch's onCompleted finishes
            // the switch.
            mChangeLvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsUnavailable) {
                        ToastUtils.showShortToast("News is not available now");
                        return;
                    }
                    showingLevelArticle =! showingLevelArticle;
                    if (showingLevelArticle) {
                        if (!TextUtils.isEmpty(levelArticle.getArticleDetail())) {
                            if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                            bindKataClick(dicDetail, mEasyKataBtn);
                            titleTv.setText(levelArticle.getTitle());
                            mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(levelArticle.getArticleDetail()), "text/html", "utf-8", null);
                        } else if (!newsUnavailable) {
                            if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.VISIBLE);
                            pendingLevelArticle = true;
                        } else {
                            if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (!furiganaEnabled) {
                            mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(displayHtml), "text/html", "utf-8", null);
                        } else {
                            mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(originalHtml), "text/html", "utf-8", null);
                        }
                        titleTv.setText(article.getTitle());
                        bindKataClick(displayHtml, mEasyKataBtn);
                    }
                }
            });
            try {
                // The clone gets the id suffix "lv", empty text fields and a null row id, so
                // inserting it creates a separate row instead of touching the news row.
                levelArticle = article.clone();
                levelArticle.setNews_id(article.getNews_id() + "lv");
                levelArticle.setDicDetail("");
                levelArticle.setArticleDetail("");
                levelArticle.setTitle("");
                levelArticle.setTitle_with_ruby("");
                levelArticle.setId(null);
                // Without a news web address there is no level page, so the button is disabled and
                // nothing is fetched.
                if (TextUtils.isEmpty(levelArticle.getNews_web_url())) {
                    mChangeLvBtn.setEnabled(false);
                } else {
                    try {
                        // An existing "lv" row is reused. If it already holds dicDetail, the
                        // button is shown at once with its FabBehaviour.
                        List existingArticles = MainActivity.getArticleDao().queryBuilder().where(ArticleDao.Properties.newsId.eq(levelArticle.getNews_id())).list();
                        if (existingArticles == null || existingArticles.size() == 0) {
                            //不存在
                            MainActivity.getArticleDao().insert(levelArticle);

                        } else {
                            //存在
                            levelArticle = (Article) existingArticles.get(0);
                            dicDetail = levelArticle.getDicDetail();
                            if (!TextUtils.isEmpty(dicDetail)) {
                                mChangeLvBtn.setVisibility(View.VISIBLE);
                                ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(new FabBehaviour());
                            }
                        }
                    } catch (Exception e) {
                        // If the lookup or insert fails, that row is removed, but the fetch below
                        // still runs and later updates levelArticle.
                        MainActivity.getArticleDao().delete(levelArticle);
                    }
                    // The level page is fetched only when no stored detail exists. Its result is
                    // read from newsDoc in onCompleted, because onNext is empty.
                    if (TextUtils.isEmpty(levelArticle.getArticleDetail())) {
                        Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object o) {
                                Subscriber subscriber = (Subscriber) o;
                                try {
                                    newsDoc = Jsoup.connect(levelArticle.getNews_web_url()).get();
                                    subscriber.onNext(newsDoc);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                    e.printStackTrace();

                                }
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject))
                                .subscribe(new Observer<Object>() {
                                    @SuppressLint("RestrictedApi")
                                    @Override
                                    public void onCompleted() {

                                        // The page is used only when both news_textbody and
                                        // news_textmore exist. Otherwise nothing changes, and the
                                        // button stays hidden.
                                        if (newsDoc != null && newsDoc.getElementById("news_textbody") != null && newsDoc.getElementById("news_textmore") != null) {
                                            if (newsDoc.getElementsByClass("contentTitle") != null) {
                                                String  bodyString = newsDoc.getElementById("news_textbody").html();
                                                StringBuilder moreString = new StringBuilder(newsDoc.getElementById("news_textmore").html());
                                                // Two line breaks separate the additional text from
                                                // any news_add sections that follow.
                                                if (!TextUtils.isEmpty(moreString)) {
                                                    moreString.append("<br />");
                                                    moreString.append("<br />");
                                                }
                                                // Each news_add section adds its bold h3 text when
                                                // present and the text of its last div. Breaks are
                                                // placed between sections but not after the last
                                                // one; for example, two sections give text1, two
                                                // breaks, then text2.
                                                if (newsDoc.getElementsByClass("news_add") != null) {
                                                    Elements addSections = newsDoc.getElementsByClass("news_add");
                                                    for (Element addSection : addSections) {
                                                        if (!TextUtils.isEmpty(addSection.select("h3").text())) {
                                                            moreString.append("<b>");
                                                            moreString.append(addSection.select("h3").text());
                                                            moreString.append("</b>");
                                                            moreString.append("<br />");
                                                            moreString.append("<br />");
                                                        }
                                                        if (!TextUtils.isEmpty(addSection.select("div").last().text())) {
                                                            moreString.append((addSection.select("div").last().text()));
                                                        }
                                                        if (addSections.indexOf(addSection) != addSections.size() - 1) {
                                                            moreString.append("<br />");
                                                            moreString.append("<br />");
                                                        }
                                                    }
                                                }
                                                String title = newsDoc.getElementsByClass("contentTitle").first().html();
                                                // The level page shows the body in bold above the
                                                // additional text, each in a div with a 25px line
                                                // height.
                                                String html = "<html><body>"
                                                        + "<div style=\"line-height:25px\">"
                                                        + "<b>" + bodyString + "</b>"
                                                        + "</div>"
                                                        + "<p>"
                                                        + "<div style=\"line-height:25px\">"
                                                        + moreString
                                                        + "</div>"
                                                        + "</body></html>";
                                                levelArticle.setTitle(title);
                                                levelArticle.setArticleDetail(html);
                                                // The kata text is the body plus the additional
                                                // sections with every <rt>…</rt> removed, saved on
                                                // the row so later openings skip the fetch.
                                                dicDetail = bodyString + moreString;
                                                while (dicDetail.contains("<rt>"))
                                                    dicDetail = dicDetail.substring(0, dicDetail.indexOf("<rt>")) + dicDetail.substring(dicDetail.indexOf("</rt>") + 5, dicDetail.length());
                                                levelArticle.setDicDetail(dicDetail);
                                                MainActivity.getArticleDao().update(levelArticle);
                                                if (mChangeLvBtn != null) mChangeLvBtn.setVisibility(View.VISIBLE);
                                                ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(new FabBehaviour());
                                                // Only when the user has already asked for the level
                                                // view is it shown here. Otherwise the button just
                                                // becomes available.
                                                if (pendingLevelArticle && showingLevelArticle) {
                                                    pendingLevelArticle = false;
                                                    if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                                                    bindKataClick(dicDetail, mEasyKataBtn);
                                                    titleTv.setText(levelArticle.getTitle());
                                                    mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(levelArticle.getArticleDetail()), "text/html", "utf-8", null);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // After a failure, the change-level button refuses to
                                        // toggle and the progress bar is hidden.
                                        newsUnavailable = true;
                                        if (((MainActivity) activity).mProgressBar != null) ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                                        new StringBuilder("onError: ").append(e.getLocalizedMessage());
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                    }
                                });
                    }
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else if (contentType == 102) {
            // A level record has no second version and no word links, so the play button becomes a
            // translate button. It launches kata on the description and detail with every "【】"
            // removed.
            if (recordBean != null) {
                mChangeLvBtn.setVisibility(View.INVISIBLE);
                mEasyKataBtn.setVisibility(View.INVISIBLE);
                ((CoordinatorLayout.LayoutParams) mEasyKataBtn.getLayoutParams()).setBehavior(null);
                ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(null);
                mPlayBtn.setImageResource(R.mipmap.ic_g_translate_white_24dp);
                String detailText = recordBean.getDescription() + "\n" + recordBean.getDetail();
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() != null) {
                            if (KataCore.isReady()) {
                                KataLauncher.Companion.launch(getContext(), detailText.replace("【】", ""), 0, nightMode) ;
                            } else {
                                ToastUtils.showLongToast("Error occurred, please try again later");
                            }
                        }
                    }
                });
                if (!picMode) {
                    if (!TextUtils.isEmpty(recordBean.getImage())) {
                        Glide.with(this).load(recordBean.getImage()).centerCrop().crossFade().dontAnimate().into(headerIv);
                    }
                } else {
                    appbar.setVisibility(View.GONE);
                }
                titleTv.setText(recordBean.getTitle());
                titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_dots_vertical_grey600_24dp), null);
                // Removes every "【】" and turns each blank line ("\n\n") into a paragraph tag. The
                // wrapper below is the exact form that the favourites branch strips apart.
                String detailHtml = recordBean.getDetail().replace("【】", "").replace("\n\n", "<p>");
                String html = "<html><body>"
                        + "<div style=\"line-height:25px\">"
                        + "<b>" + recordBean.getDescription() + "</b>"
                        + "</div>"
                        + "<p>"
                        + "<div style=\"line-height:25px\">"
                        + detailHtml
                        + "</div>"
                        + "</body></html>";
                mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(html), "text/html", "utf-8", null);
                // These fields feed the favourite menu. newsId stays empty, so a favourite saved
                // from here later takes the unwrapping branch.
                fullHtml = html;
                title = recordBean.getTitle();
                date = recordBean.getPubDate();
            }
        } else {
            if (favArticle != null) {
                titleTv.setText(favArticle.getTitle());
                String html = favArticle.getContent();
                mWebView.loadDataWithBaseURL(null, QuoteUtils.removeLinks(html), "text/html", "utf-8", null);
                // A favourite with a news id, from the news or level view, runs kata on its stored
                // HTML through bindKataClick on the play button. One without an id, from a level
                // record, is unwrapped by string replacement instead.
                if (!TextUtils.isEmpty(favArticle.getNewsId())) {
                    mEasyKataBtn.setVisibility(View.INVISIBLE);
                    mChangeLvBtn.setVisibility(View.INVISIBLE);
                    ((CoordinatorLayout.LayoutParams) mEasyKataBtn.getLayoutParams()).setBehavior(null);
                    ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(null);
                    mPlayBtn.setImageResource(R.mipmap.ic_g_translate_white_24dp);
                    bindKataClick(html, mPlayBtn);
                } else {
                    mChangeLvBtn.setVisibility(View.INVISIBLE);
                    mEasyKataBtn.setVisibility(View.INVISIBLE);
                    ((CoordinatorLayout.LayoutParams) mEasyKataBtn.getLayoutParams()).setBehavior(null);
                    ((CoordinatorLayout.LayoutParams) mChangeLvBtn.getLayoutParams()).setBehavior(null);
                    mPlayBtn.setImageResource(R.mipmap.ic_g_translate_white_24dp);
                    mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null) {
                                new StringBuilder("onClick: ").append(favArticle.getContent());
                            }
                            // Reverses the level-record wrapper. For example, <html><body><div
                            // style="line-height:25px"><b>D</b></div><p><div
                            // style="line-height:25px">X<p>Y</div></body></html> becomes D, a
                            // newline, then XY. Content in any other shape keeps whatever tags do
                            // not match.
                            String storedString = favArticle.getContent().replace("<html><body><div style=\"line-height:25px\"><b>", "")
                                    .replace("</b></div><p><div style=\"line-height:25px\">", "\n")
                                    .replace("</div></body></html>", "")
                                    .replace("<p>", "");
                            if (KataCore.isReady()) {
                                KataLauncher.Companion.launch(getContext(), storedString, 0, nightMode) ;
                            } else {
                                ToastUtils.showLongToast("Error occurred, please try again later");
                            }
                        }
                    });
                }
            }
        }
        // After each page finishes loading, StyleHelper applies its styling to the WebView.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                StyleHelper.setupWebView(view);
            }
        });
    }

    /**
     * Turns page HTML into plain text and sets it as the text that the given button passes to
     * kata. Empty input returns without touching the button, so any earlier listener stays in
     * place.
     */
    void bindKataClick(String html, FloatingActionButton fab) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        while (html.contains("<rt")) {
            // Matching "<rt" removes each ruby-reading block, including any with attributes, up to
            // its "</rt>".
            html = html.substring(0, html.indexOf("<rt")) + html.substring(html.indexOf("</rt>") + 5, html.length());
        }
        // The first fromHtml turns markup into text. The second parses any markup that the first
        // produced from escaped entities.
        html = Html.fromHtml(Html.fromHtml(html).toString()).toString();
        // After whitespace collapsing, the generated onPrompt script reads exactly as this string,
        // so it is removed from the kata text.
        html = html.replace("function onPrompt(b){ window.translate.showInfoFromJs(b); }", "");
        // drop the appended word list, which starts at "1.["
        if (html.indexOf("1.[") > 0) {
            // Requiring an index above 0 means a "1.[" at the very start is kept, so an empty
            // article does not become empty text.
            html = html.substring(0, html.indexOf("1.["));
        }
        final String kataText = html.trim();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    if (KataCore.isReady()) {
                        KataLauncher.Companion.launch(getContext(), kataText, 0, nightMode) ;
                    } else {
                        ToastUtils.showLongToast("Error occurred, please try again later");
                    }
                }
            }
        });

    }

    /**
     * Packs the keys that initView reads for a news article. Each key name must match initView
     * exactly, including "FURIGARA". The content type 101 selects the news branch.
     */
    public static ArticleFragment newInstance(Article article, String selectTool, String languageSetting, String textSize, boolean nightMode, boolean onlyWifi, boolean furiganaEnabled, String speed, boolean loop) {
        Bundle args = new Bundle();
        args.putParcelable("article_argument", article);
        args.putString("SELECT_TOOL", selectTool);
        args.putString("LANGUAGE_SETTING", languageSetting);
        args.putString("TEXT_SIZE", textSize);
        args.putString("SPEED", speed);
        args.putBoolean("NIGHTMODE", nightMode);
        args.putBoolean("FURIGARA", furiganaEnabled);
        args.putBoolean("ONLY_WIFI", onlyWifi);
        args.putBoolean("LOOP", loop);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        args.putInt("CONTENT_TYPE", 101);
        return fragment;
    }

    /**
     * The text-size and language parameters come in the opposite order to the other factories, so
     * callers must pass textSize before languageSetting. The content type 103 selects the
     * favourites branch.
     */
    public static ArticleFragment newFavInstance(FavArticle favArticle, String selectTool, String textSize, String languageSetting, boolean nightMode, boolean furiganaEnabled) {
        Bundle args = new Bundle();
        args.putString("TEXT_SIZE", textSize);
        args.putString("SELECT_TOOL", selectTool);
        args.putParcelable("FAV_NEWS2", favArticle);
        args.putString("LANGUAGE_SETTING", languageSetting);
        args.putBoolean("NIGHTMODE", nightMode);
        args.putBoolean("FURIGARA", furiganaEnabled);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        args.putInt("CONTENT_TYPE", 103);
        return fragment;
    }

    /**
     * Passes no furigana, speed or loop values. In this mode speed stays "1.0" and furigana stays
     * off.
     */
    public static ArticleFragment newLevelInstance(RecordBean levelArticle, String selectTool, String languageSetting, String textSize, boolean nightMode, boolean onlyWifi) {
        Bundle args = new Bundle();
        args.putParcelable("level_article_argument", levelArticle);
        args.putString("SELECT_TOOL", selectTool);
        args.putString("LANGUAGE_SETTING", languageSetting);
        args.putString("TEXT_SIZE", textSize);
        args.putBoolean("NIGHTMODE", nightMode);
        args.putBoolean("ONLY_WIFI", onlyWifi);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        args.putInt("CONTENT_TYPE", 102);
        return fragment;
    }

    /**
     * Receives words posted on EventBus while the fragment is between onStart and onStop. The
     * cache is keyed by word and by language key, which is "0" when selectTool is "1" and
     * languageSetting otherwise. A miss, or any exception while showing the hit, falls back to a
     * network request.
     */
    @Subscribe
    public void onSearchWordEvent(LabelHolder holder) {
        List cachedTranslations = getTranslationDao().queryBuilder().where(CachedTranslationDao.Properties.query.eq(holder.label), CachedTranslationDao.Properties.language.eq(selectTool.equals("1") ? "0" : languageSetting)).list();
        if (cachedTranslations == null || cachedTranslations.size() == 0) {
            //没有结果
            requestTranslation(holder.label);
        } else {
            try {
                showTranslation(cachedTranslations);
            } catch (Exception e) {
                requestTranslation(holder.label);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by the page's onPrompt with the first hyouki string of a tapped dictionary link. It
     * checks the cache the same way as onSearchWordEvent, and also treats a null first row as a
     * miss.
     */
    @JavascriptInterface
    public void showInfoFromJs(final String word) {
        List cachedTranslations = getTranslationDao().queryBuilder().where(CachedTranslationDao.Properties.query.eq(word), CachedTranslationDao.Properties.language.eq(selectTool.equals("1") ? "0" : languageSetting)).list();

        if (cachedTranslations == null || cachedTranslations.size() == 0 || cachedTranslations.get(0) == null) {
            //没有结果
            requestTranslation(word);
        } else {
            try {
                showTranslation(cachedTranslations);
            } catch (Exception e) {
                requestTranslation(word);
            }
        }
    }

    private void showTranslation(List cachedTranslations) {
        // Only the first cached row is used. A row already marked as favourite shows briefly;
        // otherwise a long snackbar offers an action that marks it and saves it.
        final CachedTranslation cached = (CachedTranslation) cachedTranslations.get(0);

        if (cached.getIsFav()) {
            SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, cached.getTranslation()).show();
        } else {
            final Snackbar snackbar = SnackbarUtils.makeLongSnackbar(mCoordinatorLayout, cached.getTranslation());
            snackbar.setActionTextColor(getResources().getColor(R.color.white)).setAction(R.string.add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    cached.setIsFav(true);
                    getTranslationDao().update(cached);
                    SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, getString(R.string.added)).show();
                }
            }).show();
        }
    }

    /**
     * Builds the request for the selected service and, on success, caches and shows the result.
     * The base URL is set on RetrofitClient before createService, so it must be set first for the
     * service to point at the chosen host.
     */
    private void requestTranslation(final String word) {
        Observable<String> translateResult;
        if (selectTool.equals("1")) {
            RetrofitClient.setBaseUrl(RetrofitClient.youdaoBaseUrl);
            translateResult = RetrofitClient.createService(ApiService.class).getYoudaoResult("YOUR_YOUDAO_KEYFROM", "YOUR_YOUDAO_KEY", "data", "json", "1.1", word);
        } else {
            String transLanguage = "en";
            switch (languageSetting) {
                case "0":
                    transLanguage = "zh";
                    break;
                case "1":
                    transLanguage = "en";
                    break;
                case "2":
                    transLanguage = "cht";
                    break;
                case "3":
                    transLanguage = "kor";
                    break;
            }
            RetrofitClient.setBaseUrl(RetrofitClient.baiduBaseUrl);
            // The salt is the current time in milliseconds. The sign is the MD5 of the app id,
            // word, salt and secret joined in that order, sent next to the salt.
            String salt = String.valueOf(System.currentTimeMillis());
            String sign = "YOUR_BAIDU_APP_ID" + word + salt + "YOUR_BAIDU_SECRET";
            translateResult = RetrofitClient.createService(ApiService.class).getBaiduResult(word, "jp", transLanguage, "YOUR_BAIDU_APP_ID", salt, Md5Utils.md5(sign));
        }
        translateResult
                .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure, of any kind, shows the connectivity toast.
                        ToastUtils.showShortToast(R.string.checkWifi);
                    }

                    @Override
                    public void onNext(String response) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String finalResult;
                        if (selectTool.equals("1")) {
                            try {
                                YoudaoTranslation youdaoTranslation = new Gson().fromJson(response, YoudaoTranslation.class);
                                // A nonzero error code produces an empty string, which is still
                                // cached and shown as the translation.
                                if (youdaoTranslation.getErrorCode() == 0) {
                                    for (int j = 0; j < youdaoTranslation.getTranslation().size(); j++) {
                                        stringBuilder.append(youdaoTranslation.getTranslation().get(j));
                                    }
                                }
                                finalResult = stringBuilder.toString();
                            } catch (Exception e) {
                                ToastUtils.showShortToast(R.string.error_download);
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            try {
                                BaiduTranslation baiduTranslation = new Gson().fromJson(response, BaiduTranslation.class);
                                // All translated segments are joined without a separator. A
                                // response that cannot be parsed shows a download error and caches
                                // nothing.
                                for (int j = 0; j < baiduTranslation.getTrans_result().size(); j++) {
                                    stringBuilder.append((baiduTranslation.getTrans_result().get(j)).getDst());
                                }
                                finalResult = stringBuilder.toString();
                            } catch (Exception e) {
                                ToastUtils.showShortToast(R.string.error_download);
                                e.printStackTrace();
                                return;
                            }
                        }
                        cacheResult(finalResult);
                    }

                    // Inserts and shows the result only when no row exists for this word and
                    // language key. If an earlier request already cached it, nothing is shown for
                    // this response.
                    private void cacheResult(final String result) {
                        List<CachedTranslation> dbList = getTranslationDao().queryBuilder().where(CachedTranslationDao.Properties.query.eq(word), CachedTranslationDao.Properties.language.eq(selectTool.equals("1") ? "0" : languageSetting)).list();
                        if (dbList.size() == 0) {
                            final CachedTranslation cachedTranslation = new CachedTranslation();
                            cachedTranslation.setQuery(word);
                            cachedTranslation.setIsFav(false);
                            if (!selectTool.equals("1")) {
                                cachedTranslation.setLanguage(languageSetting);
                            } else {
                                // Youdao results are stored under language key "0", matching the
                                // key the lookups compute when selectTool is "1".
                                cachedTranslation.setLanguage("0");
                            }
                            cachedTranslation.setTranslation(result);
                            getTranslationDao().insert(cachedTranslation);
                            final Snackbar snackbar = SnackbarUtils.makeLongSnackbar(mCoordinatorLayout, result);
                            snackbar.setActionTextColor(getResources().getColor(R.color.white)).setAction(R.string.add, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                    cachedTranslation.setIsFav(true);
                                    // When kata is ready and the word should be segmented, adding
                                    // it to favourites prepends the segmented reading to the saved
                                    // translation. For example, tokens t1 and t2 give the
                                    // converted texts of t1 and t2 joined, a newline, then the
                                    // result.
                                    if (KataCore.isReady()
                                            && SegmentHelper.Companion.shouldSegment(word)) {
                                        // cancel an earlier segmentation of the same word
                                        if (translationRequests.get(word) != null) {
                                            // Disposing an earlier segmentation of the same word
                                            // keeps it from overwriting the translation after this
                                            // job.
                                            translationRequests.get(word).dispose();
                                        }
                                        Disposable disposable = KataCore.observeSegmenter().map(new Function() {
                                            @Override
                                            public Object apply(Object o) throws Exception {
                                                return ((Segmenter) o).segment(word);
                                            }
                                        }).flatMap(new Function() {
                                            @Override
                                            public Object apply(Object o) throws Exception {
                                                return io.reactivex.Observable.fromIterable((Iterable) o);
                                            }
                                        }).toList().subscribe(new Consumer() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                List<Token> tokenList = (List<Token>) o;
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (Token token : tokenList) {
                                                    stringBuilder.append(TokenConverter.convert(token).text);
                                                }
                                                cachedTranslation.setTranslation(stringBuilder.append("\n").append(result).toString());
                                                getTranslationDao().update(cachedTranslation);
                                                SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, getString(R.string.added)).show();
                                            }
                                        }, new Consumer() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                // The error callback may run off the main thread, so
                                                // the toast is posted to the UI thread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.showLongToast("Error occurred, please try again later");
                                                    }
                                                });

                                            }
                                        });
                                        translationRequests.put(word, disposable);
                                    } else {
                                        // Without segmentation, the row keeps the plain result and
                                        // is only marked as favourite.
                                        cachedTranslation.setTranslation(result);
                                        getTranslationDao().update(cachedTranslation);
                                        SnackbarUtils.makeShortSnackbar(mCoordinatorLayout, getString(R.string.added)).show();
                                    }
                                }
                            }).show();
                        }
                    }
                });
    }

    protected static CachedTranslationDao getTranslationDao() {
        // Both DAO getters read from the DatabaseManager singleton's session on every call.
        return DatabaseManager.getInstance().daoSession.cachedTranslationDao;
    }

    private static FavArticleDao getFavArticleDao() {
        return DatabaseManager.getInstance().daoSession.favArticleDao;
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Runs on every resume, even while a source is still preparing, so the spinner may be
        // hidden before playback starts.
        loadingPb.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        //生命周期得到保护
        if (subscription != null) {
            // Only the zip is cancelled here; the other streams end through their lifecycle
            // binding. The WebView is destroyed here and is not used after this.
            subscription.unsubscribe();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops any segmentation jobs that are still running, then releases the player. The null
        // check in the control methods then keeps them from touching a released player.
        if (translationRequests.size() > 0) {
            for (Map.Entry<String, Disposable> entry : translationRequests.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // The controller reads this value through getBufferPercentage to draw its secondary
        // progress.
        bufferPercent = percent;

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A new controller is created for every prepared source, anchored to the coordinator
        // layout and driven through this fragment's control methods.
        mediaController = new MediaController(activity);
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(mCoordinatorLayout);
        mediaController.setEnabled(true);
        // Playback speed is applied only on API 23 and later; for example, "1.25" becomes 1.25.
        // Earlier versions play at normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.setSpeed(Float.parseFloat(speed));
            mp.setPlaybackParams(playbackParams);
        }
        mp.start();
        // Posting defers hiding the spinner and showing the controls until this callback has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingPb != null) loadingPb.setVisibility(View.GONE);
                mediaController.show();
            }
        });

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        // Leaves any full-screen video and releases every video player, so the header video stops
        // when the fragment pauses.
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
    }


    /**
     * Start and pause are ignored while playerError is set, until the next play tap has rebuilt
     * the source.
     */
    @Override
    public void start() {
        if (mediaPlayer != null && !playerError) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && !playerError) mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null && !playerError) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && !playerError) {
            try {
                // An IllegalStateException here resets the player, flags the error and hides the
                // controls, and the method returns 0. The next play tap then prepares the source
                // again.
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                mediaPlayer.reset();
                playerError = true;
                mediaController.hide();
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && !playerError) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        // Not gated by playerError; a reset player simply reports that it is not playing.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        // All three capabilities are fixed at true, so the controller always shows its pause and
        // seek controls.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
