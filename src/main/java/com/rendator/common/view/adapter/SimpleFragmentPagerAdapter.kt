package com.rendator.common.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup

class SimpleFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  private val mFragmentManager = fm

  private var mFragmentList: List<Fragment>? = null

  /**
   * The list is stored as given and the pager is notified, so later changes to that list are not
   * seen until this is called again.
   */
  fun setFragmentList(fragmentList: List<Fragment>) {
    val oldList = mFragmentList
    if (oldList != null) {
      val transaction = mFragmentManager.beginTransaction()
      oldList.forEachIndexed { index, fragment ->
        if (fragmentList.getOrNull(index) !== fragment) transaction.remove(fragment)
      }
      transaction.commitAllowingStateLoss()
      mFragmentManager.executePendingTransactions()
    }
    mFragmentList = fragmentList
    notifyDataSetChanged()
  }

  override fun getItem(position: Int): Fragment? {
    return mFragmentList?.get(position)
  }

  override fun getItemPosition(item: Any): Int {
    // A fragment removed in setFragmentList is no longer added, even when the new list holds it
    // at another position: it is added again there under that position's tag.
    val index = (item as? Fragment)?.takeIf { it.isAdded }?.let { mFragmentList?.indexOf(it) } ?: -1
    return if (index >= 0) index else PagerAdapter.POSITION_NONE
  }

  /**
   * A fragment already removed in setFragmentList is not detached as well, so a later list can
   * add it again and show it.
   */
  override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
    if ((item as? Fragment)?.isAdded != false) super.destroyItem(container, position, item)
  }

  /**
   * This is zero until a list is set, so the pager never asks getItem for a position before then.
   */
  override fun getCount(): Int {
    return mFragmentList?.size ?: 0
  }
}
