/*
 * Shows a confirm-order screen for a group-buy topic passed in the intent, lets the user pick a
 * delivery address, and then submits the order. initData reads the topic, and setViewsValue fills
 * the views, wires the click handlers and resolves the address from the default, an async load or
 * the picker result in onActivityResult. The address field is the shared state that confirmOrder
 * reads. The confirm button only calls confirmOrder once an address exists. A topic with zero
 * forceMoney creates the order here and opens the status screen; otherwise the data is passed to
 * the pay screen.
 */
package com.rendator.android.modules.groupbuy

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.groupbuy.GroupShanTopicDetail
import com.rendator.android.netdata.groupbuy.GroupTopicDetail
import com.rendator.android.netdata.groupbuy.TopicInfo
import com.rendator.android.network.AddressManager
import com.rendator.android.network.api2.GroupBuyModel
import com.rendator.support.thirdparty.arouter.ARouterAgent

import org.jetbrains.anko.alert

@Route(path = "/app/group_order")
class GroupOrderActivity : BaseActivity() {

    /**
     * Set only when the extra is a GroupTopicDetail; otherwise it stays null, so every bind below
     * uses safe calls and confirmOrder returns early.
     */
    private var topicDetail: GroupTopicDetail? = null
    /**
     * Written by the default lookup, the async load callback or the picker result, and read when
     * confirming.
     */
    private var address: AddressBean? = null

    override fun getContentViewId(): Int = R.layout.activity_group_order

    override fun initData() {
        // Any other extra type, or no extra, leaves topicDetail null without finishing.
        val group = intent.getSerializableExtra("topic_detail")
        if (group is GroupTopicDetail) {
            topicDetail = group
        } else if (group is GroupShanTopicDetail) {
            Toast.makeText(this, "闪团暂时不需要下单", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun initTitleBar() {
        showLineTitleBar("确认订单")
    }

    override fun findViews() {
    }

    override fun setViewsValue() {

        // Pick an address; the result comes back in onActivityResult with request code 1001
        findViewById<RelativeLayout>(R.id.address_container).setOnClickListener {
            // selected_id falls back from the chosen address to the default one, then to 0 when
            // neither exists.
            ARouterAgent.build("/app/address_index").withInt("type", 2)
                .withInt(
                    "selected_id",
                    (address?:AddressManager.getDefaultAddress())?.id ?: 0
                )
                .navigation(this, 1001)
        }
        Glide.with(this)
            .load(topicDetail?.topicInfo?.firstpic)
            .into(findViewById<ImageView>(R.id.image_view))
        findViewById<TextView>(R.id.title_text).text = topicDetail?.topicInfo?.topic_title
        findViewById<TextView>(R.id.abstr_text).text = topicDetail?.topicInfo?.topic_abstract
        val topicInfo: TopicInfo? = topicDetail?.topicInfo
        // A null topicInfo makes this comparison false, so it takes the else branch.
        if (topicInfo?.forceMoney == 0) {
            findViewById<TextView>(R.id.bottom_price).text = "${topicInfo?.price}花"
            findViewById<LinearLayout>(R.id.optional_fee_container).visibility = View.GONE
        } else {
            // forceMoney is in cents
            findViewById<LinearLayout>(R.id.optional_fee_container).visibility = View.VISIBLE
            // forceMoney 250 gives 250 / 100f = 2.5, shown as "¥2.5".
            findViewById<TextView>(R.id.optional_fee_text).text = "¥" + (topicInfo?.forceMoney ?: 0) / 100f
            // Amounts under 10 are shown as whole cents, e.g. 5 gives "…花+5分钱", while 250 gives
            // "…花+2.5元钱".
            if ((topicInfo?.forceMoney ?: 0) < 10) {
                findViewById<TextView>(R.id.bottom_price).text =
                    topicInfo?.price.toString() + "花+" + topicInfo?.forceMoney.toString() + "分钱"
            } else {
                findViewById<TextView>(R.id.bottom_price).text =
                    topicInfo?.price.toString() + "花+" + (topicInfo?.forceMoney ?: 0) / 100f + "元钱"
            }
        }
        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            // Only the address is checked here; a missing topic is handled in confirmOrder.
            if (address == null){
                alert {
                   title = "提示"
                   message = "您还未填收件地址，请填写再支付"
                   positiveButton("知道了") {
                       it.dismiss()
                   }
               }.show()
            }else{
                confirmOrder()
            }

        }
        // Uses the default address first; if there is none, loadUserAddress fills it later, and
        // results that are not an AddressBean are ignored. Only address_text2 is set on this path.
        address = AddressManager.getDefaultAddress()
        if (address == null) {
            AddressManager.loadUserAddress(object : AddressManager.AddressCallback {
                override fun onResult(result: Any?) {
                    (result as? AddressBean)?.let {
                        address = it
                        findViewById<TextView>(R.id.address_text2).text = it.addressIntegrated
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.address_text2).text = address!!.addressIntegrated
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the picker request changes the address, so a cancelled pick keeps
        // the previous one. Null data sets address to null, and confirming then shows the prompt
        // again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            address = data?.getParcelableExtra("address")
            findViewById<TextView>(R.id.address_text1).text = "收件人：${address?.name}  ${address?.tel}"
            findViewById<TextView>(R.id.address_text2).text = address?.addressIntegrated
        }
    }

    private fun confirmOrder(){
        // Without a topic id, nothing happens on confirm.
        val topicId = topicDetail?.topicInfo?.topic_id ?: return
        val topicInfo: TopicInfo? = topicDetail?.topicInfo
        if(topicInfo?.forceMoney == 0){
            // No money to pay: create the order directly after confirmation
            alert {
                title = "提示"
                message = "您确定要生成订单吗？"
                positiveButton("确定") {
                    it.dismiss()
                    // Missing address fields are sent as empty strings.
                    val disposable = GroupBuyModel
                        .makeOrder(
                            address?.addressIntegrated ?: "",
                            address?.tel ?: "",
                            address?.name ?: "",
                            topicId
                        ).subscribe({
                            ARouterAgent.build("/app/group_buy_status")
                                .withString("order_id", it.groupBuyOrder_id)
                                .navigation()
                            // Finishing after navigating removes this screen from the back stack.
                            finish()
                        }, {
                            // Falls back to a generic message when the error has none.
                            Toast.makeText(this@GroupOrderActivity, it.message ?: "请求错误", Toast.LENGTH_SHORT)
                                .show()
                        })
                    // The subscription is kept in disposables alongside the activity's other
                    // subscriptions.
                    disposables.add(disposable)
                }
                negativeButton("取消") {
                    it.dismiss()
                }
            }.show()
        }else{
            // Paid topics create no order here; the address fields and the amount in cents are
            // passed on, and this screen then finishes.
            ARouterAgent.build("/app/group_pay")
                .withString("topicId", topicId)
                .withString("address", address?.addressIntegrated)
                .withString("tel", address?.tel)
                .withString("name", address?.name)
                .withInt("force_money", topicInfo?.forceMoney ?: 1)
                .navigation()
            finish()
        }

    }
}
