/*
 * Fetches publish prices and shows one bar per category, with counts and bar heights growing
 * together from zero. onViewCreated subscribes to the request, raises maxFlower off the main
 * thread, and then renderPrices builds the rows on the main thread. A single lazy animator is
 * shared by renderPrices, which starts it, and onDestroy, which cancels it. onStart sets the
 * window width to the screen minus 64dp, with no window background.
 */
package com.rendator.android.modules.compose.publish

import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.netdata.publish.PublishPriceResp
import com.rendator.android.network.model.SCommonModel
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.dialog.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.dip

class PublishPriceDialog : BaseDialogFragment() {

    companion object Factory {
        fun create(): PublishPriceDialog {
            return PublishPriceDialog()
        }
    }

    /**
     * The animator runs from 0 to 1 and serves as a growth fraction applied to every price on each
     * frame.
     */
    private val animator by lazy { ValueAnimator.ofFloat(0f, 1f) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_publish_price, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_know).setOnClickListener { dismiss();SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        val rvType = view.findViewById<RecyclerView>(R.id.rv_type)
        rvType.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rvType.isNestedScrollingEnabled = false
        // The subscription is kept in disposables alongside the fragment's other work.
        val disposable = SCommonModel.publishPrice()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map({
                    // Raise maxFlower to the highest price so the bars scale to it
                    it.list?.forEach({ type ->
                        if (type.price > it.maxFlower) {
                            // Example: with maxFlower 50 and prices 30 and 80, maxFlower becomes
                            // 80.
                            it.maxFlower = type.price
                        }
                    })
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    renderPrices(it)
                }, {
                    // On failure the error is only logged and no rows are added.
                    Logger.d("publish_price","message:${it.message}")
                })
        disposables?.add(disposable)
    }

    private fun renderPrices(resp: PublishPriceResp) {
        // Bar height in dp per flower, so the highest price gets 100dp
        val dpPerFlower = 100f / resp.maxFlower
        resp.list?.forEach {
            // Rows are added in list order, so child index equals list index; the update listener
            // relies on this to find each row's views.
            val item = LayoutInflater.from(activity).inflate(R.layout.item_publish_price, view!!.findViewById<LinearLayout>(R.id.ll_type), false)
            item.findViewById<TextView>(R.id.tv_name).text = it.category
            view!!.findViewById<LinearLayout>(R.id.ll_type).addView(item)
        }
        animator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            resp.list?.forEachIndexed { index, priceType ->
                val flowers = (priceType.price * floatValue).toInt()
                view!!.findViewById<LinearLayout>(R.id.ll_type).getChildAt(index).findViewById<TextView>(R.id.tv_flower).text = flowers.toString()
                val pillar = view!!.findViewById<LinearLayout>(R.id.ll_type).getChildAt(index).findViewById<View>(R.id.view_pillar)
                val layoutParams = pillar.layoutParams
                // dip converts the dp value to pixels for the current screen density.
                layoutParams.height = requireActivity().dip(flowers * dpPerFlower)
                pillar.layoutParams = layoutParams
            }
        }
        // The animation runs for 1000 ms.
        animator.duration = 1000
        animator.start()
    }

    override fun onStart() {
        super.onStart()
        val screenWidth = Utils.getWindowWidth(activity)
        val dialogWidth = screenWidth - requireActivity().dip(64)
        // Example: a 1080px screen at density 3 gives 1080 − 192 = 888px width, with height set to
        // wrap content.
        dialog!!.window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A null background removes the window's default drawable, so only the layout's own
        // background shows.
        dialog!!.window!!.setBackgroundDrawable(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops frame updates, whose listener reads the view through view!!.
        animator.cancel()
    }
}
