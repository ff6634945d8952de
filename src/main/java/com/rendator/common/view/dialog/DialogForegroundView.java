/*
 * Lays out a dialog card as a header holding the title, a content container and a footer holding
 * up to three buttons, stacked top to bottom. setBuilder must run before measuring: it stores the
 * builder and Dialog, applies the builder's background and layout params, shows the header only
 * for a title, binds the requested buttons, and puts the holder's view or RecyclerView into the
 * container. onMeasure removes the margins from the offered size, shrinks to content for
 * WRAP_CONTENT params, gives header and footer their natural height and lets the content use the
 * rest, capping a non-empty list to that space.
 */
package com.rendator.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.R;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.view.dialog.holder.BaseListHolder;
import com.rendator.common.view.dialog.holder.GridHolder;
import com.rendator.common.view.dialog.holder.Holder;
import com.rendator.common.view.dialog.holder.ListHolder;
import com.rendator.common.view.dialog.holder.ViewHolder;

public class DialogForegroundView extends FrameLayout {
    /**
     * Button kinds stored in ButtonHolder.which and passed back to the click callback; each
     * selects one TextView id in setButton.
     */
    public static final int POSITIVE = 0;
    public static final int NEGATIVE = 1;
    public static final int NEUTRAL = 2;


    private LinearLayout mHeaderLL;
    private LinearLayout mFooterLL;
    private FrameLayout mContentContainerFl;

    private TextView mTitleTv;
    private TextView mMessageTv;
    private LinearLayout mButtons;
    private DialogBuilder mBuilder;
    private Dialog mDialog;

    public DialogForegroundView(Context context) {
        this(context, null);
    }

    public DialogForegroundView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DialogForegroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Children exist only once this view's inflation is done, so they are looked up here;
     * setBuilder and the measure code rely on them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderLL = findViewById(R.id.ll_header);
        mContentContainerFl = findViewById(R.id.fl_content_container);
        mFooterLL = findViewById(R.id.ll_footer);

        mTitleTv = findViewById(R.id.tv_title);
        mButtons = findViewById(R.id.ll_buttons);
        mMessageTv = findViewById(R.id.tv_message);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = getMeasureWidth(widthMeasureSpec);
        int measureHeight = getMeasureHeight(heightMeasureSpec);

        if (mHeaderLL.getVisibility() != GONE) {
            mHeaderLL.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        if (mFooterLL.getVisibility() != GONE) {
            // The footer is measured AT_MOST so a button row can be narrower than the card;
            // onLayout then places it from the left edge.
            mFooterLL.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }


        // Example: a measureHeight of 1800 with a 150 header and a 120 footer leaves a
        // remainHeight of 1530 for the content.
        int headerAndFooterHeight = mHeaderLL.getMeasuredHeight() + mFooterLL.getMeasuredHeight();

        int remainHeight = measureHeight - headerAndFooterHeight;

        // A non-empty list is capped at the remaining height so it scrolls rather than pushing the
        // footer past the card.
        if (hasList(mBuilder)) {
            mContentContainerFl.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(remainHeight, MeasureSpec.AT_MOST));
        } else {
            // Only the first child is checked: a MATCH_PARENT height makes the container fill
            // exactly the remaining height, anything else lets the content take its natural
            // height, which can exceed remainHeight.
            boolean childExactType = mContentContainerFl.getChildCount() > 0 && mContentContainerFl.getChildAt(0).getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
            if (childExactType) {
                mContentContainerFl.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(remainHeight, MeasureSpec.EXACTLY));
            } else {
                mContentContainerFl.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(remainHeight, MeasureSpec.UNSPECIFIED));
            }
        }


        // Height is the real sum of the parts, not measureHeight, so a short dialog does not
        // stretch to the space offered.
        setMeasuredDimension(measureWidth, headerAndFooterHeight + mContentContainerFl.getMeasuredHeight());
    }


    /**
     * Example: a 1080 spec with 60 and 60 margins gives 960; with WRAP_CONTENT width and the
     * widest of title, content and buttons at 700, the result is 700.
     */
    private int getMeasureWidth(int widthMeasureSpec) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec) - layoutParams.leftMargin - layoutParams.rightMargin;
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Math.min(width, getUnspecifiedContentSize(false));
        } else {
            return width;
        }
    }

    /**
     * Height shrinks to content only without a non-empty list; with a list the full height is kept
     * and onMeasure caps the list instead.
     */
    private int getMeasureHeight(int heightMeasureSpec) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int height = MeasureSpec.getSize(heightMeasureSpec) - layoutParams.topMargin - layoutParams.bottomMargin;
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && !hasList(mBuilder)) {
            return Math.min(height, getUnspecifiedContentSize(true));
        } else {
            return height;
        }
    }

    /**
     * Width is the widest of title, content and buttons, while height adds the three, for example
     * 80 + 400 + 120 = 520; it measures the title and button row, not the header and footer around
     * them.
     */
    private int getUnspecifiedContentSize(boolean isVertical) {
        int titleSize = getUnSpecified(mTitleTv, isVertical);
        int contentSize = getUnSpecified(mContentContainerFl, isVertical);
        int buttonSize = getUnSpecified(mButtons, isVertical);
        return !isVertical ? Math.max(Math.max(titleSize, contentSize), buttonSize) : titleSize + contentSize + buttonSize;
    }

    /**
     * Measures the view with no limits as a side effect; onMeasure measures header, footer and
     * container again afterwards with real specs.
     */
    private int getUnSpecified(View view, boolean isVertical) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return isVertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mHeaderLL.getVisibility() != GONE) {
            mHeaderLL.layout(0, 0, mHeaderLL.getMeasuredWidth(), mHeaderLL.getMeasuredHeight());
        }
        int top = mHeaderLL.getMeasuredHeight();

        mContentContainerFl.layout(0, top, mContentContainerFl.getMeasuredWidth(), top + mContentContainerFl.getMeasuredHeight());
        top += mContentContainerFl.getMeasuredHeight();

        if (mFooterLL.getVisibility() != GONE) {
            mFooterLL.layout(0, top, mFooterLL.getMeasuredWidth(), top + mFooterLL.getMeasuredHeight());
        }
    }

    /**
     * Must run before the first measure, since onMeasure and hasList read mBuilder;
     * DialogBackgroundView calls it from its initView.
     */
    public void setBuilder(DialogBuilder builder, Dialog dialog) {
        mBuilder = builder;
        mDialog = dialog;
        initView();
    }

    private void initView() {
        if (mBuilder.getBackgroundResource() != DialogBuilder.INVALID) {
            setBackgroundResource(mBuilder.getBackgroundResource());
        }
        // These params carry the gravity and margins used by the parent FrameLayout, and
        // getMeasureWidth and getMeasureHeight read the margins and sizes back from them.
        setLayoutParams(mBuilder.getLayoutParams());
        setTitle();
        setMessage();
        setButtons();
        setContentContainer();
    }

    /**
     * The header is visible only for a non-empty title, so without one it takes no height.
     */
    private void setTitle() {
        if (!StringUtils.isEmpty(mBuilder.getTitle())) {
            mTitleTv.setText(mBuilder.getTitle());
            mHeaderLL.setVisibility(VISIBLE);
        } else {
            mHeaderLL.setVisibility(GONE);
        }
    }

    /**
     * With an empty message the TextView keeps whatever text the layout gives it.
     */
    private void setMessage() {
        if (!StringUtils.isEmpty(mBuilder.getMessage())) {
            mMessageTv.setText(mBuilder.getMessage());
        }
    }

    private void setButtons() {
        if (mBuilder.getButtonHolders() != null) {
            for (final DialogBackgroundView.ButtonHolder buttonHolder : mBuilder.getButtonHolders()) {
                setButton(buttonHolder);
            }
        }
    }

    /**
     * Unknown which values and ids missing from the button row are skipped, and the footer is made
     * visible only once a button is bound.
     */
    private void setButton(final DialogBackgroundView.ButtonHolder buttonHolder) {
        int idRes;
        switch (buttonHolder.getWhich()) {
            case POSITIVE:
                idRes = R.id.tv_positive;
                break;
            case NEGATIVE:
                idRes = R.id.tv_negative;
                break;
            case NEUTRAL:
                idRes = R.id.tv_neutral;
                break;
            default:
                idRes = DialogBuilder.INVALID;
        }

        if (idRes != DialogBuilder.INVALID) {
            final TextView textView = mButtons.findViewById(idRes);
            if (textView != null) {
                textView.setText(buttonHolder.getTitle());
                textView.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // A listener exception, including the one a null listener causes, is
                        // swallowed in release builds; in debug builds the click is tracked and
                        // the exception rethrown, so tracking runs once on every path.
                        try {
                            buttonHolder.getClickListener().onClick(mDialog, buttonHolder.getWhich());
                        }catch (Exception e){
                            // only surface listener errors in debug builds
                            if(GlobalConfig.get().isDebug()){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                throw e;
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                textView.setVisibility(VISIBLE);
                mFooterLL.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only a ViewHolder, ListHolder or GridHolder yields content; a null or other holder leaves
     * the container as it is, and a supplied view wins over the layout id.
     */
    private void setContentContainer() {
        Holder holder = mBuilder.getHolder();
        View contentView = null;
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            contentView = viewHolder.getView();
            if (contentView == null) {
                // Inflating with a null parent leaves the view without layout params, so addView
                // gives it FrameLayout's default MATCH_PARENT size and onMeasure treats it as
                // filling the remaining height.
                contentView = LayoutInflater.from(getContext()).inflate(viewHolder.getLayoutId(), null);
            }
        } else if (holder instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) holder;
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.common_include_recycler, null);
            contentView = recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(listHolder.getAdapter());
        } else if (holder instanceof GridHolder) {
            GridHolder gridHolder = (GridHolder) holder;
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.common_include_recycler, null);
            contentView = recyclerView;
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridHolder.getColumn()));
            recyclerView.setAdapter(gridHolder.getAdapter());
        }
        if (contentView != null) {
            // Clearing first keeps at most one child, the one onMeasure inspects.
            mContentContainerFl.removeAllViews();
            mContentContainerFl.addView(contentView);
        }
    }


    /**
     * An empty or missing adapter counts as no list, so an empty list is sized like plain content.
     */
    private boolean hasList(DialogBuilder builder) {
        Holder holder = builder.getHolder();
        return holder instanceof BaseListHolder
                && ((BaseListHolder) holder).getAdapter() != null
                && ((BaseListHolder) holder).getAdapter().getItemCount() > 0;
    }
}
