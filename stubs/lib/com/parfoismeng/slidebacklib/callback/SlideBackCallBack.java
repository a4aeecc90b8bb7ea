/* Stand-in for SlideBack's SlideBackCallBack (com.github.ParfoisMeng:SlideBack). */
package com.parfoismeng.slidebacklib.callback;

/**
 * Told when the user swipes back from the left edge.
 */
public interface SlideBackCallBack {
    void onSlideBack();
}
