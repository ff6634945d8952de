/*
 * Builds a load-more footer for SmartRefreshLayout from two child images stacked and centred
 * vertically. An arrow shows while the user pulls up, and a progress spinner shows during loading.
 * The layout drives it: onStateChanged turns and hides the arrow as the pull moves between states,
 * and onStartAnimator shows and starts the spinner. onFinish stops and hides the spinner and
 * returns a 200 ms delay. Colours come from the RefreshHeader styleable attributes and fall back
 * to the colorForeground resource.
 */
package com.rendator.common.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.rendator.common.R;
import com.rendator.common.basic.util.Utils;

public class CustomRefreshFooter extends LinearLayout implements RefreshFooter {

    /**
     * Created in init and set as mProgressImage's drawable; onStartAnimator and onFinish reach it
     * through getDrawable, and its type picks their branch.
     */
    private ProgressDrawable mProgressDrawable; //加载动画图形
    private ImageView mArrow; //用于显示箭头图标，内部ImageView
    private ImageView mProgressImage; //用于加载动画图标，内部imageView
    //公共参数
    private int mProgressDrawableColor, mArrowDrawableColor; //用于配置 进度、箭头 颜色


    /**
     * Both constructors call init after the superclass, so the two children exist before the view
     * is first measured.
     */
    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Uses the header's styleable set; the array is recycled as soon as both colours are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshHeader);

        mProgressDrawableColor = a.getColor(R.styleable.RefreshHeader_progressDrawableColor, context.getResources().getColor(R.color.colorForeground));
        mArrowDrawableColor = a.getColor(R.styleable.RefreshHeader_arrowDrawableColor, context.getResources().getColor(R.color.colorForeground));
        a.recycle();

        mArrow = new ImageView(context);
        mProgressImage = new ImageView(context);

        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(mProgressDrawableColor);
        //设置箭头图标的属性
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mArrow.setLayoutParams(arrowParams);
        mArrow.setImageResource(R.drawable.common_ic_refresh_arrow_up_light);
        mArrow.setColorFilter(mArrowDrawableColor);
        // The arrow image points up and starts turned 180 degrees; onStateChanged animates it to 0
        // for None and PullUpToLoad, and back to 180 for ReleaseToLoad.
        mArrow.animate().rotation(180);
        //设置进度图标的属性
        LayoutParams progressParams = new LayoutParams(Utils.dip2px(context, 20), Utils.dip2px(context, 20));
        mProgressImage.setLayoutParams(progressParams);
        mProgressImage.setImageDrawable(mProgressDrawable);

        addView(mArrow);//添加加载箭头图标
        addView(mProgressImage);// 添加动画视图
        // Stays gone until onStartAnimator, and onFinish hides it again.
        mProgressImage.setVisibility(GONE);// 初始化完成后动画视图隐藏

        // Vertical, with the arrow above the spinner; during Loading the arrow is gone, so only
        // the spinner is visible.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Ignores the flag and returns false, so the footer looks the same whether or not more
        // data exists.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int extendHeight, int maxDragHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * 拖动结束时执行，显示加载动画
     */
    @Override
    public void onStartAnimator(RefreshLayout animator, int height, int maxDragHeight) {
        mProgressImage.setVisibility(VISIBLE);// 显示加载动画
        Drawable drawable = mProgressImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        } else {
            // Fallback for a drawable that is not Animatable: 36000 degrees over 100000 ms is 100
            // turns, one turn per second.
            mProgressImage.animate().rotation(36000).setDuration(100000);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Both a successful and a failed finish stop and hide the progress image.
        ImageView progressView = mProgressImage;
        Drawable drawable = progressView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            // A zero-duration rotation to 0 replaces the long spin started in onStartAnimator and
            // snaps the image back at once.
            progressView.animate().rotation(0).setDuration(0);
        }
        progressView.setVisibility(GONE);


        return 200;//延迟200毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能null
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the arrow unchanged; after Loading hides it, a return to
        // None shows it again at rotation 0.
        switch (newState) {
            case None: //默认状态
            case PullUpToLoad: //正在上拉状态
                mArrow.setVisibility(VISIBLE);
                mArrow.animate().rotation(0);
                break;
            case Loading:
                mArrow.setVisibility(GONE);
                break;
            case ReleaseToLoad: //释放即可加载状态
                mArrow.animate().rotation(180);
                break;
        }

    }
}
