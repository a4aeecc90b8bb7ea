/*
 * Lets the user view and reorder a list of news channel keys in a three-column grid, and announces
 * changes over EventBus. onCreate takes the list from the "channel_list" intent extra and hands
 * that same list object to NewsChannelAdapter, with an ItemTouchHelper wrapping the adapter for
 * drag moves. The reset menu item refills that list in place and posts it in a TitleListHolder,
 * while every back path posts an EmptySignal before the activity finishes. Action bar, status bar
 * and navigation bar colours all come from MainActivity.themeColor.
 */
package com.dratedex.nhkradio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.color.CircleView;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.ItemClickListener;
import com.dratedex.nhkradio.adapter.NewsChannelAdapter;
import com.dratedex.nhkradio.holder.EmptySignal;
import com.dratedex.nhkradio.holder.TitleListHolder;
import com.dratedex.nhkradio.util.ToastUtils;
import com.dratedex.nhkradio.view.ItemMoveTouchCallback;
import com.hjq.language.LanguagesManager;
import com.parfoismeng.slidebacklib.SlideBack;
import com.zgh.stylelib.style.StyleHelper;

import java.util.ArrayList;

/**
 *  定制频道
 */
public class ChannelActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.news_channel_mine_rv)
    RecyclerView mNewsChannelMineRv;

    private NewsChannelAdapter newsChannelAdapter;
    private boolean channelsChanged = false;

    /**
     * Replaced in onCreate by the intent's list. After that the adapter and the reset handler
     * share this one instance, which is why reset can mutate it and then only notify the adapter.
     */
    private ArrayList<String> channelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        // Must run after setContentView, because the binding looks up the RecyclerView in the
        // inflated layout.
        ButterKnife.bind(this);

        if(getIntent() != null) {
            channelList = getIntent().getStringArrayListExtra("channel_list");
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.channel);
            ColorDrawable colorDrawable = new ColorDrawable(MainActivity.themeColor);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(colorDrawable);
            }
            //更改状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status bar takes CircleView.shiftColorDown of the theme colour. The
                // navigation bar takes the theme colour itself.
                int colorDark = CircleView.shiftColorDown(MainActivity.themeColor);
                getWindow().setStatusBarColor(colorDark);
                getWindow().setNavigationBarColor(MainActivity.themeColor);
            }
            // Three columns, scrolling vertically, not reversed.
            mNewsChannelMineRv.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
            mNewsChannelMineRv.setItemAnimator(new DefaultItemAnimator());
            newsChannelAdapter = new NewsChannelAdapter(channelList);
            mNewsChannelMineRv.setAdapter(newsChannelAdapter);
            //设置item的点击监听
            newsChannelAdapter.setListener(new ItemClickListener() {
            });

            // The callback wraps the adapter so drag gestures reach it, and the adapter also gets
            // the callback back through dragHelper.
            ItemMoveTouchCallback callback = new ItemMoveTouchCallback(newsChannelAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(mNewsChannelMineRv);
            newsChannelAdapter.dragHelper = callback;
        }

        // Paired with StyleHelper.destroyActivity in onDestroy.
        StyleHelper.initActivity(this);

        // Registers this activity with onBackPressed as the callback. SlideBack.unregister in onDestroy is
        // its counterpart.
        SlideBack.register(this, this::onBackPressed);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.channel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow goes through onBackPressed, so it also posts EmptySignal.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_reset) {
            // Reset rebuilds the list in place with these nine keys in this fixed order. It then
            // hands the list, wrapped in a TitleListHolder, to org.greenrobot.eventbus.EventBus.getDefault().post.
            channelList.clear();
            channelList.add("social");
            channelList.add("weather");
            channelList.add("science");
            channelList.add("politics");
            channelList.add("economics");
            channelList.add("international");
            channelList.add("sports");
            channelList.add("life");
            channelList.add("local");
            // A whole-list notify, since every entry may have changed.
            newsChannelAdapter.notifyDataSetChanged();
            org.greenrobot.eventbus.EventBus.getDefault().post(new TitleListHolder(channelList));
            ToastUtils.showShortToast("Channel reset done");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StyleHelper.destroyActivity();
        SlideBack.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, so listeners hear it while this activity is still
        // alive. The back key, the up arrow and the registered slide gesture all arrive here.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptySignal());
        super.onBackPressed();

    }

    @Override
    protected void attachBaseContext(Context context) {
        // LanguagesManager.attach wraps the context before the activity starts using it, so
        // resources are resolved through the wrapped context.
        super.attachBaseContext(LanguagesManager.attach(context));
    }
}
