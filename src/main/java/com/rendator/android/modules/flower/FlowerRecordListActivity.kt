/*
 * Shows the user's flower count and two record-list tabs. The flower and frozen counts arrive as
 * intent extras injected into the @JvmField fields. initData fills the fragment and title lists,
 * and findViews hands the same lists to the lazy adapter and the tab layout, so the lists must be
 * filled before findViews runs. Scrolling the app bar past a computed threshold shows the title.
 */
package com.rendator.android.modules.flower

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.flower.adapter.FlowerPagerAdapter
import com.rendator.android.modules.flower.dialog.FrozenIntroduceDialog
import com.rendator.android.modules.flower.fragment.FlowerRecordListFragment
import com.rendator.common.basic.util.Logger
import kotlinx.android.synthetic.main.activity_flower_record_list.*
import org.jetbrains.anko.dip

@Route(path = "/app/activity_flower_record_list")
class FlowerRecordListActivity : BaseActivity() {
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()
    /**
     * Built on first access in findViews and holds the same list instances that initData fills.
     */
    private val vpAdapter by lazy {
        FlowerPagerAdapter(supportFragmentManager, fragments, titles)
    }

    @JvmField
    var flowerCount: Int = 0//红花数量

    @JvmField
    var lockedFlowerCount: Int = 0//冻结红花

    override fun getContentViewId() = R.layout.activity_flower_record_list

    override fun setViewsValue() {

    }

    override fun initData() {
        // Clearing first keeps repeated calls from adding duplicate tabs.
        fragments.clear()
        fragments.add(FlowerRecordListFragment.newInstance(1))
        fragments.add(FlowerRecordListFragment.newInstance(2))
        titles.clear()
        titles.add("交易记录")
        titles.add("其他记录")
    }

    override fun initTitleBar() {
        UltimateBar.with(this).statusDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.peach)))
                .statusDark(true)
                .create()
                .drawableBar()
        mIvBack.setOnClickListener {
            finish()
        }
    }

    override fun findViews() {

        mVp.adapter = vpAdapter
        mTl.setViewPager(mVp, titles.toTypedArray())
        mVp.currentItem = 0

        // "%,d" groups digits by locale, e.g. 12345 becomes "12,345" in an English locale.
        mTvFlowerCount.text = String.format("%,d", flowerCount)
        mAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (scrollThreshold == 0) {
                Logger.e("xxxx", mTl.y.toString())
                scrollThreshold = mIvBack.height - mAppBar.height + dip(30)
            }

            // Offsets are zero or negative while collapsing, so the title shows once the bar
            // scrolls further up than the threshold.
            if (verticalOffset < scrollThreshold) {
                mTvTitle.visibility = View.VISIBLE
            } else {
                mTvTitle.visibility = View.GONE
            }
        })
        // With no frozen flowers, the label keeps its layout visibility.
        if (lockedFlowerCount > 0) {
            mTvFrozen.visibility = View.VISIBLE
            mTvFrozen.text = "冻结中  $lockedFlowerCount 朵"
        }
        mTvFrozen.setOnClickListener {
            FrozenIntroduceDialog().show(supportFragmentManager,"dialog")
        }
    }

    /**
     * toInt truncates toward zero, so 12.9 shows as 12.
     */
    fun setFlowerCount(d: Double) {
        flowerCount = d.toInt()
        mTvFlowerCount.text = String.format("%,d", flowerCount)
    }

    private var scrollThreshold = 0
}
