/*
 * Caches views looked up by id for order fragments: each id is searched once under the current
 * root view and reused, and the cache is emptied in onDestroyView so no view from an old layout is
 * returned.
 */
package com.rendator.android.modules.order.fragment

import android.view.View
import com.rendator.android.modules.base.fragment.BaseFragment

abstract class BaseOrderFragment : BaseFragment() {

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            // With no root view yet, nothing is looked up or stored, so a later call after the
            // view exists still searches.
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
