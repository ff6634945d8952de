package com.rendator.common.basic.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A Toolbar whose content is a layout of its own: create() inflates it, and the items in it are
 * then reached by id for titles, visibility, backgrounds and clicks.
 */
public class CustomToolbar extends Toolbar {

    private View mContentView;
    private ICustomToolbarOnClick mOnClick;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the toolbar's content with the layout; clicks on items passed to setItemOnClick
     * go to the listener.
     */
    public void create(int layoutId, ICustomToolbarOnClick onClick) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mOnClick = onClick;
        mContentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(mContentView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT));
    }

    public View getItem(int id) {
        return findViewById(id);
    }

    public void setItemOnClick(int... ids) {
        for (final int id : ids) {
            View item = getItem(id);
            if (item != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClick != null) {
                            mOnClick.customToolbarOnClick(id);
                        }
                    }
                });
            }
        }
    }

    public void setTitle(CharSequence title, int id) {
        View item = getItem(id);
        if (item instanceof TextView) {
            ((TextView) item).setText(title);
        }
    }

    public void setItemVisible(int id, boolean visible) {
        View item = getItem(id);
        if (item != null) {
            item.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setBackgroundRes(int resId, int id) {
        View item = getItem(id);
        if (item != null) {
            item.setBackgroundResource(resId);
        }
    }

    /**
     * Colours the toolbar and its content layout.
     */
    public void setToolbarBackgroundColor(int color) {
        setBackgroundColor(color);
        if (mContentView != null) {
            mContentView.setBackgroundColor(color);
        }
    }
}
