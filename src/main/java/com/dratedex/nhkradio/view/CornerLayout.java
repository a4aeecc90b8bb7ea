/*
 * A RelativeLayout that draws its own background. The constructor reads the CornerView attributes
 * once and builds a GradientDrawable with the fill, stroke and corners they give, then sets it as
 * the background, so the shape is fixed at inflation. Unset dimensions and the unset fill colour
 * are zero.
 */
package com.dratedex.nhkradio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratedex.nhkradio.R;

/**
 * RelativeLayout whose background is a GradientDrawable built, as in CornerButton, from the
 * CornerView corner, border and color attributes.
 */
public class CornerLayout extends RelativeLayout {

    public CornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerView, defStyleAttr, defStyleAttr);
        float radius = a.getDimension(R.styleable.CornerView_radius, 0);
        float topLeftRadius = a.getDimension(R.styleable.CornerView_top_left_radius, 0);
        float topRightRadius = a.getDimension(R.styleable.CornerView_top_right_radius, 0);
        float bottomRightRadius = a.getDimension(R.styleable.CornerView_bottom_right_radius, 0);
        float bottomLeftRadius = a.getDimension(R.styleable.CornerView_bottom_left_radius, 0);
        float borderWidth = a.getDimension(R.styleable.CornerView_border, 0);
        int backgroundColor = a.getColor(R.styleable.CornerView_bg, 0);
        int borderColor = a.getColor(R.styleable.CornerView_borderColor, backgroundColor); // default: border color is same as background color
        a.recycle();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // The stroke width is truncated to whole pixels, so 1.5px becomes 1.
        gradientDrawable.setStroke((int) borderWidth, borderColor);
        // A non-zero uniform radius overrides all four per-corner values.
        if (radius != 0) {
            gradientDrawable.setCornerRadius(radius);
        } else {
            // Each corner takes an x and a y radius, in the order top-left, top-right,
            // bottom-right, bottom-left; with only top_left_radius set to 8px, just that corner is
            // rounded.
            gradientDrawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius,
            });
        }
        // This replaces any android:background that the superclass constructor already applied
        // from the same attributes.
        setBackgroundDrawable(gradientDrawable);
    }
}
