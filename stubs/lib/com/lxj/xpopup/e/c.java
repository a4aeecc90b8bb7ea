/* Stand-in for XPopup's XPopupUtils (com.lxj:xpopup 1.8), minified name e.c. */
package com.lxj.xpopup.e;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class c {

    private c() {
    }

    /**
     * The height of the default display's window area in px (getWindowHeight).
     */
    public static int b(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size.y;
    }
}
