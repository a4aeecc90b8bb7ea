/* Stand-in for XPopup's BottomPopupView (com.lxj:xpopup 1.8): a bottom sheet. */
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
public abstract class BottomPopupView extends FrameLayout {
    private Dialog dialog;

    public BottomPopupView(Context context) {
        super(context);
    }

    /**
     * Inflates the content and calls {@link #onCreate()} on the first show, then shows the popup and
     * calls {@link #onShow()}.
     */
    public void show() {
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shown in a plain dialog with no drag handling, so it cannot be swiped down to close as
        // XPopup's BottomPopupView can.
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(d -> onDismiss());
        dialog.show();
        onShow();
    }

    /** Called once, after the content is inflated. */
    protected void onCreate() {
    }

    /** Called after the popup is shown. */
    protected void onShow() {
    }

    /** Called after the popup is dismissed. */
    protected void onDismiss() {
    }

    public void dismiss() {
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
