/*
 * Draws a pull-to-refresh header for SmartRefreshLayout as a vertical, centred column with a
 * down-facing arrow above a 20 dp spinner. initView reads two colours from XML: the primary colour
 * tints the spinner and the accent colour tints the arrow. onStateChanged turns or hides the arrow
 * as the drag moves, onStartAnimator shows and spins the spinner, and onFinish stops and hides it.
 * No method here drives these steps except the layout's own callbacks.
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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.rendator.android.R;
import com.rendator.common.basic.util.Utils;

public class CustomHeader extends LinearLayout implements RefreshHeader {

    private ImageView progressView;
    private ImageView arrowView;
    private ProgressDrawable progressDrawable;
    private int colorPrimary;
    private int colorAccent;

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Both colours fall back to white when the attributes are unset, and the array is recycled
        // once both are read.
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
        // The arrow has no starting rotation, so it points down from the first frame until
        // ReleaseToRefresh turns it.
        arrowView.setImageResource(R.drawable.arrow_white_down);
        arrowView.setColorFilter(colorAccent);

        LayoutParams lpp = new LayoutParams(Utils.dip2px(context, 20),
                Utils.dip2px(context, 20));
        progressView.setLayoutParams(lpp);
        progressView.setImageDrawable(progressDrawable);

        addView(arrowView);
        addView(progressView);
        // The spinner stays hidden until onStartAnimator shows it.
        progressView.setVisibility(GONE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //<editor-fold desc="RefreshHeader">
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;//指定为缩放，不能null
    }

    /**
     * Left empty, so colours passed in by the layout are ignored and only the XML colours apply.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        progressView.setVisibility(VISIBLE);
        Drawable progressDrawable = progressView.getDrawable();
        if (progressDrawable instanceof Animatable) {
            ((Animatable) progressDrawable).start();
        } else {
            // Fallback spin when the drawable is not Animatable: 36000 degrees over 100000 ms is
            // 100 turns, one per second, until onFinish cuts it short.
            progressView.animate().rotation(36000).setDuration(100000);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The spinner is stopped and hidden whether the refresh succeeded or failed.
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
        // None and PullDownToRefresh show the arrow at 0 degrees, and ReleaseToRefresh turns it to
        // 180 once the drag passes the release point. Refreshing hides it while the spinner runs,
        // and the arrow shows again only when the state returns to None or PullDownToRefresh.
        // Other states leave it unchanged.
        switch (newState) {
            case None:
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                arrowView.animate().rotation(180);
                break;
            default:
                break;
        }
    }

    /**
     * Drag and release progress is not used; the view changes only on state, start and finish
     * callbacks.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headHeight, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int headHeight, int extendHeight) {
    }
    //</editor-fold>
}
