/*
 * Draws the camera scanning overlay: a mask around the framing rectangle, corner brackets, a thin
 * white border, an animated scan-light band and the candidate points found by the decoder. The
 * frame comes from CameraManager.get().getFramingRect() on every draw, while construction reads
 * the ScanFrameStyle attributes and writes the frame margin, width and height into static
 * CameraManager fields. Points arrive through addPossibleResultPoint, and onDraw swaps that set
 * out under the same lock, so when isCircle is set each batch shows as a large dot in one frame
 * and a faded small dot in the next. While no result bitmap is set, onDraw schedules the next
 * redraw of the frame area, which keeps the animation running.
 */
package com.rendator.support.thirdparty.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.rendator.support.R;
import com.rendator.support.thirdparty.zxing.camera.CameraManager;
import com.rendator.support.thirdparty.zxing.utils.ZXingLibrary;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    /*刷新界面的间隔*/
    private static final long ANIMATION_DELAY = 5L;
    /**
     * Full alpha (255); half of it, 127, fades the previous frame's points.
     */
    private static final int OPAQUE = 0xFF;

    /**
     * Pixels the scan-light band moves per frame, from inner_scan_speed (default 5).
     */
    private int SCAN_VELOCITY;

    private Bitmap scanLight;
    /**
     * Bottom edge of the scan band; it grows ahead of scanLineTop until the band is one bitmap
     * height long.
     */
    private int mScanBottom;
    /**
     * Height of the scan-light bitmap, the band length the animation ramps up to before the band
     * starts sliding.
     */
    private int mScanLightHeight;
    /**
     * Top edge of the scan band; 0 means the animation has not started, so the first drawScanLight
     * call snaps both edges to the frame top.
     */
    private int scanLineTop;

    /**
     * One Paint reused by the mask, corner, scan-light and point steps; color, alpha and style set
     * in one step stay in effect for later draws.
     */
    private final Paint paint = new Paint();

    /*遮蔽的背景色*/
    private final int maskColor;
    /*有结果图时的遮蔽色*/
    private final int resultColor;
    /*可能的结果的点/圈圈 颜色*/
    private final int resultPointColor;
    /**
     * Points reported since the last draw; filled under this object's lock by
     * addPossibleResultPoint and replaced by a new set in onDraw.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * The batch drawn in the previous frame, redrawn faded; null when that frame had no points.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;

    private Bitmap
            resultBitmap;

    /**
     * Corner bracket color, bar length and bar thickness in pixels, from the ScanFrameStyle
     * attributes.
     */
    private int innercornercolor;
    private int innercornerlength;
    private int innercornerwidth;
    /**
     * When false no candidate points are drawn, though the point sets are still swapped each
     * frame.
     */
    private boolean isCircle;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Passes -1 as the style to super; colors and the point set are set here, then initInnerRect
     * reads the XML attributes and replaces scanLight with the configured bitmap.
     */
    public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();

        maskColor = resources.getColor(R.color.colorPopBg);
        resultColor = resources.getColor(R.color.colorProgressBg);
        resultPointColor = resources.getColor(R.color.colorTheme);
        possibleResultPoints = new HashSet<>(5);

        scanLight = BitmapFactory.decodeResource(resources, R.drawable.scan_light);

        initInnerRect(context, attrs);
    }

    /**
     * Frame width and height default to two thirds of ZXingLibrary.screenWidthPx (1080 px gives
     * 720); since they go into static CameraManager fields, each inflated view overwrites the
     * values of any earlier one.
     */
    private void initInnerRect(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanFrameStyle);
        float marginTop = typedArray.getDimension(R.styleable.ScanFrameStyle_inner_margintop, -1);
        // -1 marks an absent attribute, so the CameraManager margin keeps its current value unless
        // the XML sets one.
        if (marginTop != -1) {
            CameraManager.FRAME_MARGINTOP = (int) marginTop;
        }
        CameraManager.FRAME_WIDTH = (int) typedArray.getDimension(R.styleable.ScanFrameStyle_inner_width, ZXingLibrary.screenWidthPx * 2 / 3);
        CameraManager.FRAME_HEIGHT = (int) typedArray.getDimension(R.styleable.ScanFrameStyle_inner_height, ZXingLibrary.screenWidthPx * 2 / 3);
        innercornercolor = typedArray.getColor(R.styleable.ScanFrameStyle_inner_corner_color, Color.parseColor("#45DDDD"));
        innercornerlength = (int) typedArray.getDimension(R.styleable.ScanFrameStyle_inner_corner_length, 100);
        innercornerwidth = (int) typedArray.getDimension(R.styleable.ScanFrameStyle_inner_corner_width, 10);
        typedArray.getDrawable(R.styleable.ScanFrameStyle_inner_scan_bitmap);
        // Falls back to scan_light when no custom scan bitmap is given.
        int drawableId = typedArray.getResourceId(R.styleable.ScanFrameStyle_inner_scan_bitmap, R.drawable.scan_light);
        scanLight = BitmapFactory.decodeResource(getResources(), drawableId);
        scanLight = Bitmap.createBitmap(scanLight);
        SCAN_VELOCITY = typedArray.getInt(R.styleable.ScanFrameStyle_inner_scan_speed, 5);
        isCircle = typedArray.getBoolean(R.styleable.ScanFrameStyle_inner_scan_iscircle, true);
        // Read after the final bitmap is chosen, so the ramp-up length matches the bitmap actually
        // drawn.
        mScanLightHeight = scanLight.getHeight();
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, and no redraw scheduled, until the camera supplies a framing
        // rectangle.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (resultBitmap != null) {
            paint.setColor(resultColor);
        } else {
            //遮罩
            paint.setColor(maskColor);
        }
        // Four bands cover everything outside the frame: above, left, right and below. The right
        // and lower bands start one pixel past frame.right and frame.bottom, so with a frame from
        // 100 to 400 the lower band starts at 401.
        canvas.drawRect(0, 0, width, frame.top, paint);

        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // With a result bitmap it is drawn over the frame at full alpha and no further redraw is
        // scheduled.
        if (resultBitmap != null) {
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            //画扫描框边上的角，和扫描线
            drawFrameBounds(canvas, frame);
            drawScanLight(canvas, frame);

            // Same lock as addPossibleResultPoint, so no point can be added to the set while it is
            // being swapped out.
            synchronized (this) {
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                //修改变量，同步可能的结果
                possibleResultPoints = new HashSet<>(5);
                // The swapped-out batch is kept for one more frame; drawing iterates this old set
                // while new points go into the fresh one.
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);
                if (isCircle) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are relative to the frame, so its left and top are
                        // added; current points get a 6 px radius.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                    }
                }
            }
            // The previous batch is drawn at half alpha and 3 px radius, then dropped on the next
            // swap.
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(resultPointColor);
                if (isCircle) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                    }
                }
            }
            }
            // Redraws only the frame area after ANIMATION_DELAY ms, which drives the scan-light
            // animation and point refresh.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 画移动扫描线
     */
    private void drawScanLight(Canvas canvas, Rect rect) {

        if (scanLineTop == 0) {
            scanLineTop = rect.top;
            mScanBottom = rect.top;
        }

        // Three phases: once the top reaches the frame bottom both edges reset; while the bottom
        // is within one bitmap height of the frame top only the bottom grows; after that both
        // edges move by SCAN_VELOCITY with the bottom clamped to the frame. With top 300, height
        // 40 and speed 5, the bottom grows from 300 to 345 over nine frames, then the band slides.
        if (scanLineTop >= rect.bottom) {
            scanLineTop = rect.top;
            mScanBottom = rect.top;
        } else if (mScanBottom <= rect.top + mScanLightHeight) {
            mScanBottom += SCAN_VELOCITY;

        } else {
            mScanBottom += SCAN_VELOCITY;
            scanLineTop += SCAN_VELOCITY;
            if (mScanBottom >= rect.bottom) {
                mScanBottom = rect.bottom;
            }
        }
        // With a null source rectangle the whole bitmap is scaled into this band, so it appears
        // squeezed during ramp-up and while the bottom is clamped.
        Rect scanRect = new Rect(rect.left, scanLineTop, rect.right, mScanBottom);
        canvas.drawBitmap(scanLight, null, scanRect, paint);
    }

    /**
     * 画4个边角和白线
     */
    private void drawFrameBounds(Canvas canvas, Rect rect) {

        // Brackets sit 10 px outside the frame, each an L of two bars corWidth thick and corLength
        // long on the outer side of that offset box; this leaves the shared paint's color set to
        // innercornercolor.
        paint.setColor(innercornercolor);
        paint.setStyle(Paint.Style.FILL);
        final int corWidth = innercornerwidth;
        final int corLength = innercornerlength;
        int left = rect.left - 10;
        int right = rect.right + 10;
        int top = rect.top - 10;
        int bottom = rect.bottom + 10;
        // Top-left, top-right, bottom-left, then bottom-right, each as its vertical bar followed
        // by its horizontal bar.
        canvas.drawRect(left - corWidth, top, left, top + corLength, paint);
        canvas.drawRect(left - corWidth, top - corWidth, left + corLength - corWidth, top, paint);
        canvas.drawRect(right, top - corWidth, right + corWidth, top + corLength - corWidth, paint);
        canvas.drawRect(right - corLength + corWidth, top - corWidth, right + corWidth, top, paint);
        canvas.drawRect(left - corWidth, bottom - corLength + corWidth, left, bottom + corWidth, paint);
        canvas.drawRect(left - corWidth, bottom - corWidth + corWidth, left + corLength - corWidth, bottom + corWidth, paint);
        canvas.drawRect(right, bottom - corLength + corWidth, right + corWidth, bottom + corWidth, paint);
        canvas.drawRect(right - corLength + corWidth, bottom, right + corWidth, bottom + corWidth, paint);
        // The 3 px white border just outside the frame uses its own Paint, leaving the shared
        // paint's state untouched.
        Paint borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.white));
        borderPaint.setAntiAlias(true);
        canvas.drawRect(rect.left - 3, rect.top - 3, rect.right + 3, rect.top, borderPaint);//上
        canvas.drawRect(rect.left - 3, rect.top, rect.left, rect.bottom, borderPaint);//左
        canvas.drawRect(rect.right, rect.top, rect.right + 3, rect.bottom, borderPaint);//右
        canvas.drawRect(rect.left - 3, rect.bottom, rect.right + 3, rect.bottom + 3, borderPaint);//下

    }

    /**
     * Clears any result bitmap and invalidates, so onDraw returns to the animated overlay and
     * restarts its redraw loop.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }


    /**
     * Called through ViewfinderResultPointCallback; the lock is shared with the swap in onDraw.
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest for positive values: 10 dp at density 2.75
     * is 27.5, plus 0.5 truncates to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
