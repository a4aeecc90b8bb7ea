/*
 * A TextView that draws a filled inner circle, an outline ring, its own text centred, and a
 * progress arc for a 0–100 value, repainting after every setter. tickRunnable steps progress by
 * one in the direction given by progressType, notifies progressListener and reposts itself every
 * timeMillis/100 ms until progress would leave the range. Nothing in the class posts it first; it
 * is public so a caller can post it after setProgressType resets progress to the start of that
 * direction. The inner colour is a ColorStateList resolved against drawable state, and
 * drawableStateChanged repaints only when that colour changes.
 */
package com.dratedex.nhkradio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratedex.nhkradio.R;

public class CircleTextProgressbar extends TextView {
	private int outLineColor = Color.BLACK;
	/**
	 * Outline stroke width in pixels. It also insets the fill circle and the arc bounds.
	 */
	private int outLineWidth = 2;
	private ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
	/**
	 * Last resolved inner-circle colour, compared in drawableStateChanged to skip repaints when a
	 * state change leaves the colour the same.
	 */
	private int cachedColor;
	private int progressColor = Color.BLUE;
	private int progressLineWidth = 8;

	private Paint paint = new Paint();
	private RectF arcBounds = new RectF();
	/**
	 * Percent from 0 to 100. setProgress and the tick both clamp to this range.
	 */
	private int progress = 100;
	private ProgressType progressType = ProgressType.COUNT_BACK;
	/**
	 * Duration of a full sweep. Each tick waits timeMillis/100, so the default 3000 gives 30 ms
	 * per step.
	 */
	private long timeMillis = 3000;

	public interface ProgressListener {
		void onProgress(int progress);
	}

	public ProgressListener progressListener;

	public CircleTextProgressbar(Context context) {
		this(context, null);
	}

	public CircleTextProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs){
		paint.setAntiAlias(true);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar);
		// The inner circle color defaults to transparent when unset.
		if (array.hasValue(R.styleable.CircleTextProgressbar_in_circle_color)) {
			inCircleColor = array.getColorStateList(R.styleable.CircleTextProgressbar_in_circle_color);
		} else {
			inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
		}
		// Resolved once for the initial state, so drawableStateChanged has a baseline to compare
		// against.
		cachedColor = inCircleColor.getColorForState(getDrawableState(), 0);
		array.recycle();
	}

	public void setOutLineColor(@ColorInt int outLineColor) {
		this.outLineColor = outLineColor;
		invalidate();
	}

	public void setOutLineWidth(@ColorInt int outLineWidth) {
		this.outLineWidth = outLineWidth;
		invalidate();
	}

	/**
	 * Replaces the state list with one colour for all states. cachedColor is not touched here
	 * because onDraw resolves the colour on every draw.
	 */
	public void setInCircleColor(@ColorInt int inCircleColor) {
		this.inCircleColor = ColorStateList.valueOf(inCircleColor);
		invalidate();
	}

	public void setProgressColor(@ColorInt int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setProgressLineWidth(int progressLineWidth) {
		this.progressLineWidth = progressLineWidth;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = clampProgress(progress);
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
		invalidate();
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	public enum ProgressType {
		COUNT,
		COUNT_BACK
	}

	/**
	 * Resets progress to 0 for COUNT and 100 for COUNT_BACK, so a following tick chain covers the
	 * full range.
	 */
	public void setProgressType(ProgressType type) {
		progressType = type;
		switch (progressType) {
			case COUNT:
				progress = 0;
				break;
			case COUNT_BACK:
				progress = 100;
				break;
		}
		invalidate();
	}

	public ProgressType getProgressType() {
		return progressType;
	}

	final Rect drawingRect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);

		// The diameter is the shorter side, so the circle fits a non-square view.
		int diameter = drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height();
		// Integer division happens before the float conversion; a diameter of 101 gives a radius
		// of 50.0.
		float radius = diameter / 2;
		// Resolved on every draw, and cachedColor is not consulted, so a colour from
		// setInCircleColor shows at once.
		final int bgColor = this.inCircleColor.getColorForState(getDrawableState(), 0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - outLineWidth, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outLineWidth);
		paint.setColor(outLineColor);
		// A stroke is centred on its path, so radius minus half the width puts the ring's outer
		// edge on the circle. With radius 50 and width 2, the path sits at 49, the stroke spans
		// 48–50, and the fill radius of 48 meets its inner edge.
		canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - outLineWidth / 2, paint);

		Paint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		//确定文字的合适位置
		float textY = drawingRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		// textY lowers the baseline by half of -(ascent+descent); with ascent -30 and descent 8,
		// the baseline sits 11 px below the centre.
		canvas.drawText(getText().toString(), drawingRect.centerX(), textY, textPaint);

		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressLineWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		int extraWidth = outLineWidth + progressLineWidth;
		// The bounds come from the whole drawing rect, inset by half the combined widths, not from
		// the circle's diameter, so in a non-square view the arc is an oval.
		arcBounds.set(drawingRect.left + extraWidth / 2, drawingRect.top + extraWidth / 2, drawingRect.right - extraWidth / 2, drawingRect.bottom - extraWidth / 2);
		// The sweep starts at 0 degrees (3 o'clock) and runs clockwise, using integer math:
		// progress 33 gives 33*360/100 = 118 degrees.
		canvas.drawArc(arcBounds, 0, progress * 360 / 100, false, paint);
	}

	/**
	 * 计数运算Runnable
	 */
	public int tickCount = 0;
	public Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			// Removes any pending post of this runnable, so posting it again while it runs does
			// not start a second tick chain.
			removeCallbacks(this);

			switch (progressType) {
				case COUNT:
					progress += 1;
					break;
				case COUNT_BACK:
					progress -= 1;
					break;
			}
			// Stepping past an end clamps and returns without invalidating or reposting, which
			// ends the chain. The listener still receives 0 or 100 but never the overstep.
			if (progress < 0 || progress > 100) {
				progress = clampProgress(progress);
				return;
			}
			if (progressListener != null) {
				progressListener.onProgress(progress);
			}

			invalidate();
			// Long division: a timeMillis of 3000 gives 30 ms, and anything below 100 gives a 0 ms
			// delay.
			postDelayed(tickRunnable, timeMillis / 100);
		}

	};

	/**
	 * 内圆颜色随绘制状态变化时重绘
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final int bgColor = this.inCircleColor.getColorForState(getDrawableState(), 0);
		// Invalidates only when the state change actually alters the resolved inner colour.
		if(cachedColor != bgColor) {
			cachedColor = bgColor;
			invalidate();
		}
	}

	/**
	 * Clamps to 0–100: 150 becomes 100 and -5 becomes 0.
	 */
	private static int clampProgress(int progress) {
		if (progress > 100) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		}
		return progress;
	}
}
