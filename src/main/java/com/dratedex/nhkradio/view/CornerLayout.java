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
        // Same indices as CornerButton: 0 uniform radius, 1-4 the corners clockwise from
        // top-left, 5 background, 6 border color, 7 border width.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerView, defStyleAttr, defStyleAttr);
        float radius = a.getDimension(0, 0);
        float topLeftRadius = a.getDimension(1, 0);
        float topRightRadius = a.getDimension(2, 0);
        float bottomRightRadius = a.getDimension(3, 0);
        float bottomLeftRadius = a.getDimension(4, 0);
        float borderWidth = a.getDimension(7, 0);
        int backgroundColor = a.getColor(5, 0);
        int borderColor = a.getColor(6, backgroundColor); // default: border color is same as background color
        a.recycle();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke((int) borderWidth, borderColor);
        // A non-zero uniform radius overrides all four per-corner values.
        if (radius != 0) {
            gradientDrawable.setCornerRadius(radius);
        } else {
            gradientDrawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius,
            });
        }
        setBackgroundDrawable(gradientDrawable);
    }
}
