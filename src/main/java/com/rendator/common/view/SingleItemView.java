/*
 * Builds its children in the constructor, and callers then fill it through setText, showArrow,
 * setBottomLineVisibility and setTitleTypeface. showArrow changes the RelativeLayout rules of the
 * info text so it either sits next to the arrow or against the right edge. setText hides the arrow
 * on every call, so showArrow(true) must come after it.
 */
package com.rendator.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.common.R;

/**
 * A title and info row with an optional arrow and bottom line, inflated from common_item_single
 * into its RelativeLayout contentContainer.
 */
public class SingleItemView extends RelativeLayout implements IWidget {

    TextView ctvInfo;
    TextView ctvTitle;
    ImageView civArrow;
    View mBottomLine;

    public SingleItemView(Context context) {
        this(context, null);
    }

    public SingleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
        initListeners();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void initViews() {
        // The fields below are filled from the inflated layout, and every setter relies on this
        // having run.
        LayoutInflater.from(getContext()).inflate(R.layout.common_item_single, this);
        civArrow = findViewById(R.id.civ_arrow);
        ctvInfo = findViewById(R.id.ctv_info);
        ctvTitle = findViewById(R.id.ctv_title);
        mBottomLine = findViewById(R.id.bottom_line);
    }

    @Override
    public void initListeners() {

    }

    public void setText(String title,String info) {
        this.ctvTitle.setText(title);
        this.ctvInfo.setText(info);
        showArrow(false);
    }
    public void showArrow(boolean isShow) {
        // The params are changed in place and then set back on the view so the new rules take
        // effect on the next layout pass.
        LayoutParams layoutParams = (LayoutParams) this.ctvInfo.getLayoutParams();
        if(isShow) {
            // With the arrow shown, the info text ends where the arrow starts. ALIGN_PARENT_RIGHT
            // is removed so it does not pull the text back to the edge.
            layoutParams.addRule(START_OF,R.id.civ_arrow);
            layoutParams.removeRule(ALIGN_PARENT_RIGHT);
            this.ctvInfo.setLayoutParams(layoutParams);
            this.civArrow.setVisibility(View.VISIBLE);
        } else {
            // LEFT_OF is cleared as well as START_OF, so a rule set either way in the layout file
            // is dropped. GONE frees the arrow's space.
            layoutParams.removeRule(LEFT_OF);
            layoutParams.removeRule(START_OF);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            this.ctvInfo.setLayoutParams(layoutParams);
            this.civArrow.setVisibility(View.GONE);
        }
    }

    public void setBottomLineVisibility(boolean visiblity) {
        mBottomLine.setVisibility(visiblity ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the current typeface family and changes only the style, for example Typeface.BOLD.
     */
    public void setTitleTypeface(int style) {
        ctvTitle.setTypeface(ctvTitle.getTypeface(),style);
    }
}
