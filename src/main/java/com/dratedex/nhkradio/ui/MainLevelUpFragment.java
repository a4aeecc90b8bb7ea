/*
 * Shows a list of RecordBean items fetched from the news API for one category and date, with
 * pull-to-refresh, paged load-more, and a kiji section that a matching EventBus event shows or
 * hides. newInstance puts the category and date in the arguments, and initView reads them, builds
 * both adapters and loads the first 10 records when the list is empty. setupLoadMore then wraps
 * the record adapter so that each load-more asks for 20 more, and the refresh listener set in
 * initData clears the list and loads again. Every request shares the records list, startOffset and
 * loadFailed, and each one parses its string response by cutting it into one JSON object per
 * record.
 */
package com.dratedex.nhkradio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.KijiAdapter;
import com.dratedex.nhkradio.adapter.LevelUpAuthorRecyclerAdapter;
import com.dratedex.nhkradio.api.ApiService;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.holder.TextValueHolder;
import com.dratedex.nhkradio.model.Kiji;
import com.dratedex.nhkradio.model.KijiMain;
import com.dratedex.nhkradio.model.RecordBean;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.DateUtils;
import com.dratedex.nhkradio.view.ListDividerDecoration;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The four bound view fields are filled by MainLevelUpFragment_ViewBinding and set back to null by
 * its unbind, which is why several callbacks check them for null before use.
 */
public class MainLevelUpFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_level)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list_login_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.levelup_ll)
    LinearLayout mLevelupLl;

    /**
     * Every getArticle call sends this value with "000000" appended as its last argument.
     */
    String recordDate;
    LevelUpAuthorRecyclerAdapter authorAdapter;
    /**
     * Sent to getArticle, compared with the event text in onKijiEvent, and mapped there to the
     * name that getKiji takes.
     */
    String category;
    /**
     * The value 8 marks that no load-more has run since the last load or refresh; the load-more
     * listener turns it into 11 and after that adds 20.
     */
    int startOffset = 8;
    /**
     * Set by a failed load-more and cleared by a successful refresh; while it is set, a completed
     * load-more turns load-more off.
     */
    boolean loadFailed = false;

    /**
     * The adapter is built around this same list, so the first load and load-more append to it and
     * a refresh clears it first.
     */
    ArrayList<RecordBean> records = new ArrayList<>();
    private KijiMain kijiMain;
    private KijiAdapter kijiAdapter;
    private ArrayList<Kiji> kijis = new ArrayList<>();
    /**
     * Read from the "pic_mode_select" preference, default false, and handed to the record adapter.
     */
    private boolean picMode;
    /**
     * Flipped by each event whose text matches the category.
     */
    private boolean levelUpVisible = false;
    /**
     * Sent as the page argument of getKiji, with a page size of 30.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onKijiEvent receives TextValueHolder
        // posts for the whole life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        // The spinner shows only while no records are held; setupLoadMore hides it again.
        if (records.size() == 0) mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.deep_alpha_pink);
        // Restores the kiji section from the last toggle: it is hidden here with INVISIBLE, which
        // keeps its space, while onKijiEvent hides it with GONE.
        if (levelUpVisible) {
            mLevelupLl.setVisibility(View.VISIBLE);
        } else {
            mLevelupLl.setVisibility(View.INVISIBLE);
        }
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // A refresh sends the same request as the first load, 10 records starting at
                    // position 1, but with a new timestamp.
                    String dateTime = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
                    // The base URL is set right before each createService call because onKijiEvent
                    // switches the same RetrofitClient to serverBaseUrl.
                    RetrofitClient.setBaseUrl(RetrofitClient.newsApiBaseUrl);
                    // The request runs on an io thread, and its result comes back on the main
                    // thread; bindFragment ends the subscription with the fragment's lifecycle.
                    RetrofitClient.createService(ApiService.class)
                            .getArticle(dateTime, "json", category, "10",
                                    "1", recordDate + "000000")
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject))
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure only the spinner stops, and the records already
                                    // shown stay as they were.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    StringBuilder append = new StringBuilder().append("onError: ").append(e);

                                }

                                @Override
                                public void onNext(Object model) {
                                    // Old records are dropped only once a response arrives, so a
                                    // failed refresh leaves the list untouched.
                                    records.clear();
                                    // Restores the first load-more offset, so the next load-more
                                    // after a 10-record refresh starts at 11, and forgets an
                                    // earlier failed load-more.
                                    startOffset = 8;
                                    loadFailed = false;
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    String jsonData = (String) model;
                                    // Keeps the text between a fixed 12-character head and a
                                    // 3-character tail; after the split below, each piece is
                                    // wrapped in braces again, so a kept text of "a":1},{"a":2
                                    // gives {"a":1} and {"a":2}.
                                    String objectsJson = jsonData.substring(12, jsonData.length() - 3);
                                    // Each "},{" between two objects is turned into a marker
                                    // string, and the text is split on that marker, giving one
                                    // piece per object.
                                    String[] split = objectsJson.replace("},{", "KHNPJ").split("KHNPJ");
                                    for (String s : split) {
                                        // A genre_group given as a single string is turned into a
                                        // one-item array, for example "genre_group":"x","title"
                                        // becomes "genre_group":["x"],"title"; this relies on
                                        // title coming straight after it.
                                        if (!s.contains("\"genre_group\":[\"")) {
                                            s = s.replace("\"genre_group\":\"", "\"genre_group\":[\"");
                                            s = s.replace("\",\"title\"", "\"],\"title\"");

                                        }
                                        String json = "{" + s + "}";
                                        try {
                                            // A piece that Gson cannot parse is skipped, and the
                                            // adapter is given the whole list again after each
                                            // record added.
                                            records.add(new Gson().fromJson(json, RecordBean.class));
                                            authorAdapter.setRecords(records);
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Load-more is set up again with this refresh's timestamp.
                                    setupLoadMore(dateTime);
                                }
                            });
                });
    }

    @Override
    protected final void initView() {
        // With readAgain false, the defaults from prefs.xml are written only for keys that have no
        // value yet.
        PreferenceManager.setDefaultValues(App.getContext(), R.xml.prefs, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        picMode = sharedPreferences.getBoolean("pic_mode_select",false);
        Bundle arguments = this.getArguments();
        // Without arguments, category and recordDate stay null, and the requests send null for
        // them.
        if (arguments != null) {
            recordDate = arguments.getString("LEVEL_UP_ARTICLE2");
            category = arguments.getString("CATEGORY");
        }

        Date date = new Date(System.currentTimeMillis());
        authorAdapter = new LevelUpAuthorRecyclerAdapter(records, picMode);

        recyclerView.setAdapter(authorAdapter);
        // The kiji section: a list inside mLevelupLl that onKijiEvent fills.
        RecyclerView kijiRv = new RecyclerView(activity);
        kijiRv.setLayoutManager(new LinearLayoutManager(activity));
        kijiAdapter = new KijiAdapter();
        // The adapter is given the same kijis list that onKijiEvent fills later.
        kijiAdapter.items = kijis;
        kijiRv.setAdapter(kijiAdapter);
        mLevelupLl.addView(kijiRv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One timestamp serves the first load and every later load-more request, which is passed
        // to setupLoadMore.
        String dateTime = DateUtils.formatDate(date, "yyyyMMddHHmmss");
        // Records held from an earlier view are kept and not fetched again; only the load-more
        // wrapper is set up once more.
        if (records.size() == 0) {
            RetrofitClient.setBaseUrl(RetrofitClient.newsApiBaseUrl);
            RetrofitClient.createService(ApiService.class)
                    .getArticle(dateTime,"json", category, "10",
                            "1", recordDate + "000000")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject))
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view may already be unbound when the response arrives, so
                            // mProgressBar can be null here.
                            if (mProgressBar != null)
                                mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Object model) {
                            String jsonData = (String) model;
                            // When the view is gone the response is dropped, and load-more is not
                            // set up.
                            if (recyclerView != null) {
                                String objectsJson = jsonData.substring(12, jsonData.length() - 3);
                                String[] split = objectsJson.replace("},{", "KHNPJ").split("KHNPJ");
                                for (String s : split) {
                                    if (!s.contains("\"genre_group\":[\"")) {
                                        s = s.replace("\"genre_group\":\"", "\"genre_group\":[\"");
                                        s = s.replace("\",\"title\"", "\"],\"title\"");

                                    }
                                    String json = "{" + s + "}";

                                    try {
                                        records.add(new Gson().fromJson(json, RecordBean.class));
                                        authorAdapter.setRecords(records);
                                    } catch (Exception e) {
                                    }
                                }
                                setupLoadMore(dateTime);
                            }
                        }
                    });
        } else {
            setupLoadMore(dateTime);
        }
    }

    /**
     * Hides the spinner and, only when at least one record is held, wraps authorAdapter in a
     * LoadMoreWrapper attached to recyclerView; an empty list gets no load-more. dateTime is
     * captured once and reused for every page.
     */
    private void setupLoadMore(String dateTime) {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (records.size() > 0){
     LoadMoreWrapper.with(authorAdapter)
            .setListener(
                    enabled -> {
                        // The first load-more after a load or refresh (startOffset still 8) starts at 11,
                        // however many of the first 10 records parsed; otherwise the offset moves
                        // on by 20, giving 11, 31, 51 and so on.
                        if (startOffset == 8) {
                            startOffset = 11;
                        } else {
                            startOffset += 20;
                        }
                        // Asks for 20 records starting at startOffset, for the same category and
                        // date as the first load.
                        RetrofitClient.setBaseUrl(RetrofitClient.newsApiBaseUrl);
                        RetrofitClient.createService(ApiService.class)
                                .getArticle(dateTime, "json", category, "20",
                                        String.valueOf(startOffset), recordDate + "000000")
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject))
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                        // Runs after a successful request; load-more is turned off
                                        // only while an earlier failure has not yet been cleared
                                        // by a refresh.
                                        if (!loadFailed) return;
                                        enabled.setLoadMoreEnabled(false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // After a failure, load-more stays off until a refresh
                                        // rebuilds the wrapper, and the list is redrawn after 500
                                        // ms.
                                        enabled.setLoadMoreEnabled(false);
                                        recyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                authorAdapter.notifyDataSetChanged();
                                            }
                                        }, 500);
                                        loadFailed = true;
                                        StringBuilder append = new StringBuilder().append("onError: ").append(e.getMessage());
                                        if (mProgressBar != null)
                                            mProgressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNext(Object model) {
                                        String jsonData = (String) model;
                                        // An empty body is taken as the end of the records, so
                                        // load-more is turned off without parsing.
                                        if (TextUtils.isEmpty(jsonData)) {
                                            enabled.setLoadMoreEnabled(false);
                                            return;
                                        }
                                        String objectsJson = jsonData.substring(12, jsonData.length() - 3);
                                        String[] split = objectsJson.replace("},{", "KHNPJ").split("KHNPJ");
                                        for (String s : split) {
                                            if (!s.contains("\"genre_group\":[\"")) {
                                                s = s.replace("\"genre_group\":\"", "\"genre_group\":[\"");
                                                s = s.replace("\",\"title\"", "\"],\"title\"");

                                            }
                                            String json = "{" + s + "}";

                                            // New records are appended to the shared list without
                                            // setRecords; the adapter is notified 500 ms later,
                                            // after every piece has been parsed.
                                            try {
                                                records.add(new Gson().fromJson(json, RecordBean.class));
                                            } catch (Exception e) {
                                            }
                                        }
                                        recyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                authorAdapter.notifyDataSetChanged();
                                                if (mProgressBar != null)
                                                    mProgressBar.setVisibility(View.GONE);
                                            }
                                        }, 500);
                                    }
                                });
                    })
            .into(recyclerView);
    }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops a refresh spinner that may still be showing when the fragment comes back.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected final int getLayoutId() {
        // This layout must hold the four view ids that the view binding looks up.
        return R.layout.fragment_second;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, EventBus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only when the event text equals this fragment's category: each matching event toggles
     * the kiji section, and kiji items are fetched only while kijis is still empty. After a failed
     * fetch the list stays empty, so the next matching event fetches again.
     */
    @Subscribe
    public void onKijiEvent(TextValueHolder holder) {
        if (this.category.equals(holder.text)) {
            levelUpVisible = !levelUpVisible;
            if (levelUpVisible) {
                mLevelupLl.setVisibility(View.VISIBLE);
            } else {
                mLevelupLl.setVisibility(View.GONE);
            }
            if (kijis.size() == 0) {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                RetrofitClient.setBaseUrl(RetrofitClient.serverBaseUrl);
                RetrofitClient.createService(ApiService.class)
                        .getKiji(category.equals("social") ? "social" :
                                        category.equals("life") ? "life" : category.equals("weather") ? "saigai" :
                                                category.equals("science") ? "culture" : category.equals("politics") ? "politics" :
                                                        category.equals("economics") ? "business" : category.equals("international") ? "international" :
                                                                category.equals("sports") ? "sports" : category.equals("local") ? "local" : ""
                                , pageNumber, 30)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject))
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                StringBuilder append = new StringBuilder().append("onError: ").append(e.getLocalizedMessage());

                            }

                            @Override
                            public void onNext(Object model) {
                                KijiMain result = (KijiMain) model;
                                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                kijiMain = result;
                                // Appends the page's items to the list the adapter already holds,
                                // then redraws it.
                                kijis.addAll(kijiMain.getData().getList());
                                kijiAdapter.items = kijis;
                                kijiAdapter.notifyDataSetChanged();
                            }
                        });
            }
        }
    }

    /**
     * The argument keys used here must match the ones initView reads.
     */
    public static MainLevelUpFragment newInstance(String category, String recordDate) {
        Bundle args = new Bundle();
        args.putString("CATEGORY", category);
        args.putString("LEVEL_UP_ARTICLE2", recordDate);
        MainLevelUpFragment fragment = new MainLevelUpFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
