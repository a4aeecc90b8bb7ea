/*
 * Lists lessons scraped from an NHK lesson index page in a RecyclerView and opens a selected
 * lesson in a web fragment. The list is fetched once per activity: the first load parses the page
 * off the main thread, fills this fragment's list and copies it into the activity's annaList, and
 * later instances copy that cache instead of fetching. The activity's shared progress bar is shown
 * while the list is empty and hidden on success or error. Lesson taps arrive as AnnaHolder events
 * on the default EventBus, which this fragment listens to only between onStart and onStop.
 */
package com.dratedex.nhkradio.ui;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.AnnaAdapter;
import com.dratedex.nhkradio.api.RetrofitClient;
import com.dratedex.nhkradio.holder.AnnaHolder;
import com.dratedex.nhkradio.model.Anna;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.LocaleUtils;
import com.dratedex.nhkradio.view.ListDividerDecoration;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnnaFragment extends BaseFragment {

    @BindView(R.id.anna_rv)
    RecyclerView mAnnaRv;

    private String listUrl;
    private AnnaAdapter adapter;
    /**
     * The adapter wraps this same list object, so items added here show up after
     * notifyDataSetChanged.
     */
    private List<Anna> annaList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anna;
    }

    @Override
    protected void initData() {
        if (((MainActivity) activity).mProgressBar != null && annaList.size() == 0) {
            ((MainActivity) activity).mProgressBar.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAnnaRv.setLayoutManager(layoutManager);
        mAnnaRv.addItemDecoration(new ListDividerDecoration(App.getContext()));
        adapter = new AnnaAdapter(annaList);
        mAnnaRv.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        // reuse the lessons the activity already loaded
        if (((MainActivity) activity).annaList.size() > 0) {
            annaList.addAll(((MainActivity) activity).annaList);
            return;
        }
        // The observable below runs on the io scheduler, delivers on the main thread and is bound
        // to lifecycleSubject, so the fragment's lifecycle ends the subscription.
        Observable.create(new Observable.OnSubscribe<Document>() {
            @Override
            public void call(Subscriber<? super Document> subscriber) {
                // When the region code is TW or isMainland() holds, the Chinese index is used;
                // otherwise the English one is.
                if ("TW".equals(LocaleUtils.getRegionCode()) || LocaleUtils.isMainland()) {
                    listUrl = RetrofitClient.nhkMainBaseUrl + "lesson/{language}/learn/list/".replace("{language}", "chinese");
                } else {
                    listUrl = RetrofitClient.nhkMainBaseUrl + "lesson/{language}/learn/list/".replace("{language}", "english");
                }
                try {
                    // Jsoup fetches and parses the page here on the io thread; any failure goes to
                    // onError instead of onNext.
                    subscriber.onNext(Jsoup.connect(listUrl).get());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindFragment(lifecycleSubject)).subscribe(new Observer<Document>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Views are touched here, on the main thread, not in the worker's catch.
                if (((MainActivity) activity).mProgressBar != null) {
                    ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                }
                new StringBuilder("onError: ").append(e.getLocalizedMessage());
            }

            @Override
            public void onNext(Document doc) {
                Elements list = doc.getElementsByClass("tooltip");
                for (Element element : list) {
                    String href = element.select("a").attr("href");
                    // href is expected to start with two characters that are dropped before
                    // joining, e.g. "./01/" becomes listUrl plus "01/"; listUrl was set on the
                    // worker before the document was emitted.
                    String link = listUrl + href.substring(2, href.length());
                    // A trailing slash is stripped from the base so that a src starting with "/"
                    // joins with exactly one slash.
                    String img = RetrofitClient.nhkMainBaseUrl.replaceAll("/$", "") + element.select("img").attr("src");
                    String lesson = element.select("h2").select("span").text();
                    String title = element.select("h2").text();
                    String desc = element.select("p").text();
                    Anna anna = new Anna();
                    anna.setDesc(desc);
                    anna.setImg(img);
                    anna.setLesson(lesson);
                    anna.setLink(link);
                    anna.setTitle(title);
                    annaList.add(anna);
                }
                ((MainActivity) activity).annaList.addAll(annaList);
                adapter.notifyDataSetChanged();
                if (((MainActivity) activity).mProgressBar != null) {
                    ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void onAnnaEvent(AnnaHolder annaHolderEvent) {
        AnnaWebFragment fragment = AnnaWebFragment.newInstance(annaHolderEvent.anna);
        FragmentTransaction ft = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, fragment, fragment.getClass().getName());
        ft.addToBackStack(null);
        // Each event adds a new web fragment over content_frame on the back stack, so Back returns
        // to this list; commitAllowingStateLoss still commits after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
