/* Stand-in for XPopup's BottomPopupView (com.lxj:xpopup 1.8), minified name core.b: a bottom sheet. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup whose content is the layout {@link #getImplLayoutId()}, shown by {@link #show()} in a
 * dialog window along the bottom of the screen, no taller than {@link #getMaxHeight()}.
 */
public abstract class b extends FrameLayout {
    private Dialog dialog;

    public b(Context context) {
        super(context);
    }

    /**
     * Inflates the content and calls {@link #a()} on the first show, then shows the popup and
     * calls {@link #b()}.
     */
    public void show() {
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            a();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(d -> c());
        dialog.show();
        b();
    }

    /** Called once, after the content is inflated (onCreate). */
    protected void a() {
    }

    /** Called after the popup is shown (onShow). */
    protected void b() {
    }

    /** Called after the popup is dismissed (onDismiss). */
    protected void c() {
    }

    /** Dismisses the popup (dismiss). */
    public void k() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected abstract int getImplLayoutId();

    /** The largest height in px; 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = mode == MeasureSpec.UNSPECIFIED || size > max
                    ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) : heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
