/*
 * A finger-drawing view. Touch events build a Path, which is shown live over an offscreen bitmap
 * and drawn into that bitmap when the finger lifts. The bitmap and its canvas are created in
 * onSizeChanged, so onDraw and the lift handler rely on a prior layout at non-zero size. getBitmap
 * exposes the accumulated strokes.
 */
package com.dratedex.nhkradio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawCharEventView extends View {

    private Bitmap bitmap;
    public Canvas bitmapCanvas;
    private int paintColor = Color.BLACK;
    private Path path;
    private Paint bitmapPaint;
    private Paint paint;
    private float lastBrushSize;
    private float brushSize;

    /**
     * Only the attribute constructor exists, so the view is created from a layout or with an
     * explicit AttributeSet.
     */
    public DrawCharEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
            path = new Path();
            paint = new Paint();
            paint.setColor(paintColor);
            paint.setAntiAlias(true);
            // 20 is used directly as pixels here, whereas setBrushSize takes dp.
            brushSize = 20;
            lastBrushSize = brushSize;
            paint.setStrokeWidth(brushSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Converts dp to pixels with the display density, so 10 dp at density 2.0 gives 20 px. The
     * same paint draws the live path, so the change also affects a stroke in progress.
     */
    public void setBrushSize(float sizeDp){
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        paint.setStrokeWidth(brushSize);
    }

    /**
     * Only stored and returned; this class never reads it when drawing.
     */
    public void setLastBrushSize(float lastSize){
        lastBrushSize = lastSize;
    }

    public float getLastBrushSize(){
        return lastBrushSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The non-short-circuit & gives the same result here. Each size change makes a new blank
        // bitmap, so earlier strokes are not carried over.
        if(w > 0 & h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap holds the finished strokes, and the in-progress path is drawn on top of it.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pX = event.getX();
        float pY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                path.moveTo(pX, pY);
                break;

            case MotionEvent.ACTION_MOVE:
                path.lineTo(pX, pY);
                break;

            case MotionEvent.ACTION_UP:
                // Commits the stroke to the bitmap, then clears the path so the next touch starts
                // a fresh one.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;

            default:
                // Other actions, such as cancel, are not consumed and leave the path as it is.
                return false;
        }
        invalidate();
        // Returning true for DOWN keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public  Bitmap getBitmap(){
        return bitmap;
    }
}
