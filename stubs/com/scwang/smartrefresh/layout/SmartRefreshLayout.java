// Stand-in for SmartRefreshLayout 1.x (library not served here): lays out header, content and footer, handles pull gestures and calls the refresh/load-more listeners (also when the content scrolls to its end).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, this class implements no nested-scrolling parent or child
 * interface, so pulls are seen only through onInterceptTouchEvent and onTouchEvent, one pointer at
 * a time.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    /**
     * Fixed at 2.5 for both header and footer; the library uses the same default but lets callers
     * change the header and footer max drag rates, which no setter or attribute does here.
     */
    private static final float MAX_DRAG_RATE = 2.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private int mSpinner;
    private int mHeaderHeight = -1;
    private int mFooterHeight = -1;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private View mWatchedList;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    // as the library's auto load-more: the content's scrolling view, whatever it is, has scrolled to its end
    private final View.OnScrollChangeListener mAutoLoadMore = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
            // Auto load-more cannot be turned off in this stub, while the library can switch it
            // off by a setter or an XML attribute.
            if (!view.canScrollVertically(1) && view.canScrollVertically(-1) && mState == RefreshState.None
                    && mEnableLoadMore && !mNoMoreData) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only srlEnableRefresh and srlEnableLoadMore are read from XML. The library's other srl
        // attributes, such as primary colours, drag rates and durations, are ignored here, and
        // setPrimaryColors is never called on the header or footer.
        if (attrs != null) {
            mEnableRefresh = attrs.getAttributeBooleanValue(NS, "srlEnableRefresh", true);
            mEnableLoadMore = attrs.getAttributeBooleanValue(NS, "srlEnableLoadMore", false);
            mManualLoadMore = attrs.getAttributeValue(NS, "srlEnableLoadMore") != null;
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children and layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) {
                    mContent = child;
                    break;
                }
            }
        }
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addInternal(mHeader);
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addInternal(mFooter);
            mFooter.setNoMoreData(mNoMoreData);
        }
        View list = findScrollingView(mContent);
        if (list != mWatchedList) {
            if (mWatchedList != null) {
                mWatchedList.setOnScrollChangeListener(null);
            }
            mWatchedList = list;
            if (list != null) {
                list.setOnScrollChangeListener(mAutoLoadMore);
            }
        }
    }

    private void addInternal(RefreshInternal internal) {
        View view = internal.getView();
        LayoutParams lp = view.getLayoutParams();
        addView(view, lp != null ? lp : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static View findScrollingView(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                LayoutParams lp = child.getLayoutParams();
                int w = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(w, h);
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(getSuggestedMinimumWidth(), contentW + getPaddingLeft() + getPaddingRight()), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), contentH + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getParent() == this) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View v = mHeader.getView();
            int h = v.getMeasuredHeight();
            v.layout(left, top - h, left + v.getMeasuredWidth(), top);
            if (h != mHeaderHeight) {
                mHeaderHeight = h;
                mHeader.onInitialized(mKernel, h, (int) (h * MAX_DRAG_RATE));
            }
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            int h = v.getMeasuredHeight();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + h);
            if (h != mFooterHeight) {
                mFooterHeight = h;
                mFooter.onInitialized(mKernel, h, (int) (h * MAX_DRAG_RATE));
            }
        }
        if (mAnimator == null) {
            if (mState == RefreshState.Refreshing) {
                mSpinner = headerHeight();
            } else if (mState == RefreshState.Loading) {
                mSpinner = -footerHeight();
            }
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get plain MarginLayoutParams, so layout_srlSpinnerStyle and
        // layout_srlBackgroundColor, which the library's own LayoutParams read, have no effect
        // here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int headerHeight() {
        return mHeader == null ? 0 : Math.max(0, mHeader.getView().getMeasuredHeight());
    }

    private int footerHeight() {
        return mFooter == null ? 0 : Math.max(0, mFooter.getView().getMeasuredHeight());
    }

    /**
     * Every header and footer is moved by translation alone and getSpinnerStyle is never
     * consulted, whereas the library places and moves a header or footer according to its
     * SpinnerStyle.
     */
    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(0, mSpinner));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(0, mSpinner));
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mHeader != null && mState != RefreshState.Loading) {
            int h = headerHeight();
            int max = (int) (h * MAX_DRAG_RATE);
            float percent = h == 0 ? 0 : spinner * 1f / h;
            if (dragging) {
                mHeader.onPulling(percent, spinner, h, max);
                if (mMultiListener != null) {
                    mMultiListener.onHeaderPulling(mHeader, percent, spinner, h, max);
                }
            } else {
                mHeader.onReleasing(percent, spinner, h, max);
                if (mMultiListener != null) {
                    mMultiListener.onHeaderReleasing(mHeader, percent, spinner, h, max);
                }
            }
        }
        if (spinner <= 0 && mFooter != null && mState != RefreshState.Refreshing) {
            int h = footerHeight();
            int max = (int) (h * MAX_DRAG_RATE);
            float percent = h == 0 ? 0 : -spinner * 1f / h;
            if (dragging) {
                mFooter.onPulling(percent, -spinner, h, max);
            } else {
                mFooter.onReleasing(percent, -spinner, h, max);
            }
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        // Fixed at 250 ms; the library's rebound duration defaults to 300 ms and can be changed.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    private final Runnable mResetToNone = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    // ---- gestures ----

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return mState == RefreshState.None && mEnableRefresh && !canScroll(mContent, -1);
    }

    private boolean canPullUp() {
        return mState == RefreshState.None && mEnableLoadMore && !mNoMoreData && !canScroll(mContent, 1);
    }

    private boolean startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && canPullDown()) {
            mDragging = true;
            mPullingDown = true;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDragging = true;
            mPullingDown = false;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    /**
     * onHorizontalDrag is never called and isSupportHorizontalDrag is never read, unlike the
     * library, which reports sideways finger movement to a header that supports it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging && !startDragIfPulled(ev.getY())) {
                    return true;
                }
                int spinner = (int) ((ev.getY() - mDownY) / 2);
                if (mPullingDown) {
                    int h = headerHeight();
                    spinner = Math.max(0, Math.min(spinner, (int) (Math.max(h, 1) * MAX_DRAG_RATE)));
                    setState(h > 0 && spinner >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int h = footerHeight();
                    spinner = Math.min(0, Math.max(spinner, -(int) (Math.max(h, 1) * MAX_DRAG_RATE)));
                    setState(h > 0 && -spinner >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(spinner, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (mState == RefreshState.PullDownToRefresh) {
                    setState(RefreshState.PullDownCanceled);
                    animateSpinner(0, mResetToNone);
                } else if (mState == RefreshState.PullUpToLoad) {
                    setState(RefreshState.PullUpCanceled);
                    animateSpinner(0, mResetToNone);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- refresh and load more ----

    private void startRefresh() {
        int h = headerHeight();
        if (mHeader != null) {
            mHeader.onReleased(this, h, (int) (h * MAX_DRAG_RATE));
        }
        setState(RefreshState.Refreshing);
        animateSpinner(h, null);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, h, (int) (h * MAX_DRAG_RATE));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onRefresh(this);
        }
        if (mRefreshListener == null && mMultiListener == null) {
            finishRefresh(3000);
        }
    }

    private void startLoadMore() {
        int h = footerHeight();
        if (mFooter != null) {
            mFooter.onReleased(this, h, (int) (h * MAX_DRAG_RATE));
        }
        setState(RefreshState.Loading);
        animateSpinner(-h, null);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, h, (int) (h * MAX_DRAG_RATE));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
        if (mLoadMoreListener == null && mMultiListener == null) {
            finishLoadMore(2000);
        }
    }

    private void finish(int delayed, final boolean refresh, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                RefreshState active = refresh ? RefreshState.Refreshing : RefreshState.Loading;
                if (mState != active) {
                    return;
                }
                RefreshInternal internal = refresh ? mHeader : mFooter;
                // onFinish always gets success = true; this stub has no finishRefresh or
                // finishLoadMore overloads taking a success flag, which the library offers for a
                // failed refresh or load.
                int wait = internal == null ? 0 : internal.onFinish(SmartRefreshLayout.this, true);
                setState(refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
                if (noMoreData) {
                    setNoMoreData(true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, mResetToNone);
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Finishes with no delay; the library's no-argument finishRefresh and finishLoadMore
        // instead wait out a short minimum time counted from when the refresh or load began.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(delayed, true, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(delayed, false, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        if (mState == RefreshState.Loading) {
            finish(0, false, true);
        } else {
            setNoMoreData(true);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableRefresh) {
                    setState(RefreshState.PullDownToRefresh);
                    setState(RefreshState.ReleaseToRefresh);
                    startRefresh();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
