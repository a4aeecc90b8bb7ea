/* Stand-in host for the run command: starts the app under Robolectric against the stand-in server (not a test). */
package com.dratedex.nhkradio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: "mvn -B -q -Prun-app test" starts the stand-in server, points the app at it, launches
 * MainActivity under Robolectric, prints the texts the main screen shows and saves
 * target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")   // 1080x1920 px
public class AppRunner {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        StandInServer.pointAppAt(server.start());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Retrofit answers on its own threads: let the main looper run what they post until the
            // splash is gone (or 15 s pass), then a little longer for the pages and images.
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end) {
                settle();
                View splash = activity.findViewById(R.id.splash_fl);
                if (splash == null || splash.getVisibility() != View.VISIBLE) break;
            }
            for (int i = 0; i < 20; i++) settle();
            show("main", activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    static void show(String name, View root) throws Exception {
        System.out.println("==== " + name + " (" + root.getWidth() + "x" + root.getHeight() + ") visible texts:");
        dumpTexts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: " + file.getAbsolutePath());
    }

    static void dumpTexts(View v, String indent) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;   // hidden or off-screen
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                int[] xy = new int[2];
                v.getLocationInWindow(xy);
                System.out.println(indent + v.getClass().getSimpleName() + " @" + xy[0] + "," + xy[1] + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) dumpTexts(group.getChildAt(i), indent);
        }
    }
}
