/* Stand-in for SlideBack's SlideBackCallBack (com.github.ParfoisMeng:SlideBack), minified name a.a_2. */
package com.parfoismeng.slidebacklib.a;

/**
 * Told when the user swipes back from the left edge.
 */
public interface a_2 {
    void a();
}
