/*
 * Shows a vertical list of articles passed in through the fragment arguments inside a
 * pull-to-refresh layout, wrapped in an ad-inserting adapter unless the user is a sharing member.
 * initView reads the preferences and arguments and builds the adapters. initData then attaches the
 * layout manager, the adapter and the refresh gesture, so it needs initView to have run first. A
 * pull asks the hosting MainActivity to reload, and an EmptyNotice posted on the EventBus stops
 * the spinner. The fragment receives events only between onStart and onStop.
 */
package com.dratedex.nhkradio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.AuthorRecyclerAdapter;
import com.dratedex.nhkradio.holder.EmptyNotice;
import com.dratedex.nhkradio.model.ArticleList;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.SpUtils;
import com.dratedex.nhkradio.view.ListDividerDecoration;
import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {

    /**
     * Built in initView from the argument list and, unless shareMember is true, wrapped by
     * adMobAdapter.
     */
    public AuthorRecyclerAdapter adapter;
    /**
     * Stays null when shareMember is true, in which case initData attaches the plain adapter
     * instead.
     */
    private AdmobRecyclerAdapterWrapper adMobAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_level)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced by the argument list in initView; if it is empty, initData attaches no adapter at
     * all.
     */
    private ArrayList<ArticleList> articles = new ArrayList<>();
    private boolean multiMode;
    private boolean canRefresh;
    /**
     * Read from SpUtils in initView; true suppresses the ad wrapper.
     */
    private boolean shareMember = false;

    /**
     * Packs the list and both flags into the arguments Bundle under the keys initView reads back,
     * so the values survive the system recreating the fragment.
     */
    public static MainFragment newInstance(ArrayList<ArticleList> articleList,
                                           boolean multiMode, boolean canRefresh) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("argument", articleList);
        args.putBoolean("MULTI_MODE", multiMode);
        args.putBoolean("canRefresh", canRefresh);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    protected final void initView() {
        // The cast expects SpUtils to hand back a Boolean for this key, with false when it is
        // absent.
        shareMember = (boolean) SpUtils.getValue("share_member",
                        "KOTLIN", false);
        // With readAgain false, defaults from prefs.xml are written only if they were never
        // applied, so pic_mode_select already has a value on first launch.
        PreferenceManager.setDefaultValues(App.getContext(), R.xml.prefs, false);
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(App.getContext());
        boolean picMode = sharedPrefs.getBoolean("pic_mode_select", false);
        // Without arguments the fields keep their defaults: an empty list and both flags false.
        if (getArguments() != null) {
            articles = getArguments().getParcelableArrayList("argument");
            multiMode = getArguments().getBoolean("MULTI_MODE");
            canRefresh = getArguments().getBoolean("canRefresh");
        }
        adapter = new AuthorRecyclerAdapter(articles, multiMode, picMode);
        // A null animator turns off add, remove and change animations for the list items.
        recyclerView.setItemAnimator(null);
        // Members who shared the app get no ads
        if (!shareMember) {
            adMobAdapter = new AdmobRecyclerAdapterWrapper(activity, "YOUR_ADMOB_AD_UNIT_ID");
            // Ads are placed between runs of five data items from the wrapped adapter.
            adMobAdapter.setNoOfDataBetweenAds(5);
            adMobAdapter.setAdapter(adapter);
        }
    }

    @Override
    protected final void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        // With no articles, no adapter is set and the list stays blank.
        if (articles.size() > 0) {
            recyclerView.setAdapter(adMobAdapter != null ? adMobAdapter : adapter);
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.deep_alpha_pink);
        mSwipeRefreshLayout.setEnabled(canRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MainActivity)activity).refreshEasyJpArticles();
            }
        });
    }

    /**
     * EventBus calls this for each EmptyNotice posted while the fragment is registered. The null
     * check covers a call arriving after the views were unbound.
     */
    @Subscribe
    public void onRefreshEvent(EmptyNotice emptyNotice) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a spinner that was still running when the fragment left the screen.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
