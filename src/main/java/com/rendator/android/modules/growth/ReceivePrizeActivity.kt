/*
 * Shows a prize-claim screen and sends the claim request. Its inputs are prizeId, topicId and
 * ymdTime, injected from the launching intent, and it shows the topic's title and image. Tapping
 * the receiver row opens the address list for a result. The returned address fills the receiver
 * name, phone and address, and redraws the receiver panel. Tapping receive checks that those three
 * are non-empty and passes them, with the injected ids, to the presenter. The onPrizeReceived
 * callback then routes to the sharing-go screen.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.growth.contract.RefreshContract
import com.rendator.android.modules.growth.presenter.SharingGoReceivePresenter
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.network.req.SharingGoReceiveReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_receive_prize.*

@Route(path = "/app/receive_prize")
class ReceivePrizeActivity : MVPActivity<SharingGoReceivePresenter>(), RefreshContract.View2, ICustomToolbarOnClick {
    // Filled from the "id" extra and stays 0 when that extra is absent.
    @JvmField
    var prizeId:Int = 0

    @JvmField
    var topicId:String = ""  //专题id

    // Filled from the "ymdTime" extra and only passed through into the request.
    @JvmField
    var ymdTime:Int = 0

    // Stays null until an address comes back, and is sent as selected_id -1 until then.
    private var addressId: Int? = null  //地址id
    private var addressBean: AddressBean? = null

    // These three start empty and change only in onActivityResult. Both validation paths check
    // them in the order name, phone, address.
    var receiverName = ""
    var receiverPhone = ""
    var receiverAddress = ""

    override fun onPrizeReceived() {
        // This does not call finish(), so the claim screen remains on the back stack.
        ARouterAgent.build("/app/sharing_go").navigation()
    }

    // Any toolbar item click closes the screen, and back is the only item registered in
    // initTitleBar.
    override fun customToolbarOnClick(viewId: Int) {
        finish()
    }

    // The presenter gets this view and the activity's disposables, so its subscriptions are held
    // in the activity's container.
    fun newReceivePresenter(): SharingGoReceivePresenter {
        return SharingGoReceivePresenter(this, disposables)
    }

    override fun initTitleBar() {
        createToolbar(R.layout.toolbar_green, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("领取奖品", R.id.title)
        StatusBarUtil.setColor(this, R.drawable.support_bg_main_index)
    }

    override fun findViews() {
        mLlReceiver.setOnClickListener {
            // Request code 100 must match the check in onActivityResult. Before the first pick,
            // the address string is null and selected_id is -1.
            ARouterAgent.build("/app/address_index")
                    .withInt("type", 2)
                    .withInt("selected_id", addressId ?: -1)
                    .withString("address",addressBean?.getAddressIntegrated())
                    .navigation(this, 100)
        }

        mTvReceive.setOnClickListener {
            if (TextUtils.isEmpty(receiverName)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(receiverPhone)) {
                Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(receiverAddress)) {
                Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show()
            } else {
                // Arguments are positional: topicId, name, address, phone, ymdTime, prizeId.
                // Reordering them would silently swap request fields.
                presenter.receiveSharingGo(SharingGoReceiveReq(topicId, receiverName, receiverAddress, receiverPhone, ymdTime, prizeId))
            }
        }
        // The first draw passes false, so an empty receiver shows only the prompt text and no
        // toast when the screen opens.
        refreshTopicView()
        refreshReceiverView(false)
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_receive_prize
    }


    override fun setViewsValue() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            // A null parse result falls back to a new AddressBean, so the assignments below still
            // run and refreshReceiverView(true) reports any field left empty.
            val addressBean = AddressIndexActivity.parseAddress(data)
                    ?: AddressBean()
            receiverName = addressBean.name
            receiverPhone = addressBean.tel.toString() + ""
            this.addressBean = addressBean
            // The parts are joined with no separator: province, then city, district and detail
            // address.
            receiverAddress = addressBean.provinceName +
                    addressBean.cityName +
                    addressBean.districtName +
                    addressBean.address
            addressId = addressBean.id
            refreshReceiverView(true)
        }
    }


    // When any field is empty, this shows the prompt state, and with showError it toasts only the
    // first empty field. For example, lengths 2, 0 and 10 give a product of 0, so the phone toast
    // appears. In that state the name, phone and address views keep whatever text they had before.
    private fun refreshReceiverView(showError: Boolean) {
        // at least one of name, phone and address is empty
        if (receiverName.length * receiverPhone.length * receiverAddress.length == 0) {
            mTvState.text = "收件地址？"
            if (showError) {
                if (TextUtils.isEmpty(receiverName)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(receiverPhone)) {
                    Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(receiverAddress)) {
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show()
                }
            }

        } else {
            mTvState.text = "收件人:"
            mTvName.text = receiverName
            mTvPhone.text = receiverPhone
            mTvAddress.text = receiverAddress
        }
    }


    // Four fixed topic ids each map to a title and a drawable. Any other id leaves the title empty
    // and passes resource 0 to setImageResource.
    private fun refreshTopicView() {
        var title = ""
        var topicImg = 0
        when (topicId) {
            "673012" -> {
                title = "MAC/魅可子弹头唇膏"
                topicImg = R.drawable.sharing_go_reward_receive_topic673012
            }
            "673016" -> {
                title = "苏泊尔电炖锅"
                topicImg = R.drawable.sharing_go_reward_receive_topic673016
            }
            "673024" -> {
                title = "小熊加湿器"
                topicImg = R.drawable.sharing_go_reward_receive_topic673024
            }
            "673027" -> {
                title = "小米手环3（黑色）"
                topicImg = R.drawable.sharing_go_reward_receive_topic673027
            }

        }
        mTvTitle.text = title
        mIv.setImageResource(topicImg)

    }

    // Delegates to newReceivePresenter, so the presenter is built in one place.
    override fun createPresenter(): SharingGoReceivePresenter {
        return newReceivePresenter()
    }

}
