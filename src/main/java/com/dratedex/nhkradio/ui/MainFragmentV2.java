/*
 * Hosts one MainLevelUpFragment per channel name in a ViewPager with matching tabs. initView reads
 * the channel list from the arguments and builds a page and a localized tab title for each
 * recognized channel. Every page shares one yyyyMMdd date string taken with an offset of -8. It
 * then attaches ChannelPagerAdapter. initData colors the header, opens ChannelActivity with the
 * current list from the add button, and posts the selected tab index on the EventBus. The adapter
 * reads fragments and tabTitles by the same position, so both lists must stay the same length and
 * order.
 */
package com.dratedex.nhkradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.IntHolder;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.DateUtils;
import com.dratedex.nhkradio.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 按频道分页显示 MainLevelUpFragment 的容器
 */
public class MainFragmentV2 extends BaseFragment {

    @BindView(R.id.level_up_tabs)
    TabLayout mLevelUpTabs;
    @BindView(R.id.level_up_viewpager)
    ViewPager levelUpViewPager;
    @BindView(R.id.level_up_ll)
    RelativeLayout levelUpLl;
    @BindView(R.id.add_channel_iv)
    ImageView addChannelIv;

    /**
     * Replaced from the arguments in initView and passed unchanged to ChannelActivity.
     */
    private ArrayList<String> channelNames = new ArrayList<>();
    /**
     * Pages in tab order; ChannelPagerAdapter hands them out by position.
     */
    private List<MainLevelUpFragment> fragments = new ArrayList<>();
    /**
     * Titles parallel to fragments, index for index, read by getPageTitle.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Stores the channel names under the key that initView reads back.
     */
    public static MainFragmentV2 newInstance(ArrayList<String> channelNames) {
        Bundle args = new Bundle();
        args.putStringArrayList("CHANNELV2", channelNames);
        MainFragmentV2 fragment = new MainFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void initData() {

        levelUpLl.setBackgroundColor(App.getContext().getResources().getColor(R.color.light_alpha_light_gray));
        // Sends the channel list currently shown to ChannelActivity as the extra "channel_list".
        addChannelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChannelActivity.class);
                intent.putStringArrayListExtra("channel_list", channelNames);
                startActivity(intent);
            }
        });

        mLevelUpTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Posts the zero-based position of the newly selected tab, for example 2 for the
                // third channel. Unselecting and reselecting a tab post nothing.
                EventBus.getDefault().post(new IntHolder(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected final void initView() {

        if (getArguments() != null) {
            channelNames = getArguments().getStringArrayList("CHANNELV2");
        }

        // Computed once, so every page is created with the same date.
        String dateLevelUp = DateUtils.formatDateOffset(-8, "yyyyMMdd");
        // Dropping pages from any earlier call keeps positions starting at 0.
        fragments.clear();
        for (int i = 0; i < channelNames.size(); i++) {
            fragments.add(MainLevelUpFragment.newInstance(channelNames.get(i), dateLevelUp));
            // Maps each channel key to a string resource for its tab, for example "economics" to
            // R.string.business and "life" to R.string.live.
            switch (channelNames.get(i)) {
                case "social":
                    tabTitles.add(App.getContext().getString(R.string.society));
                    break;
                case "science":
                    tabTitles.add(App.getContext().getString(R.string.culture));
                    break;
                case "politics":
                    tabTitles.add(App.getContext().getString(R.string.politics));
                    break;
                case "economics":
                    tabTitles.add(App.getContext().getString(R.string.business));
                    break;
                case "international":
                    tabTitles.add(App.getContext().getString(R.string.international));
                    break;
                case "sports":
                    tabTitles.add(App.getContext().getString(R.string.sports));
                    break;
                case "life":
                    tabTitles.add(App.getContext().getString(R.string.live));
                    break;
                case "local":
                    tabTitles.add(App.getContext().getString(R.string.district));
                    break;
                case "weather":
                    tabTitles.add(App.getContext().getString(R.string.weather));
                    break;
                default:
                    break;
            }
        }

        // Using the child fragment manager ties the pages' lifecycle to this fragment rather than
        // to the activity.
        ChannelPagerAdapter levelUpPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        if (levelUpViewPager != null) {
            levelUpViewPager.setAdapter(levelUpPagerAdapter);
        }
        // Builds one tab per adapter page and takes each tab's text from getPageTitle.
        mLevelUpTabs.setupWithViewPager(levelUpViewPager);
        TabLayoutUtils.setTabModeByWidth(mLevelUpTabs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.main_fragment_v2;
    }

    /**
     * Serves pages and titles from the outer fragment's lists. FragmentPagerAdapter keeps pages it
     * has created in the fragment manager, so getItem is only asked for positions not yet created.
     */
    private final class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
