/*
 * Lists saved radio content, switching between favorited articles passed in the launch intent and
 * audio files found in MainActivity.storageDir, and plays a chosen file with a MediaPlayer driven
 * by an on-screen MediaController. Reading the folder and building the first adapter wait for the
 * storage permission result. A tapped file goes to onItemSelected, which prepares the player
 * asynchronously; onPrepared then starts playback and creates the controller, which calls back
 * into the MediaPlayerControl methods here. The shared playbackBlocked flag, set after errors or a
 * file change, makes those controls do nothing until a file is loaded again. A FavArticleHolder
 * event received while the activity is started opens ArticleFragment over the list, and Back
 * closes it.
 */
package com.dratedex.nhkradio.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.CircleView;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.FavNewsAdapter;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.holder.FavArticleHolder;
import com.dratedex.nhkradio.model.FavArticle;
import com.dratedex.nhkradio.util.ToastUtils;
import com.dratedex.nhkradio.view.ListDividerDecoration;
import com.hjq.language.LanguagesManager;
import com.parfoismeng.slidebacklib.SlideBack;
import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zgh.stylelib.style.StyleHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * saved audio list
 */
public class FavNewsActivity extends AppCompatActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl ,FavNewsAdapter.NewsActionListener
{

    @BindView(R.id.empty_tip_text)
    TextView mEmptyTipText;
    @BindView(R.id.rv_words_list)
    RecyclerView mRvWordsList;
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;

    /**
     * Favorited articles from the intent extra "FAV_NEWS"; onCreate replaces this list, and it can
     * become null when the extra is absent, which later code checks before use.
     */
    ArrayList<FavArticle> favArticles = new ArrayList<>();
    /**
     * Names of files in the storage folder that contain "RADIO" or "k100", minus any that contain
     * a pending-delete name; filled only after storage permission is granted.
     */
    ArrayList<String> favFileNames = new ArrayList<>();
    /**
     * True while the list shows favorited articles, false while it shows audio files; it decides
     * what delete-all removes and is flipped by the cache toggle.
     */
    boolean favMode;

    FavNewsAdapter adapter;
    private boolean initialized = false;
    /**
     * Path from the previous onItemSelected call; it starts empty, so the first tap counts as a
     * new file.
     */
    private String currentPath = "";
    /**
     * Set after a player error, a failed position read or a switch to another file; while true the
     * controller's start, pause, seek and duration calls do nothing, and the next tap reloads the
     * file.
     */
    private boolean playbackBlocked = false;

    @BindView(R.id.frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;
    private MediaPlayer mediaPlayer;
    private MediaController mediaController;
    private boolean looping;
    /**
     * Passed to the file-list adapter each time it is built.
     */
    int lastIndex = -1;//which item was playing last time

    /**
     * Kept as a string from preferences and parsed to a float only when a "k100" file is loaded.
     */
    private String playSpeed;
    private String selectTool;
    String selectText;
    private boolean readMode;
    private boolean jpMode;

    /**
     * Last value from onBufferingUpdate, handed back to the MediaController through
     * getBufferPercentage.
     */
    private int bufferPercent;
    private RxPermissions permissions;

    private String translateOption;


    /**
     * Everything that depends on the list, including the adapter, the action bar title and the
     * theme colors, is set up inside the permission callback, so it appears only after the user
     * answers; a denial leaves the screen empty apart from a toast.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // The player lives for the whole activity and is released in onDestroy; only the
            // prepared listener is set here, while the data source and other listeners are set on
            // each load.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            favArticles = getIntent().getParcelableArrayListExtra("FAV_NEWS");
            looping = getIntent().getBooleanExtra("LOOP", false);


            permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public final void onCompleted() {
                        }

                        @Override
                        public final void onError(Throwable e) {
                        }

                        @Override
                        public final void onNext(Object granted) {
                            if ((Boolean) granted) {
                                // listFiles returns null when the folder is missing or unreadable,
                                // so that case and an empty folder both leave favFileNames empty.
                                File[] files = new File(MainActivity.storageDir).listFiles();
                                if (files != null && files.length > 0) {
                                    for (File tempFile : files) {
                                        if (tempFile == null || !tempFile.exists()) {
                                            continue;
                                        }
                                        String name = tempFile.getName();
                                        if (name.contains("RADIO") || name.contains("k100")) {
                                            // A name is added first and removed again if it
                                            // contains any pending-delete name; for example
                                            // "RADIO_a.mp3" with pending name "a" ends up absent
                                            // from the list.
                                            favFileNames.add(name);
                                            for (String delete : MainActivity.pendingDeleteNames) {
                                                if (name.contains(delete)) {
                                                    favFileNames.remove(name);
                                                }
                                            }
                                        }
                                    }
                                }
                                ColorDrawable colorDrawable = new ColorDrawable(MainActivity.themeColor);
                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().setHomeButtonEnabled(true);
                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    getSupportActionBar().setTitle(R.string.fav_article);
                                    // The file list is only a fallback: when both lists are empty,
                                    // favMode stays true, so the cache toggle then switches to the
                                    // file list.
                                    if (favArticles == null || favArticles.size() == 0) {//if favorite articles is empty, show files
                                        if (favFileNames.size() > 0) {
                                            favMode = false;
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(FavNewsActivity.this);
                                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                            mRvWordsList.setLayoutManager(layoutManager);
                                            mRvWordsList.addItemDecoration(new ListDividerDecoration(FavNewsActivity.this));
                                            // The file adapter receives lastIndex, which is still
                                            // -1 on the first load.
                                            adapter = new FavNewsAdapter(FavNewsActivity.this, favFileNames, lastIndex);
                                            adapter.listener = FavNewsActivity.this;
                                            mRvWordsList.setAdapter(adapter);
                                        } else {
                                            favMode = true;
                                            mEmptyTipText.setVisibility(View.VISIBLE);
                                            mEmptyTipText.setText(R.string.no_fav_news);
                                        }
                                    } else {
                                        favMode = true;
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(FavNewsActivity.this);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        mRvWordsList.setLayoutManager(layoutManager);
                                        mRvWordsList.addItemDecoration(new ListDividerDecoration(FavNewsActivity.this));
                                        adapter = new FavNewsAdapter(FavNewsActivity.this, favArticles, selectText, favMode);
                                        adapter.listener = FavNewsActivity.this;
                                        mRvWordsList.setAdapter(adapter);
                                    }

                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().setBackgroundDrawable(colorDrawable);
                                    }
                                    // Window bar colors need API 21 or later; the status bar gets
                                    // a darker shade of the theme color, and the navigation bar
                                    // gets the theme color itself.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        getWindow().setStatusBarColor(CircleView.shiftColorDown(MainActivity.themeColor));
                                        //底部导航栏颜色
                                        getWindow().setNavigationBarColor(MainActivity.themeColor);
                                    }
                                }
                            } else {
                                ToastUtils.showLongToast("Please turn on external storage permissions to read files in Settings");
                                return;
                            }

                        }
                    });
        }
        StyleHelper.initActivity(this);
        // The slide-back gesture is routed through onBackPressed so that it also restores the
        // action bar and hides an open article.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                onBackPressed();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releasing frees the player's native resources; setting the field to null makes the
        // control methods below treat the player as absent.
        super.onDestroy();
        StyleHelper.destroyActivity();
        SlideBack.unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The false argument applies the defaults from prefs.xml only if they have never been
        // applied before, so the getString defaults below act as fallbacks.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        playSpeed = preferences.getString("preference_play_speed", "1.3");
        selectText = preferences.getString("preference_select_text", "250");
        selectTool = preferences.getString("preference_select_tool", "0");
        selectText = preferences.getString("preference_select_text", "250");
        readMode = preferences.getBoolean("read_mode_select", false);
        jpMode = preferences.getBoolean("jp_mode_select", true);
        translateOption = preferences.getString("preference_translate_option", "1");
        // Registering here and unregistering in onStop means article events are handled only while
        // the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onFavArticleEvent(FavArticleHolder favArticleHolder) {
        // The article is added over the list in content_frame and on the back stack, so Back
        // removes it again; commitAllowingStateLoss lets the commit proceed even after state has
        // been saved. The action bar is hidden here and shown again in onBackPressed.
        contentFrame.setVisibility(View.VISIBLE);
        ArticleFragment articleFragment = ArticleFragment.newFavInstance(favArticleHolder.favArticle, selectTool, selectText, translateOption, readMode, jpMode);
        // Add the fragment to the content frame
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, articleFragment, articleFragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_change_cache:
                // Each toggle builds a fresh adapter over the other list; the list and the empty
                // tip are switched back to visible only when the chosen list has entries.
                favMode = !favMode;
                if (favMode) {
                    if (favArticles != null && favArticles.size() > 0) {
                        mRvWordsList.setVisibility(View.VISIBLE);
                        mEmptyTipText.setVisibility(View.INVISIBLE);
                    }
                    adapter = new FavNewsAdapter(FavNewsActivity.this, favArticles, selectText, true);
                    adapter.listener = FavNewsActivity.this;
                    mRvWordsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    if (favFileNames.size() > 0) {
                        mRvWordsList.setVisibility(View.VISIBLE);
                        mEmptyTipText.setVisibility(View.INVISIBLE);
                    }
                    adapter = new FavNewsAdapter(FavNewsActivity.this, favFileNames, lastIndex);
                    adapter.listener = FavNewsActivity.this;
                    mRvWordsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.menu_delete_all:
                // Nothing is deleted until the positive button is pressed, and what gets deleted
                // depends on favMode at that moment.
                new MaterialDialog.Builder(FavNewsActivity.this)
                        .title(R.string.deleteAll)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (favMode) {
                                    // Removes every favorite article row from the database, not
                                    // only the rows shown here.
                                    DatabaseManager.getInstance().daoSession.favArticleDao.deleteAll();
                                    if (favArticles != null) favArticles.clear();
                                    mRvWordsList.setVisibility(View.INVISIBLE);
                                    mEmptyTipText.setVisibility(View.VISIBLE);
                                    mEmptyTipText.setText(R.string.no_fav_news);
                                } else {
                                    // A file is deleted when its name contains a listed name, so
                                    // one listed name can match several files; each match is also
                                    // removed from MainActivity.cachedFileNames.
                                    File[] files = new File(MainActivity.storageDir).listFiles();
                                    for (String filename : favFileNames) {
                                        if (files != null && files.length > 0) {
                                            for (File file : files) {
                                                if (file == null || !file.exists()) {
                                                    continue;
                                                }
                                                if (file.getName().contains(filename)) {
                                                    MainActivity.cachedFileNames.remove(filename);
                                                    file.delete();
                                                    if (favFileNames.size() == 0) {
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    // The list is cleared only after the loop, because removing
                                    // entries from favFileNames while iterating over it would
                                    // throw ConcurrentModificationException.
                                    favFileNames.clear();
                                    mRvWordsList.setVisibility(View.INVISIBLE);
                                    mEmptyTipText.setVisibility(View.VISIBLE);
                                    mEmptyTipText.setText(R.string.no_fav_news);
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build().show();

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final void onEmpty() {
        // Called by the adapter when its list runs out; it shows the tip but leaves the list
        // view's visibility unchanged.
        mEmptyTipText.setVisibility(View.VISIBLE);
        mEmptyTipText.setText(R.string.no_fav_news);
    }


    /**
     * How to play and control audio
     *
     * @param path
     * @param index
     */
    @Override
    public final void onItemSelected(String path, int index) {


        // The player is reloaded only when nothing has been prepared yet, the path changed, or the
        // last attempt failed; otherwise the tap just shows the controller again for the current
        // file.
        lastIndex = index;
        // A different path forces the reload branch below by setting playbackBlocked, and that
        // branch clears the flag at once.
        if (!currentPath.equals(path)) {//reset if it's another file
            mediaPlayer.reset();
            playbackBlocked = true;
        }
        // The path from the adapter is resolved to the actual cached file before it is opened.
        String cachedPath = MainActivity.findCachedFile(path);
        if (mediaController == null || playbackBlocked) {
            playbackBlocked = false;
            // A tap while the same file is still preparing starts over.
            mediaPlayer.reset();
            try {
                // The player takes the stream's file descriptor, and try-with-resources closes the
                // stream as soon as setDataSource returns.
                try (FileInputStream fis = new FileInputStream(new File(cachedPath))) {
                    mediaPlayer.setDataSource(fis.getFD());
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                // prepareAsync returns immediately; playback starts in onPrepared, and failures
                // arrive through the error listener set below.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(looping);
                // Speed changes only for "k100" files and only on API 23 or later, where
                // PlaybackParams exists; with the default "1.3" such a file plays at 1.3 times
                // normal speed.
                if (cachedPath.contains("k100")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = new PlaybackParams();
                        params.setSpeed(Float.parseFloat(playSpeed));
                        mediaPlayer.setPlaybackParams(params);
                    }
                }


                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        // On error the player is reset and playbackBlocked is set, so the controls
                        // go idle and the next tap on any file reloads it; the spinner is hidden
                        // as well.
                        player.reset();
                        if (mediaController != null) {
                            mediaController.hide();
                        }
                        playbackBlocked = true;
                        if (loadingPb != null) {
                            loadingPb.setVisibility(View.GONE);
                        }

                        return false;
                    }
                });
            } catch (Exception ex) {
                // Any exception during setup deletes the file at cachedPath.
                new File(cachedPath).delete();
                ex.printStackTrace();
            }


            // The spinner stays visible until onPrepared or the error listener hides it.
            if (loadingPb != null) {
                loadingPb.setVisibility(View.VISIBLE);
            }
        } else {
            mediaController.show();
        }
        // Saved so that the next tap can tell whether it targets the same file.
        currentPath = path;
    }


    @Override
    public void onBackPressed() {

        // The action bar is restored and the article frame hidden before super pops the fragment
        // back stack or, when the stack is empty, finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        if (contentFrame != null && contentFrame.getVisibility() == View.VISIBLE) {
            contentFrame.setVisibility(View.GONE);
        }
        super.onBackPressed();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        bufferPercent = percent;
    }


    /**
     * 更新UI
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // A new controller is made on every prepare, with this activity as its MediaPlayerControl,
        // so its buttons and seek bar go through the guarded methods below.
        mediaController = new MediaController(this);

        mediaController.setMediaPlayer(this);

        mediaController.setAnchorView(mFrameLayout);

        mediaController.setEnabled(true);
        mediaPlayer.start();
        // Hiding the spinner and showing the controller are posted as a later message on the main
        // thread instead of being done inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingPb != null) {
                    loadingPb.setVisibility(View.GONE);
                }
                mediaController.show();
            }
        });

    }





    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void start() {
        // Start playback
        if (mediaPlayer != null && !playbackBlocked) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Pause playback
        if (mediaPlayer != null && !playbackBlocked) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Get the duration of the track
        if (mediaPlayer != null && !playbackBlocked) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Get current position
        if (mediaPlayer != null && !playbackBlocked) {
            // If getCurrentPosition throws IllegalStateException, the player is reset, the
            // controls are blocked, the controller is hidden and 0 is reported as the position.
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                mediaPlayer.reset();
                playbackBlocked = true;
                if (mediaController != null) {
                    mediaController.hide();
                }
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        // Seek to position pos
        if (mediaPlayer != null && !playbackBlocked) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        // Check if mediaPlayer is playing
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Calculate % buffered
        return bufferPercent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the language chosen through LanguagesManager applies to this
        // activity's resources.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    @Override
    public boolean canPause() {
        // This allows the media controller to pause and play
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // This allows to media controller to jump to the beginning
        return true;
    }

    @Override
    public boolean canSeekForward() {
        // This allows to media controller to jump to the end
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Reports 0 instead of the player's own session id.
        return 0;
    }

}
