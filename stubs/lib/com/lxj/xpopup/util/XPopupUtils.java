/* Stand-in for XPopup's XPopupUtils (com.lxj:xpopup 1.8). */
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class XPopupUtils {

    private XPopupUtils() {
    }

    /**
     * The height of the default display's window area in px.
     */
    public static int getWindowHeight(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size.y;
    }
}
