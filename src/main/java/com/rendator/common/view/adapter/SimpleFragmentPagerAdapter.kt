package com.rendator.common.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  private val mFragmentManager = fm

  private var mFragmentList: List<Fragment>? = null

  /**
   * The list is stored as given and the pager is notified, so later changes to that list are not
   * seen until this is called again.
   */
  fun setFragmentList(fragmentList: List<Fragment>) {
    mFragmentList = fragmentList
    notifyDataSetChanged()
  }

  override fun getItem(position: Int): Fragment? {
    return mFragmentList?.get(position)
  }

  /**
   * This is zero until a list is set, so the pager never asks getItem for a position before then.
   */
  override fun getCount(): Int {
    return mFragmentList?.size ?: 0
  }
}
