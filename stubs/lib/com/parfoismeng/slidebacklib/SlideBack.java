/* Stand-in for SlideBack's SlideBack (com.github.ParfoisMeng:SlideBack). */
package com.parfoismeng.slidebacklib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A transparent strip along the left edge of the activity's window: a swipe that starts on it and
 * moves right far enough calls the callback.
 */
public final class SlideBack {
    private static final Map<Activity, View> EDGES = new WeakHashMap<>();

    private SlideBack() {
    }

    /**
     * Registers the swipe-back gesture for the activity.
     */
    public static void register(Activity activity, SlideBackCallBack callback) {
        unregister(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        View edge = new EdgeView(activity, callback, 80 * density);
        decor.addView(edge, new FrameLayout.LayoutParams((int) (16 * density),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        EDGES.put(activity, edge);
    }

    /**
     * Removes the gesture registered for the activity.
     */
    public static void unregister(Activity activity) {
        View edge = EDGES.remove(activity);
        if (edge != null && edge.getParent() != null) {
            ((ViewGroup) edge.getParent()).removeView(edge);
        }
    }

    private static final class EdgeView extends View {
        private final SlideBackCallBack callback;
        private final float distance;
        private float downX;

        EdgeView(Context context, SlideBackCallBack callback, float distance) {
            super(context);
            this.callback = callback;
            this.distance = distance;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getRawX() - downX >= distance) {
                callback.onSlideBack();
            }
            return true;
        }
    }
}
