/*
 * Builds one equal-width TextView tab per FragmentHolder. A click goes to setCurrentPosition,
 * which adds the chosen fragment to the container on its first selection, shows it, hides the
 * other added fragments, bolds its tab, and then reports the position through a ViewPager
 * listener. setFragmentHolders must run before any selection can happen, because it supplies the
 * FragmentManager and container.
 */
package com.rendator.common.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per fragment; selecting a tab shows its fragment in a container and hides
 * the others. The selected tab's title is bold.
 */
public class TabPageIndicator extends LinearLayout {

    private final List<TextView> mTabs = new ArrayList<>();
    /**
     * Replaced by the caller's list in setFragmentHolders, not copied, so the indices of the tabs
     * follow that list.
     */
    private List<FragmentHolder> mFragmentHolders = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private int mCurrentPosition = -1;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per holder and selects the tab at selectedIndex.
     */
    public void setFragmentHolders(FragmentManager fragmentManager, int containerId,
                                   List<FragmentHolder> fragmentHolders, int selectedIndex) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mFragmentHolders = fragmentHolders;
        // Reset so that the selection below is not skipped when selectedIndex equals the position
        // chosen before the rebuild.
        mCurrentPosition = -1;
        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < fragmentHolders.size(); i++) {
            // A final copy per tab for the anonymous listener, which needs a fixed value for each
            // tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(fragmentHolders.get(i).getTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPosition(position);
                }
            });
            // Width 0 with weight 1 splits the row equally; for example, 4 tabs get a quarter
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        if (!fragmentHolders.isEmpty()) {
            // selectedIndex is clamped into range: with 5 tabs, 9 becomes 4 and -2 becomes 0. With
            // no holders nothing is selected and the position stays -1.
            setCurrentPosition(Math.max(0, Math.min(selectedIndex, fragmentHolders.size() - 1)));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    private void setCurrentPosition(int position) {
        // Clicking the tab that is already current does nothing, and the listener is not called
        // again.
        if (position == mCurrentPosition || mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragmentHolders.size(); i++) {
            Fragment fragment = mFragmentHolders.get(i).getFragment();
            if (i == position) {
                // Fragments are added only when first selected, so a tab never visited never puts
                // its fragment in the container.
                if (!fragment.isAdded()) {
                    transaction.add(mContainerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            mTabs.get(i).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The commit is scheduled rather than run at once, and it is allowed after the state has
        // been saved, in which case the change may not survive a restore.
        transaction.commitAllowingStateLoss();
        mCurrentPosition = position;
        if (mOnPageChangeListener != null) {
            // Fires after the commit is scheduled, which may be before the fragment is actually
            // visible.
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * A tab's title and fragment.
     */
    public static class FragmentHolder {
        /**
         * Mutable, but tab text is read only in setFragmentHolders, so setTitle changes no tab
         * that is already built.
         */
        private String mTitle;
        private final BaseFragment mFragment;

        public FragmentHolder(String title, BaseFragment fragment) {
            this.mTitle = title;
            this.mFragment = fragment;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public BaseFragment getFragment() {
            return mFragment;
        }
    }
}
