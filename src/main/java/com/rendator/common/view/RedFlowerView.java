/*
 * Compound view that inflates common_layout_red_flower into this LinearLayout and shows a single
 * count in its tv_flower_count text view. setFlowerCount is the only way data reaches it.
 */
package com.rendator.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.common.R;

public class RedFlowerView extends LinearLayout implements IWidget {

    private TextView mFlowerCountTv;

    public RedFlowerView(Context context) {
        this(context, null);
    }

    public RedFlowerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedFlowerView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Attaches the layout as children of this view so the findViewById below finds the text
        // view. This must run before setFlowerCount.
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_red_flower, this);
        mFlowerCountTv = findViewById(R.id.tv_flower_count);
    }

    @Override
    public void initListeners() {

    }


    /**
     * Negative counts are clamped, so setFlowerCount(-3) shows "0" and 15 shows "15".
     */
    public void setFlowerCount(int flowerCount) {
        if(flowerCount < 0) {
            flowerCount = 0;
        }
        mFlowerCountTv.setText(String.valueOf(flowerCount));
    }
}
