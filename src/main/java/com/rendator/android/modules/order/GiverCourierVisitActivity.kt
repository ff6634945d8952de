/*
 * Lets the user book a courier pickup for one order. initData loads the order detail and fills the
 * sender and recipient views. The user can replace the sender by picking an address, which returns
 * through onActivityResult with request code 1. The visit time comes from GiverVisitTimeDialog
 * through onConfirm. The confirm button submits only once orderDetail has loaded and both visit
 * fields are set. submitCourierRequest then builds a CourierReq from orderDetail, which earlier
 * address picks have changed in place, plus the visit fields, and normalises both addresses with
 * formatAddress.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.rendator.android.R
import com.rendator.android.analytics.CustomerServiceLauncher
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.dialog.ProgressCancellation.DisposableCancellable
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.modules.order.giver.GiverSelfShippingDialog
import com.rendator.android.modules.order.giver.GiverWriteNumberDialog
import com.rendator.android.modules.order.giver.GiverVisitTimeDialog
import com.rendator.android.netdata.giver.CourierReq
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderModel
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import kotlinx.android.synthetic.main.activity_giver_visit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/*
* 预约快递员
* */
@Route(path = "/app/giver_courier_visit")
class GiverCourierVisitActivity : BaseActivity(), GiverVisitTimeDialog.OnVisitTimeConfirmListener {

    /**
     * Null until orderInfo succeeds; the confirm click reads null as "still loading".
     * onActivityResult overwrites its sender fields, so the request sends the picked address.
     */
    private var orderDetail: OrderDetailBean? = null
    /**
     * Sent to the address list as selected_id, or -1 when null.
     */
    private var selectedAddressId: Int? = null
    /**
     * Set only by onConfirm. Both this and visitTime must be non-null to submit, and they are
     * joined with a space into want_time.
     */
    private var visitDate: String? = null
    private var visitTime: String? = null

    @JvmField
    @Autowired
    var orderId: String = ""

    override fun getContentViewId(): Int = R.layout.activity_giver_visit

    override fun initTitleBar() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        showLineTitleBar("预约快递员上门")
    }

    override fun initData() {
        val disposable = OrderModel.orderInfo(orderId)
                .subscribe({ detail ->
                    orderDetail = detail
                    tv_sender_title.text = String.format("寄件人：%s %s", detail.orderInfo?.topicUserRealName, detail.orderInfo?.topicUserCell)
                    tv_sender_content.text = detail.giverSimpleInfo?.userAddress

                    // A freshly loaded sender is shown with the default badge; onActivityResult
                    // later sets the badge from the picked address's defaultX.
                    default_sign.visibility = View.VISIBLE

                    tv_rec_title.text = String.format("收件人：%s %s", detail.orderInfo?.user_alias, detail.orderInfo?.user_cell)
                    tv_rec_content.text = detail.orderInfo?.user_address

                    // Preselects the order's default address when the address list is opened.
                    selectedAddressId = detail.giverSimpleInfo?.defaultAddressId

                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(this@GiverCourierVisitActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
        disposables.add(disposable)


    }

    override fun findViews() {

    }

    override fun setViewsValue() {
        toolbar?.backgroundColor = Color.WHITE
        // 寄件人
        ll_sender.setOnClickListener {
            // Request code 1 is the value onActivityResult checks for; type 2 is passed through to
            // the address screen as it stands.
            val request = ARouterAgent.build("/app/address_index")
                    .withInt("type", 2)
            request.withInt("selected_id", selectedAddressId ?: -1)
                    .navigation(this@GiverCourierVisitActivity, 1)
        }
        // 自行寄件
        tv_self_shipping.setOnClickListener {

            GiverSelfShippingDialog.create().show(supportFragmentManager, "self")
        }

        // 上门时间
        ll_visit_time.setOnClickListener {
            // Reopening the dialog passes in the previous choice. Setting listener to this routes
            // the result to onConfirm.
            val dialog = GiverVisitTimeDialog.create(visitDate, visitTime)
            dialog.listener = this
            dialog.show(supportFragmentManager, "visit_time")
        }

        // 客服
        tv_custom_service.setOnClickListener {
            CustomerServiceLauncher.launch()
        }

        // 确定
        tv_define.setOnClickListener {
            // Checks run in order, so a missing order detail is reported before a missing visit
            // time.
            if (orderDetail == null) {
                Toast.makeText(this, "正在获取地址", Toast.LENGTH_SHORT).show()
            } else if (visitDate == null || visitTime == null) {
                Toast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT).show()
            } else {
                submitCourierRequest()
            }
        }

        // 复制地址
        tv_copy.setOnClickListener {
            val clip = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the recipient text shown on screen, not the model field.
            val text = ClipData.newPlainText("copy", tv_rec_content.text)
            clip.primaryClip = text
            Toast.makeText(this, "收件人地址已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * dateText is stored for submission, while date is only displayed. The hyphen swap is also
     * display-only: "09:00-11:00" shows as "09:00~11:00" but is submitted with the hyphen.
     */
    override fun onConfirm(dateText: String?, date: String?, timeText: String?) {
        visitDate = dateText
        visitTime = timeText
        tv_time.text = String.format("%s %s", date, timeText?.replace("-", "~"))
        tv_time.textColor = Color.parseColor("#27be76")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and other request codes; a null parse result leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val addressFromResult = AddressIndexActivity.parseAddress(data)
            if (addressFromResult != null) {
                orderDetail?.orderInfo?.topicUserRealName = addressFromResult.name
                orderDetail?.orderInfo?.topicUserCell = addressFromResult.tel.toString()
                // Joined as four comma-separated parts, the shape formatAddress returns unchanged.
                orderDetail?.giverSimpleInfo?.userAddress = String.format("%s,%s,%s,%s",
                        addressFromResult.provinceName,
                        addressFromResult.cityName,
                        addressFromResult.districtName,
                        addressFromResult.address)
                tv_sender_title.text = String.format("寄件人：%s %s", addressFromResult.name, addressFromResult.tel)
                tv_sender_content.text = orderDetail?.giverSimpleInfo?.userAddress
                selectedAddressId = addressFromResult.id
                // Only an address whose defaultX is 1 keeps the badge.
                default_sign.visibility = if (addressFromResult.defaultX == 1) View.VISIBLE else View.GONE
            }
        }
    }

    fun showWriteDialog() {
        // Shows the number-entry dialog under the fragment tag "write".
        GiverWriteNumberDialog.create().show(supportFragmentManager, "write")
    }

    private fun submitCourierRequest() {
        val req = CourierReq()
        req.courier_order_id = orderId
        req.from_address = formatAddress(orderDetail?.giverSimpleInfo?.userAddress)
        req.from_cell = orderDetail?.orderInfo?.topicUserCell
        req.from_realname = orderDetail?.orderInfo?.topicUserRealName
        req.to_address = formatAddress(orderDetail?.orderInfo?.user_address)
        req.to_cell = orderDetail?.orderInfo?.user_cell
        req.to_realname = orderDetail?.orderInfo?.user_alias
        // With both fields checked non-null before this call, the format gives e.g. "dateText
        // 09:00-11:00".
        req.want_time = String.format("%s %s", visitDate, visitTime)

        // The callbacks are onNext, onError, onComplete and onSubscribe. onSubscribe shows a
        // progress dialog wrapping the disposable, so cancelling it can dispose the request.
        // onNext posts OrderReloadEvent("undelivery", 1) and finishes the screen.
        val disposable = OrderModel.courierVisit(req)
                .subscribe({
                    EventBus.getDefault().post(OrderReloadEvent("undelivery", 1))
                    finish()
                }, { e ->
                    dismissProgressDialog()

                    // Shows the error's message, or a fixed hint when it has none. The alert is
                    // made non-cancelable, so only its button closes it.
                    val info = e.message ?: "如果多次预约失败，请尝试重新编辑省市区地址。"
                    val builder = alert {// 初始化
                        title = "提示"    // 设置标题
                        message = info    // 设置说明文字
                        positiveButton("我知道了") { it.dismiss() }
                    }
                    builder.isCancelable = false
                    builder.show()// 展示预警弹框

                }, {
                    // onComplete also closes the progress dialog, as the error path does.
                    dismissProgressDialog()
                }, { d ->
                    addDisposable(d)
                    showProgressDialog(DisposableCancellable(d))
                })
        disposables.add(disposable)

    }

    // Splits an address into comma-separated province, city and district segments
    private fun formatAddress(text: String?): String {
        // A null address returns a fixed placeholder string instead of being parsed.
        if (text == null) return ",感谢,!"
        // After one trailing comma is dropped, text that already splits into exactly four parts is
        // returned as is. Any other text has all commas removed and is re-split by administrative
        // suffixes.
        var replace = text.removeSuffix(",")
        val parts: List<String> = replace.split(",")
        if (parts.size == 4) {
            return replace
        } else {
            replace = replace.replace(",", "")
        }

        val stringBuffer = StringBuffer()

        // Each level tries its suffixes in list order, and the first one found wins. A comma goes
        // after that suffix's first occurrence, the text up to it is appended, and the rest moves
        // on to the next level. For example, "广东省深圳市南山区科技路" gives "广东省,", then "深圳市,", then
        // "南山区,科技路".
        val suffix1 = listOf("省", "自治区", "特别行政区", "市")
        val suffix2 = listOf("地区", "自治州", "盟", "直辖县级行政区划", "市", "县")
        val suffix3 = listOf("县", "市", "区", "旗")

        for (i in suffix1) {

            if (replace.contains(i)) {
                val t1 = replace.replaceFirst(i, "$i,")
                stringBuffer.append(t1.substring(0, t1.indexOf(",") + 1))

                replace = t1.substring(t1.indexOf(",") + 1, t1.length)
                break
            }
        }

        // A suffix that is absent from the remainder makes this level add nothing, so the output
        // has one segment fewer.
        for (i in suffix2) {

            if (replace.contains(i)) {
                val t1 = replace.replaceFirst(i, "$i,")
                stringBuffer.append(t1.substring(0, t1.indexOf(",") + 1))

                replace = t1.substring(t1.indexOf(",") + 1, t1.length)
                break
            }
        }
        // The last level appends the whole remainder. If no suffix here matches, the remainder is
        // appended as it is.
        for (i in suffix3) {

            if (replace.contains(i)) {
                val t1 = replace.replaceFirst(i, "$i,")
                stringBuffer.append(t1)
                break
            }
        }
        // Runs only when no level-3 suffix matched, so the remainder is never appended twice.
        if (suffix3.none { replace.contains(it) }) stringBuffer.append(replace)

        return stringBuffer.toString()
    }

    companion object
}
