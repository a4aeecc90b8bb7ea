/*
 * A CoordinatorLayout behaviour that ties a FloatingActionButton to the vertical nested scrolling
 * of a sibling. Scrolling that moves the content down hides the button, and scrolling back up
 * shows it.
 */
package com.dratedex.nhkradio.util;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Hides the button while the content scrolls down and shows it again when it scrolls up.
 */
public class FabBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int axes, int type) {
        // Only a purely vertical nested scroll is accepted; for any other, onNestedScroll is never
        // called.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A positive dyConsumed is downward scroll the target used up; the visibility check keeps
        // an already hidden button from being hidden again.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // hide() leaves the button GONE, and a GONE child gets no more scroll
                    // callbacks, so it could never come back.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // INVISIBLE, as set in onHidden, counts as not visible, so the first upward scroll
            // brings the button back.
            child.show();
        }
    }
}
