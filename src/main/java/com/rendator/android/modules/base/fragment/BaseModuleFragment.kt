/*
 * Adds debug logging under a fixed tag for each lifecycle callback from onStart to onDestroy. It
 * leaves loadData as a no-op for subclasses to override and keeps its own view cache in place of
 * the base class's.
 */
package com.rendator.android.modules.base.fragment

import android.view.View
import com.rendator.common.basic.util.Logger

/**
 * 增加App生命周期日志
 */
abstract class BaseModuleFragment : BaseFragment2() {

    override fun onStart() {
        super.onStart()
        Logger.d("BaseModuleFragment", "onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("BaseModuleFragment", "onResume")

    }

    override fun onPause() {
        super.onPause()
        Logger.d("BaseModuleFragment", "onPause")

    }

    override fun onStop() {
        super.onStop()
        Logger.d("BaseModuleFragment", "onStop")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d("BaseModuleFragment", "onDestroyView")
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("BaseModuleFragment", "onDestroy")

    }
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Because findView and clearViewCache are overridden here, base-class calls such as the clear
     * in BaseFragment2.onDestroyView act on this cache.
     */
    override fun findView(id: Int): View? {
        if (viewCache == null){
            viewCache = HashMap()
        }
        var v: View? = viewCache!!.get(id)
        if (null == v) {
            v = view?.findViewById(id) ?: return null
            viewCache!!.put(id, v)
        }
        return v
    }

    /**
     * 主动触发加载数据
     */
    override fun loadData() {

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
