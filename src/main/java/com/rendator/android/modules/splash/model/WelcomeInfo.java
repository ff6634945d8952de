package com.rendator.android.modules.splash.model;

import com.rendator.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one page of the welcome screen as a drawable resource id plus a flag that marks the
 * final page. buildList supplies the fixed page sequence.
 */
public class WelcomeInfo {
    private int mImageResId;
    private boolean isLast;

    /**
     * Pages built with this constructor are never marked last.
     */
    public WelcomeInfo(int imageResId) {
        this(imageResId, false);
    }

    public WelcomeInfo(int imageResId, boolean isLast) {
        mImageResId = imageResId;
        this.isLast = isLast;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public void setImageResId(int imageResId) {
        mImageResId = imageResId;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Returns three pages in display order, and only the third is flagged last. The capacity of 5
     * is only an initial size hint.
     */
    public static List<WelcomeInfo> buildList() {
        List<WelcomeInfo> pageInfoList = new ArrayList<>(5);
        pageInfoList.add(new WelcomeInfo(R.drawable.ic_welcome_1));
        pageInfoList.add(new WelcomeInfo(R.drawable.ic_welcome_2));
        pageInfoList.add(new WelcomeInfo(R.drawable.ic_welcome_3, true));
        return pageInfoList;
    }
}
