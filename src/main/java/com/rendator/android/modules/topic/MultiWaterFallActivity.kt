/*
 * Builds a screen entirely in code. getContentView creates a vertical LinearLayout once and caches
 * it in rootLayout, and the other hooks append children to that same root. initTitleBar adds a
 * CustomToolbar at the theme's action bar height, findViews adds a FrameLayout with the fixed
 * containerId, and setViewsValue puts a WaterFallFragment into that container. Both append steps
 * go through rootLayout?.let, so they add nothing while rootLayout is still null.
 * WaterFallFragment builds its own view as well: a centred image and a SmartRefreshLayout holding
 * a header, a RecyclerView and a footer.
 */
package com.rendator.android.modules.topic

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.ui.CustomFooter
import com.rendator.android.ui.CustomHeader
import com.rendator.common.basic.ui.CustomToolbar

class MultiWaterFallActivity : BaseActivity() {
    private var rootLayout: LinearLayout? = null

    private val containerId = R.id.fragmentContainer

    /**
     * The elvis returns the cached root on later calls. Only the first call builds a new
     * LinearLayout, and the second also block stores it in rootLayout before it is returned.
     */
    override fun getContentView(): View = rootLayout ?: LinearLayout(this).also {
        it.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        it.orientation = LinearLayout.VERTICAL
    }.also {
        rootLayout = it
    }

    override fun initTitleBar() {
        rootLayout?.let { root ->
            val toolbar = CustomToolbar(this)

            // Reads the theme's ?attr/actionBarSize
            fun getActionBarHeight(): Int {
                // getDimensionPixelSize returns -1 when the theme has no actionBarSize. The
                // TypedArray is recycled before returning, as TypedArray requires.
                val typedArray = obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
                val actionBarHeight = typedArray.getDimensionPixelSize(0, -1)
                typedArray.recycle()
                return actionBarHeight
            }

            val actionBarHeight = getActionBarHeight()
            // The id comes from the com.rendator.eshop R class, not from this module's R.
            toolbar.id = com.rendator.eshop.R.id.toolbar
            // addView appends in call order, so the toolbar sits above the fragment container only
            // if this runs before findViews adds it.
            root.addView(
                toolbar,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    actionBarHeight
                )
            )

            showLineTitleBar("示例商店")
        }
    }

    /**
     * This screen has no layout resource; its view tree is built in getContentView.
     */
    override fun getContentViewId(): Int = -1

    override fun initData() {

    }

    override fun findViews() {
        rootLayout?.let {
            it.addView(
                FrameLayout(this).also {
                    // setViewsValue's replace transaction targets this id, so the container has to
                    // be in the hierarchy when that transaction executes.
                    it.id = containerId
                },
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun setViewsValue() {
        // replace removes any fragment already in the container before adding a new
        // WaterFallFragment. commit is asynchronous, so the fragment is attached later on the main
        // thread.
        supportFragmentManager.run {
            beginTransaction()
                .replace(
                    containerId,
                    WaterFallFragment()
                )
                .commit()
        }
    }

    /**
     * This nested fragment has no layout resource. onCreateView returns a full-size FrameLayout,
     * and onViewCreated fills it.
     */
    class WaterFallFragment : BaseFragment2() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }

        /**
         * The ImageView is added first, so the SmartRefreshLayout added after it is drawn above it
         * in the FrameLayout.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            (view as FrameLayout).run {
                addView(
                    ImageView(this@WaterFallFragment.context).apply {
                        setImageResource(R.drawable.empty_plane_icon)
                    },
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                )

                addView(SmartRefreshLayout(this@WaterFallFragment.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // context!! requires the fragment to be attached, which is the case while
                    // onViewCreated runs.
                    background = ContextCompat.getDrawable(this@WaterFallFragment.context!!, R.color.colorWhiteTwo)

                    val customHeader = CustomHeader(this@WaterFallFragment.context, null)
                    val header = customHeader.apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    val body = RecyclerView(this@WaterFallFragment.context!!).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    val customFooter = CustomFooter(this@WaterFallFragment.context, null)
                    val footer = customFooter.apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }

                    // Header, body and footer are inserted at explicit indices 0, 1 and 2, in that
                    // order.
                    addView(header, 0)
                    addView(body, 1)
                    addView(footer, 2)

                })
            }
        }

        /**
         * -1 stands in place of a layout id, because onCreateView is overridden to build the view
         * directly.
         */
        override fun getLayoutId(): Int {
            return -1
        }

        override fun initViews() {

        }

        override fun loadData() {
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

}
