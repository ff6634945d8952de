package com.rendator.android.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The refresh spinner of CustomHeader and CustomFooter: an open ring, three quarters round, in
 * the given colour. It does not animate itself; the image view holding it is rotated instead.
 */
public class ScreenUtil extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public ScreenUtil() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the size and stays inside the bounds.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float half = (size - stroke) / 2f;
        ring.set(bounds.centerX() - half, bounds.centerY() - half,
                bounds.centerX() + half, bounds.centerY() + half);
        canvas.drawArc(ring, -90f, 270f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
