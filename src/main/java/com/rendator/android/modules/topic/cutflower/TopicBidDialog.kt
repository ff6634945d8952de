/*
 * A bottom-sheet dialog for bidding flowers on a topic. newInstance packs the arguments into a
 * Bundle and onCreate reads them back. onViewCreated then shows the price, freight and cut, wires
 * the input and buttons, loads the bid history and starts a countdown that updates once per
 * second. Bids go through submitBid, which checks them against freeCredit before calling
 * UserModel.bidTopic. The server result either opens order confirmation and finishes the activity,
 * or updates price and selfPrice locally, reloads the history and notifies the listener.
 * Subscriptions are added to the inherited disposables, and countdownDisposable keeps the timer
 * handle so a restart can remove it.
 */
package com.rendator.android.modules.topic.cutflower

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.ThrowableUtil
import com.rendator.android.modules.topic.adapter.BidHistoryAdapter
import com.rendator.android.netdata.detail.BidBean
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.BidsReq
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.dialog.BottomDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.fabric.FabricAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.jetbrains.anko.alert

import java.util.concurrent.TimeUnit

class TopicBidDialog : BottomDialog() {
    companion object {
        /**
         * Values travel in the fragment Bundle, not the constructor, so the framework can restore
         * them when it recreates the dialog. The keys must match the ones read in onCreate.
         */
        fun newInstance(
            topicId: String,
            time: Long,
            price: Int,
            freight: Float,
            cut: Int,
            selfPrice: Int,
            freeCredit: Int
        ): TopicBidDialog {
            val dialog = TopicBidDialog()
            val bundle = Bundle()
            bundle.putString("topic_id", topicId)
            bundle.putLong("time", time)
            bundle.putInt("price", price)
            bundle.putFloat("freight", freight)
            bundle.putInt("cut", cut)
            bundle.putInt("self_price", selfPrice)
            bundle.putInt("free_credit", freeCredit)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var topicId: String? = null
    /**
     * This is compared with System.currentTimeMillis() / 1000 in getCountdownParts, so it is in
     * seconds.
     */
    private var endTime: Long = 0L
    private var price = 0
    private var freight = 0f
    private var cut = 0
    /**
     * This is the user's own bid, and showHistory treats selfPrice >= price as holding first
     * place.
     */
    private var selfPrice = 0
    /**
     * These are the flowers available to spend, and submitBid rejects any bid above this without
     * making a network call.
     */
    private var freeCredit: Int = 0

    var listener: TopicBidDialogListener? = null
    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, every field keeps its default, and the null topicId makes loadBids
        // and submitBid skip their requests.
        arguments?.let { arg ->
            this.topicId = arg.getString("topic_id")
            this.endTime = arg.getLong("time")
            this.price = arg.getInt("price")
            this.freight = arg.getFloat("freight")
            this.cut = arg.getInt("cut")
            this.selfPrice = arg.getInt("self_price")
            this.freeCredit = arg.getInt("free_credit")
        }
    }

    override fun contentView(): Int {
        return R.layout.dialog_topic_detail_compete
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvPrice).text = price.toString()
        view.findViewById<TextView>(R.id.tvFreight).text = freight.toString()
        view.findViewById<TextView>(R.id.tvCutFlower).text = cut.toString()

        view.findViewById<EditText>(R.id.etFlowerCount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable)) {
                    requireView().findViewById<TextView>(R.id.tvRealPrice).text = "0"
                } else {
                    val inputBid = editable?.toString()?.toInt() ?: 0
                    // The amount payable is the typed bid minus cut, floored at 0. With cut 3,
                    // input 10 shows 7 and input 2 shows 0.
                    val realPrice = inputBid - cut
                    if (realPrice > 0) {
                        requireView().findViewById<TextView>(R.id.tvRealPrice).text =
                            realPrice.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvRealPrice).text = "0"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        view.findViewById<TextView>(R.id.tvFast).setOnClickListener {
            // A quick bid is the current price plus 5. The listener is told right away, before the
            // bid's outcome or the credit check result is known.
            submitBid(price + 5)
            listener?.onPriceRaised()
        }

        view.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            ARouterAgent.build("/app/bid_record_list")
                .withString("topic_id", topicId)
                .navigation()
        }

        view.findViewById<TextView>(R.id.tvOutFlower).setOnClickListener {
            val editText = requireView().findViewById<EditText>(R.id.etFlowerCount)
            val flowerCount = editText.text
            if (TextUtils.isEmpty(flowerCount)) {
                Toast.makeText(requireActivity(), "请输入花数", Toast.LENGTH_SHORT).show()
            } else {
                // As with the quick bid, onFlowersSubmitted fires as soon as the request is
                // started, not when it succeeds.
                submitBid(flowerCount.toString().toInt())
                listener?.onFlowersSubmitted()
            }
        }

        // History entries are laid out five per row.
        view.findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
            GridLayoutManager(activity, 5)

        loadBids()

        startCountdown()
    }

    /**
     * This fetches the bid list for topicId and passes it to showHistory. Errors are dropped, so
     * the previous list stays on screen. It is called when the view is created and again after
     * each successful bid that creates no order.
     */
    private fun loadBids() {
        if (!TextUtils.isEmpty(topicId)) {
            val subscribe = TopicModel.getBidsList(BidsReq(topicId!!))
                .subscribe({
                    showHistory(it.list)
                }, {
                    // ignore it
                })
            disposables?.add(subscribe)
        }
    }

    private fun submitBid(bid: Int) {
        // The credit check is local. For example, with freeCredit 20 a bid of 25 shows the
        // not-enough tip and an earn link, and no request is sent.
        if (bid > freeCredit) {
            requireView().findViewById<LinearLayout>(R.id.llTip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvContent).text = "哎呀！花花不够了，快去赚花吧！"
            requireView().findViewById<TextView>(R.id.tvEarn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvEarn).setOnClickListener {
                ARouterAgent.navigateByPathCode("?code=603")
            }
        } else {
            // With a null topicId nothing is sent and no feedback is shown.
            topicId?.let { topicId ->
                val subscribe = UserModel.bidTopic(topicId, bid, "", 0)
                    .subscribe({
                        // An order_id that is neither empty nor "0" sends the user to the
                        // confirmation route and finishes the host activity. Any other value is
                        // handled as a placed bid that keeps the dialog open.
                        if (it.order_id != "0" && !TextUtils.isEmpty(it.order_id)) {
                            ARouterAgent.build("/app/confirm_next_order")
                                .withString("order_id", it.order_id)
                                .navigation()
                            activity?.finish()
                            FabricAgent.addToCartEvent(bid, false, it.order_id)
                        } else {
                            requireActivity().alert(SuccessAlertBuilder).show()
                            loadBids()
                            // The local price becomes the new bid and selfPrice matches it, so any
                            // history shown after this point reports the user as first.
                            price = bid
                            selfPrice = bid
                            requireView().findViewById<TextView>(R.id.tvPrice).text =
                                price.toString()
                            requireView().findViewById<TextView>(R.id.tvRealPrice).text =
                                (price - cut).toString()
                            listener?.onBidPlaced(bid)
                            FabricAgent.addToCartEvent(bid, true, "-1")
                        }
                    }, {
                        // A failed request shows a toast with the message from ThrowableUtil and
                        // leaves the local price state unchanged.
                        Toast.makeText(
                            requireActivity(),
                            ThrowableUtil.getMessage(it),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    })
                disposables?.add(subscribe)
            }
        }
    }

    private fun startCountdown() {
        // The previous timer is removed from disposables before it is replaced, so repeated calls
        // do not stack timers.
        countdownDisposable?.let {
            disposables.remove(it)
        }
        // interval(0, 1 s) fires at once and then every second on RxJava's computation scheduler.
        // Each tick builds the text from endTime and freeCredit, and observeOn moves the TextView
        // update to the main thread.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .map {
                Logger.d("timer", "it = $it")
                // ts holds hours, minutes and seconds at indexes 0 to 2, matching how the message
                // formats them.
                val ts = getCountdownParts(endTime)
                "我有$freeCredit" + "朵花可用，距离竞拍结束还有${ts[0]}小时${ts[1]}分钟${ts[2]}秒"
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                requireView().findViewById<TextView>(R.id.tvTime).text = it
            }, {

            })
        countdownDisposable?.let { disposables?.add(it) }
    }

    /**
     * 竞拍者列表
     * */
    private fun showHistory(list: List<BidBean>) {
        // An empty list hides the divider, header and grid, and uses the tip area to invite the
        // first bid.
        if (list.isEmpty()) {
            requireView().findViewById<View>(R.id.lineOut).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvHistory).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llTip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvContent).text = "当前还未有人竞拍哦，赶紧拍下吧"
        } else {
            requireView().findViewById<View>(R.id.lineOut).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvHistory).visibility = View.VISIBLE
            // First place is judged only from local values. For example, after a successful bid,
            // price and selfPrice are equal, so the tip shows.
            if (selfPrice >= price) {
                requireView().findViewById<LinearLayout>(R.id.llTip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvContent).text = "666啊！当前竞拍你是第一名哦～"
            } else {
                requireView().findViewById<LinearLayout>(R.id.llTip).visibility = View.GONE
            }
        }
        // The adapter is rebuilt on every call, including for an empty list.
        val adapter = BidHistoryAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = adapter
    }

    /**
     * This is the number of seconds between now and endTime. Because of Math.abs, a time 90 s past
     * the end gives the same parts as one 90 s before it.
     */
    private fun getCountdownParts(time: Long): LongArray {
        return Utils.getHMByDateArray(Math.abs(time - System.currentTimeMillis() / 1000))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These are callbacks to the host. onPriceRaised and onFlowersSubmitted fire when the button
     * is pressed, and onBidPlaced fires only after a bid succeeds without creating an order.
     */
    interface TopicBidDialogListener {
        fun onPriceRaised()
        fun onFlowersSubmitted()
        fun onBidPlaced(price: Int)
    }
}
