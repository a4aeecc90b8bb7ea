/*
 * Shows one of five news lists in a RecyclerView, chosen by the "TYPE" argument that newInstance
 * stores. initView reads that type and a member flag, builds a TokushuAdapter, wraps it in an ad
 * wrapper for non-members, and starts the first load. initData wires pull-to-refresh to reload
 * page 1 and wires the label card to fetch the next page. requestData picks the base URL and
 * endpoint by type, runs the request on the io scheduler and delivers the result on the main
 * thread, bound to the fragment lifecycle. For each type it keeps an accumulated item list that is
 * cleared on page 1 and appended to otherwise. Only types 1 and 3 page: they show or hide the Next
 * card from hasNext and step page back when a request fails.
 */
package com.dratedex.nhkradio.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.TokushuAdapter;
import com.dratedex.nhkradio.api.ApiService;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.model.Items;
import com.dratedex.nhkradio.model.NewsUpNews;
import com.dratedex.nhkradio.model.ShasetsuNews;
import com.dratedex.nhkradio.model.SpecialNews;
import com.dratedex.nhkradio.model.TokushuNews;
import com.dratedex.nhkradio.model.VideoNews;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.SpUtils;
import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class TokushuFragmentV2 extends BaseFragment {

    /**
     * These view fields are set by TokushuFragmentV2_ViewBinding and set back to null in its
     * unbind, which is why the request callbacks null-check them before use.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_refresh_level)
    SwipeRefreshLayout mPullRefreshLevel;
    @BindView(R.id.levelup_ll)
    LinearLayout mLevelupLl;
    @BindView(R.id.list_login_pb)
    ProgressBar mListLoginPb;
    @BindView(R.id.label_tv)
    TextView mLabelTv;
    @BindView(R.id.right_iv)
    ImageView mRightIv;
    @BindView(R.id.label_cv)
    CardView mLabelCv;
    @BindView(R.id.kiji_rl)
    RelativeLayout mKijiRl;
    private TokushuAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments; requestData has no case for 0, so no request is
     * made then.
     */
    private int fragmentType;
    /**
     * Starts at 1. It is reset to 1 on refresh, incremented by the Next card, and decremented on
     * failure for types 1 and 3. Types 1 and 3 format it into a three-digit file suffix.
     */
    private int page = 1;
    /**
     * One accumulator per type. Each response's own list is replaced with the accumulator before
     * reaching the adapter, so the adapter always gets every item loaded so far; for example,
     * pages of 20 and 20 items give 40.
     */
    List<VideoNews.ChannelBean.ItemBean> videoNewsItems = new ArrayList<>();
    List<TokushuNews.ChannelBean.ItemBean> tokushuNewsItems = new ArrayList<>();
    List<NewsUpNews.ChannelBean.ItemBean> newsUpItems = new ArrayList<>();
    List<SpecialNews.ItemBean> specialItems = new ArrayList<>();
    List<ShasetsuNews.ItemBean> shasetsuItems = new ArrayList<>();
    // wraps the list adapter to insert admob ads
    private AdmobRecyclerAdapterWrapper admobAdapter;
    /**
     * When false, the adapter is placed inside the ad wrapper; when true, it is set on the
     * RecyclerView directly.
     */
    private boolean isMember = false;

    public TokushuFragmentV2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_tokushu;
    }

    @Override
    protected final void initView() {
        if (getArguments() != null) {
            // 1 is used when arguments exist but hold no "TYPE" entry.
            fragmentType = getArguments().getInt("TYPE",1);
        }
        isMember = (boolean) SpUtils.getValue("share_member", "KOTLIN", false);

        mListLoginPb.setVisibility(View.VISIBLE);
        adapter = new TokushuAdapter(fragmentType);
        // With no item animator, adapter updates show without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //加载广告
        if (!isMember) {
            admobAdapter = new AdmobRecyclerAdapterWrapper(activity, "ca-app-pub-0000000000000000/0000000000");
            // The RecyclerView's adapter becomes the wrapper, while the data still goes to the
            // inner TokushuAdapter through setData in requestData.
            admobAdapter.setNoOfDataBetweenAds(1);

            admobAdapter.setAdapter(adapter);
            mRecyclerView.setAdapter(admobAdapter);
        }else {
            mRecyclerView.setAdapter(adapter);
        }
        // First load, with page still at its starting value of 1.
        requestData();
    }

    @Override
    protected final void initData() {
        mPullRefreshLevel.setColorSchemeResources(R.color.colorAccent, R.color.deep_alpha_pink);
        // The refresh resets page before reloading, so each onNext takes its page == 1 branch and
        // replaces the list instead of appending.
        mPullRefreshLevel.setOnRefreshListener(() -> {
            page = 1;
            requestData();
        });
        // page is advanced before the request. If the request fails, types 1 and 3 step it back,
        // so the same page is asked for again; for example, 2 becomes 3, the request fails, and
        // page returns to 2.
        mLabelCv.setOnClickListener(v -> {
            page = page + 1;
            mListLoginPb.setVisibility(View.VISIBLE);
            requestData();
        });
    }


    /**
     * The type stored under "TYPE" is read back in initView; only 1 to 5 lead to a request.
     */
    public static TokushuFragmentV2 newInstance(int type) {
        TokushuFragmentV2 tokushuFragment = new TokushuFragmentV2();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        tokushuFragment.setArguments(args);
        return tokushuFragment;
    }

    private void requestData() {
        // Reset on every call because case 5 switches the shared client to serverBaseUrl; the
        // other four cases need the web base URL set here first.
        RetrofitClient.setBaseUrl(RetrofitClient.nhkWebBaseUrl);
        String url;
        switch (fragmentType) {
            case 1:
                mLabelTv.setText("Next");
                // %03d pads the page to three digits: page 2 gives newmovie_002.json, while page
                // 1000 would give four digits.
                url = "news/json16/newmovie_" + String.format("%03d", page) + ".json";

                RetrofitClient.createService(ApiService.class)
                        .getVideoNews(url)
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed Next is asked for again on the next tap.
                                if (page > 1) page--;
                                // Views may already be unbound when the callback arrives, so each
                                // is null-checked.
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Object response) {
                                VideoNews videoNewsBean = (VideoNews) response;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                                // Both branches put the accumulated list back into the response
                                // object and pass the whole object to the adapter; the only
                                // difference is the clear on page 1.
                                if (page == 1) {
                                    videoNewsItems.clear();
                                    videoNewsItems.addAll(videoNewsBean.getChannel().getItem());
                                    videoNewsBean.getChannel().setItem(videoNewsItems);
                                    adapter.setData(videoNewsBean);
                                } else {
                                    videoNewsItems.addAll(videoNewsBean.getChannel().getItem());
                                    videoNewsBean.getChannel().setItem(videoNewsItems);
                                    adapter.setData(videoNewsBean);
                                }
                                //是否有下一页
                                if (!videoNewsBean.getChannel().isHasNext()) {
                                    // Hides the Next card when the server reports no further page,
                                    // so page cannot advance past the last one.
                                    mLabelCv.setVisibility(View.GONE);
                                } else {
                                    mLabelCv.setVisibility(View.VISIBLE);
                                }
                            }


                        });
                break;
            case 2:
                // The card is hidden before the request, so page stays 1 for this type and onNext
                // always takes its clearing branch.
                mLabelCv.setVisibility(View.GONE);
                url = "news/json16/newsup.json";
                RetrofitClient.createService(ApiService.class)
                        .getNewsUp(url)
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // No page rollback here, because this type never advances page.
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Object response) {
                                NewsUpNews newsUpNews = (NewsUpNews) response;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                                if (page == 1) {
                                    newsUpItems.clear();
                                    newsUpItems.addAll(newsUpNews.getChannel().getItem());
                                    newsUpNews.getChannel().setItem(newsUpItems);
                                    adapter.setData(newsUpNews);
                                } else {
                                    newsUpItems.addAll(newsUpNews.getChannel().getItem());
                                    newsUpNews.getChannel().setItem(newsUpItems);
                                    adapter.setData(newsUpNews);
                                }
                            }
                        });
                break;
            case 3:
                mLabelTv.setText("Next");
                // Same paging as type 1; page 3 gives new_tokushu_003.json.
                url = "news/json16/tokushu/new_tokushu_" + String.format("%03d", page) + ".json";

                RetrofitClient.createService(ApiService.class)
                        .getTokushuNews(url)
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Undoes the increment from the Next card so a retry asks for the
                                // same page.
                                if (page > 1) page--;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Object response) {
                                TokushuNews tokushuNews = (TokushuNews) response;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                                if (page == 1) {
                                    tokushuNewsItems.clear();
                                    tokushuNewsItems.addAll(tokushuNews.getChannel().getItem());
                                    tokushuNews.getChannel().setItem(tokushuNewsItems);
                                    adapter.setData(tokushuNews);
                                } else {
                                    tokushuNewsItems.addAll(tokushuNews.getChannel().getItem());
                                    tokushuNews.getChannel().setItem(tokushuNewsItems);
                                    adapter.setData(tokushuNews);
                                }
                                //是否有下一页
                                if (!tokushuNews.getChannel().isHasNext()) {
                                    // Same hasNext rule as type 1 for the Next card.
                                    mLabelCv.setVisibility(View.GONE);
                                } else {
                                    mLabelCv.setVisibility(View.VISIBLE);
                                }
                            }


                        });
                break;
            case 4:
                mLabelCv.setVisibility(View.GONE);
                // A single-file list like type 2, with the Next card hidden and page staying at 1.
                url = "news/json16/specialcontents.json";
                RetrofitClient.createService(ApiService.class)
                        .getSpecial(url)
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Object response) {
                                SpecialNews specialNews = (SpecialNews) response;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                                if (page == 1) {
                                    specialItems.clear();
                                    specialItems.addAll(specialNews.getItem());
                                    specialNews.setItem(specialItems);
                                    adapter.setData(specialNews);
                                } else {
                                    specialItems.addAll(specialNews.getItem());
                                    specialNews.setItem(specialItems);
                                    adapter.setData(specialNews);
                                }
                            }


                        });
                break;
            case 5:
                // This type alone uses serverBaseUrl; the next call to requestData sets the web
                // base URL again.
                RetrofitClient.setBaseUrl(RetrofitClient.serverBaseUrl);
                mLabelCv.setVisibility(View.GONE);
                // Called with the fixed arguments 1 and 90, independent of page.
                RetrofitClient.createService(ApiService.class)
                        .getShasetsu(1, 90)
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);
                            }

                            @Override
                            public void onNext(Object response) {
                                Items shasetsuResult = (Items) response;
                                if (mListLoginPb != null) mListLoginPb.setVisibility(View.GONE);
                                if (mPullRefreshLevel != null)
                                    mPullRefreshLevel.setRefreshing(false);

                                // Rebuilt from scratch on every response, because this type has no
                                // paging.
                                shasetsuItems.clear();
                                for (Items.DataBean.ListBean item : shasetsuResult.getData().getList()) {
                                    ShasetsuNews.ItemBean itemBean = new ShasetsuNews.ItemBean();
                                    // Keeps the first eight characters of the release date; a
                                    // shorter string would throw StringIndexOutOfBoundsException.
                                    itemBean.setDate(item.getRelease_date().substring(0, 8));
                                    itemBean.setDescription(item.getDescription() + "...");
                                    // Removes every occurrence of the literal marker from the
                                    // title.
                                    itemBean.setTitle(item.getTitle().replace("（社説）", ""));
                                    // The link is built by placing the item id into a fixed
                                    // article URL pattern.
                                    itemBean.setLink("https://www.asahi.com/articles/" + item.getId() + ".html?iref=pc_rensai_long_16_article");
                                    shasetsuItems.add(itemBean);
                                }
                                // The converted items are wrapped in a new ShasetsuNews so the
                                // adapter receives the same model type it uses for this list.
                                ShasetsuNews shasetsuNews = new ShasetsuNews();
                                shasetsuNews.setItem(shasetsuItems);
                                adapter.setData(shasetsuNews);
                            }
                        });


                break;
        }
    }
}
