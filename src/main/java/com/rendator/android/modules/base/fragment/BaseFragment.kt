package com.rendator.android.modules.base.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * A plain fragment base whose by-id view lookup subclasses may cache.
 */
abstract class BaseFragment : Fragment() {

    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    open fun clearFindViewByIdCache() {}
}
