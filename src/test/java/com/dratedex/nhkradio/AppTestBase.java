/*
 * Base class for Robolectric tests of the app. Before each test it starts a fresh StandInServer,
 * clears singletons and static lists, mounts storage and grants the storage permissions. After
 * each test it takes down every activity it started and only then stops the server. Subclasses
 * open screens with start or startMain, drive the main looper with waitFor, and read view texts or
 * static fields through the helpers.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.ui.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the stand-in server for each test, points the app at it and resets what the app keeps in
 * statics, which outlive one test's application under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced in every test; a subclass may swap it, and stopServer stops whichever instance is
     * current.
     */
    protected StandInServer server;
    /**
     * Every activity built by start is recorded here so stopServer can take it down.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        StandInServer.pointAppAt(server.start());
        // With these fields nulled, the next DatabaseManager.getInstance() or
        // EventBus.getDefault() builds a new object for this test's application.
        setStatic(DatabaseManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(Class.forName("com.dratedex.nhkradio.util.clipboard.ClipboardMonitorApi11"), "instance", null);
        // Mounted, the download folder (MainActivity.storageDir) lies in this test's own temp folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These static lists would otherwise carry entries from one test into the next.
        MainActivity.multiSelectList.clear();
        MainActivity.pendingDeleteNames.clear();
        // Granted up front so that storage permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Each activity goes through pause, stop and destroy before the server stops.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Launches the app and waits until the splash is gone. */
    protected MainActivity startMain() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.splash_fl).getVisibility() != View.VISIBLE);
        return main;
    }

    /** Runs the main looper, letting the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 20-second real-time deadline; each round moves the main looper clock on by 50ms and
        // runs what is due, then sleeps 30ms so background threads such as network calls can
        // progress.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A RuntimeException from the condition, such as a view that is still null, counts
                // as not ready yet; an AssertionError is not caught and fails the test at once.
                if (condition.getAsBoolean()) return;
                Thread.sleep(30);
            } catch (InterruptedException | RuntimeException e) {
                // not there yet
            }
        }
        fail("timed out waiting");
    }

    /** The texts of the shown TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree adds
        // nothing.
        if (!root.isShown()) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /**
     * Works only for static fields, since the value is set with a null receiver.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
