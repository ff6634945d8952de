/*
 * Draws a load-more footer for SmartRefreshLayout as a vertical, centred column with an arrow
 * image above a 20 dp spinner. initView reads two colours from XML: the primary colour tints the
 * spinner and the accent colour tints the arrow. The layout drives it through three callbacks:
 * onStateChanged turns or hides the arrow, onStartAnimator shows and spins the spinner, and
 * onFinish stops and hides it. setStatus runs the same show and hide steps on demand, and also
 * switches the arrow.
 */
package com.rendator.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.rendator.android.R;
import com.rendator.common.basic.util.Utils;

/**
 * ================================================
 * 包含箭头和圆圈的经典样式，支持自定义主题颜色
 * ================================================
 */
public class CustomFooter extends LinearLayout implements RefreshFooter {

    private ImageView progressView;
    private ImageView arrowView;
    private ProgressDrawable progressDrawable;
    private int colorPrimary;
    private int colorAccent;

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Reads the RefreshHeader attribute set, the same one the header uses. Both colours fall
        // back to white when unset, and the array is recycled once both are read.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshHeader);
        colorPrimary = ta.getColor(R.styleable.RefreshHeader_srlPrimaryColor, context.getResources().getColor(R.color.white));
        colorAccent = ta.getColor(R.styleable.RefreshHeader_srlAccentColor, context.getResources().getColor(R.color.white));
        ta.recycle();

        arrowView = new ImageView(context);
        progressView = new ImageView(context);

        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(colorPrimary);

        LayoutParams mlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowView.setLayoutParams(mlp);
        arrowView.setImageResource(R.drawable.arrow_white_up);
        arrowView.setColorFilter(colorAccent);
        // The arrow starts turned 180 degrees, so the up-facing image points down until a None or
        // PullUpToLoad state turns it back to 0.
        arrowView.animate().rotation(180);

        LayoutParams lpp = new LayoutParams(Utils.dip2px(context, 20),
                Utils.dip2px(context, 20));
        progressView.setLayoutParams(lpp);
        progressView.setImageDrawable(progressDrawable);

        addView(arrowView);
        addView(progressView);
        // The spinner stays hidden until onStartAnimator or setStatus(true) shows it.
        progressView.setVisibility(GONE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //<editor-fold desc="RefreshFooter">
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    /**
     * Left empty, so colours come only from the XML attributes read in initView and any colours
     * passed in by the layout are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        progressView.setVisibility(VISIBLE);
        Drawable progressDrawable = progressView.getDrawable();
        if (progressDrawable instanceof Animatable) {
            ((Animatable) progressDrawable).start();
        } else {
            // Fallback spin when the drawable is not Animatable: 36000 degrees over 100000 ms is
            // 100 turns at one per second. onFinish or setStatus(false) cuts it short.
            progressView.animate().rotation(36000).setDuration(100000);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Every finish, successful or not, stops and hides the spinner.
        ImageView view = progressView;
        Drawable progressDrawable = progressView.getDrawable();
        if (progressDrawable instanceof Animatable) {
            if (((Animatable) progressDrawable).isRunning()) {
                ((Animatable) progressDrawable).stop();
            }
        } else {
            // A zero-length rotation back to 0 replaces the long spin on the same property, so the
            // view stops at once.
            view.animate().rotation(0).setDuration(0);
        }
        view.setVisibility(GONE);
        return 200;//延迟200毫秒之后再弹回
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // The arrow flips as the drag crosses the release point. PullUpToLoad and None show it
            // at 0 degrees, ReleaseToLoad turns it to 180, and Loading hides it while the spinner
            // runs. Other states leave it unchanged.
            case PullUpToLoad:
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                arrowView.animate().rotation(180);
                break;
            case None:
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            default:
                break;
        }
    }

    /**
     * Drag and release progress is not used here; the view changes only on state, start and finish
     * callbacks.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {
    }

    /**
     * Always returns false and keeps no flag, so the no-more-data setting changes nothing in this
     * view.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }


    /**
     * Works outside the layout callbacks. true shows and starts the spinner and hides the arrow.
     * false stops the spinner if it is running, hides it and shows the arrow again, leaving the
     * arrow's rotation as it was.
     */
    public void setStatus(boolean isStart) {
        if (isStart) {
            progressView.setVisibility(VISIBLE);
            Drawable progressDrawable = progressView.getDrawable();
            if (progressDrawable instanceof Animatable) {
                ((Animatable) progressDrawable).start();
            } else {
                progressView.animate().rotation(36000).setDuration(100000);
            }
            arrowView.setVisibility(GONE);
        } else {
            Drawable progressDrawable = progressView.getDrawable();
            if (progressDrawable instanceof Animatable) {
                // stop is called only on a drawable that reports it is running.
                if (((Animatable) progressDrawable).isRunning()) {
                    ((Animatable) progressDrawable).stop();
                }
            } else {
                progressView.animate().rotation(0).setDuration(0);
            }
            progressView.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
        }
    }

    //</editor-fold>
}
