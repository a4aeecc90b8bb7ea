/*
 * A Button whose background is a GradientDrawable rebuilt from its fields: fill colour, stroke
 * width and colour, and either one uniform corner radius or four separate ones. Values are read
 * from the CornerView styleable at construction. Every setter stores one value and rebuilds the
 * whole drawable through applyBackground. A non-zero uniform radius overrides the four per-corner
 * radii.
 */
package com.dratedex.nhkradio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dratedex.nhkradio.R;

public class CornerButton extends AppCompatButton {

    /**
     * Uniform radius in pixels; when it is non-zero it wins over the four per-corner fields.
     */
    float radius = 0;

    float topLeftRadius = 0;

    float topRightRadius = 0;

    float bottomRightRadius = 0;

    float bottomLeftRadius = 0;

    /**
     * Stroke width in pixels, truncated to an int when applied.
     */
    float borderWidth = 0;

    int borderColor = 0;

    /**
     * Fill colour. It also serves as the default border colour when the borderColor attribute is
     * absent.
     */
    int backgroundColor = 0;

    public CornerButton(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public CornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public CornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is not passed to super but is used when reading the attributes.
     */
    public CornerButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // getDimension returns pixels, already converted from the unit declared in XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerView, defStyleAttr, defStyleRes);
        radius = a.getDimension(R.styleable.CornerView_radius, 0);
        topLeftRadius = a.getDimension(R.styleable.CornerView_top_left_radius, 0);
        topRightRadius = a.getDimension(R.styleable.CornerView_top_right_radius, 0);
        bottomRightRadius = a.getDimension(R.styleable.CornerView_bottom_right_radius, 0);
        bottomLeftRadius = a.getDimension(R.styleable.CornerView_bottom_left_radius, 0);
        borderWidth = a.getDimension(R.styleable.CornerView_border, 0);
        backgroundColor = a.getColor(R.styleable.CornerView_bg, 0);
        borderColor = a.getColor(R.styleable.CornerView_borderColor, backgroundColor); // default: border color is same as background color

        // The text is shown as written, without forced capitals, and centred.
        setAllCaps(false);
        setGravity(Gravity.CENTER);

        // Runs before recycle because it uses only fields already copied out of the TypedArray.
        applyBackground();
        a.recycle();
    }

    /**
     * Overriding the View method makes a plain colour call rebuild the rounded, bordered drawable
     * instead of swapping in a flat colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyBackground();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        applyBackground();
    }

    /**
     * Kept as a float but truncated to whole pixels in applyBackground, so 1.8 becomes 1.
     */
    public void setBorder(float width) {
        this.borderWidth = width;

        applyBackground();
    }

    public void setTop_left_radius(float radius) {
        this.topLeftRadius = radius;
        applyBackground();
    }

    public void setTop_right_radius(float radius) {
        this.topRightRadius = radius;
        applyBackground();
    }

    public void setBottom_right_radius(float radius) {
        this.bottomRightRadius = radius;
        applyBackground();
    }

    public void setBottom_left_radius(float radius) {
        this.bottomLeftRadius = radius;
        applyBackground();
    }

    /**
     * Same effect as setBackgroundColor.
     */
    public void setBg(int color) {
        this.backgroundColor = color;
        applyBackground();
    }

    /**
     * Once set, the border colour no longer follows later background changes. The fallback to the
     * background colour applies only when attributes are read.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        applyBackground();
    }

    /**
     * A new drawable is built on each call, so no setter mutates a drawable already in use.
     */
    private void applyBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke((int) borderWidth, borderColor);

        // Exactly zero selects the per-corner path; a radius of 0 with topLeft 8 rounds only the
        // top-left corner.
        if (radius != 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        else {
            // setCornerRadii takes an x and a y radius for each corner in the order top-left,
            // top-right, bottom-right, bottom-left, so each value appears twice for circular
            // corners.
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
