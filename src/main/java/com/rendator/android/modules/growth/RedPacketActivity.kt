/*
 * Shows the user's red-packet balance and a paged grid of list items, and lets the user withdraw
 * cash or share an invite link. RedPacketPresenter does the loading. setViewsValue and
 * pull-to-refresh call loadRedPacketInfo, whose answer reaches showRedPacketInfo and replaces the
 * grid. Load-more asks for page pageNum + 1, and showRedPacketList appends that page. cashState
 * comes from the info response and decides whether tapping the cash image opens the withdrawal
 * dialog. A confirmed withdrawal shows a progress dialog that showCashSuccess or showRequestError
 * dismisses, and a success reloads the info.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.BitmapFactory
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.widget.EditText

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.base.mvp.presenter.BasePresenter2
import com.rendator.android.modules.growth.adapters.RedPacketInviteAdapter
import com.rendator.android.modules.growth.contract.RedPacketContract
import com.rendator.android.modules.growth.dialog.RedPacketRuleDialog
import com.rendator.android.modules.growth.presenter.RedPacketPresenter
import com.rendator.android.netdata.signin.RedPacketInfoResp
import com.rendator.android.netdata.signin.RedPacketList
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent

import kotlinx.android.synthetic.main.activity_red_packet.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.toast

@Route(path = "/app/sign_in_red_packet")
class RedPacketActivity : MVPActivity<BasePresenter2<*>>(), RedPacketContract.View2 {

    /**
     * Holds the amount field of the most recently opened withdrawal dialog, and the dialog's
     * positive button reads it when pressed.
     */
    private var inputEditText: EditText? = null
    private val adapter = RedPacketInviteAdapter(this, arrayListOf())
    /**
     * Stays -1 until the first info response arrives. Only the value 1 enables withdrawal and the
     * positive cash image.
     */
    private var cashState = -1
    /**
     * Last page number the server reported. Load-more asks for pageNum + 1, and an info response
     * without a page number resets it to 1.
     */
    private var pageNum = 1

    /**
     * Later calls reach this presenter through presenterAs<RedPacketPresenter>().
     */
    override fun createPresenter(): BasePresenter2<*> = newRedPacketPresenter()

    override fun showCashSuccess(money: String) {
        dismissProgressDialog()
        // The alert cannot be cancelled, so only its button closes it, and that button reloads the
        // info so the balance and cashState reflect the withdrawal.
        alert {
            title = "提现成功"
            positiveButton("确定") {
                presenterAs<RedPacketPresenter>().loadRedPacketInfo()
            }
            isCancelable = false
        }.show()
    }

    override fun showRedPacketInfo(resp: RedPacketInfoResp) {
        hideRefresh()
        // A missing isPresent falls back to -1, which keeps withdrawal disabled.
        cashState = resp?.isPresent ?: -1
        pageNum = resp?.list?.pageNum ?: 1
        mTvMoney.text = (resp?.balanceMoney).toString()
        mTvRemain.text = "还差${resp?.diffMoney}元可提现"
        mIvCash.setImageResource(if (cashState == 1) R.drawable.redpacket_cash_positive else R.drawable.redpacket_cash_negative)
        // reset = true replaces the list on a full info load, while list pages append.
        adapter.appendData(resp?.list?.list ?: arrayListOf(), (resp?.signinMoney).toString(), reset = true)
        // Load-more stays enabled only while the response's nextPage is true, and null counts as
        // false.
        mSmartRefreshLayout.setEnableLoadMore(resp?.list?.nextPage == true)
    }

    override fun showRedPacketList(list: RedPacketList) {
        hideRefresh()
        // A null list keeps the current pageNum, so the next load-more asks for the same page
        // again.
        pageNum = if (list != null) list.pageNum else pageNum
        mSmartRefreshLayout.setEnableLoadMore(list?.nextPage == true)
        adapter.appendData(list?.list ?: arrayListOf(), "", reset = false)
    }

    /**
     * Ends both refresh states and the progress dialog so the screen is left idle after an error.
     * A null message shows no toast.
     */
    override fun showRequestError(msg: String?) {
        hideRefresh()
        dismissProgressDialog()
        msg?.let { toast(it) }
    }

    fun newRedPacketPresenter(): RedPacketPresenter = RedPacketPresenter(this, disposables)

    override fun getContentViewId(): Int = R.layout.activity_red_packet


    override fun initTitleBar() {
        showTranslucentTitleBar("")
        StatusBarUtil.darkMode(this)
        // The !! throws if the toolbar is still null at this point.
        StatusBarUtil.setPaddingSmart(this, toolbar!!)
    }

    override fun findViews() {
        mTvRule.setOnClickListener { RedPacketRuleDialog().show(supportFragmentManager, "help") }
        // Taps do nothing unless the last info response set cashState to 1.
        mIvCash.setOnClickListener {
            if (cashState == 1) {
                val inputServer = LayoutInflater.from(this).inflate(R.layout.dialog_get_cash, null)
                // Stored in a field so the positive-button lambda reads whatever text is present
                // at the moment it is pressed.
                inputEditText = inputServer.findViewById(R.id.mEt)
                val ad = AlertDialog.Builder(this)
                        .setView(inputServer)
                        .setPositiveButton("确定提现") { _, _ -> withdraw(inputEditText?.text.toString()) }
                        .setNegativeButton("取消", NoOpClickListener)
                        .create()
                ad.show()
                // AlertDialog only returns its buttons after show(), so the colour can only be set
                // here.
                val button = ad.getButton(AlertDialog.BUTTON_NEGATIVE)
                button.setTextColor(ContextCompat.getColor(this, R.color.colorCharcoal))
            }
        }

        // As many 100dp columns as fit; the width left beside the 70dp items is spread evenly between them
        val screenWidth = Utils.getWindowWidth(this)
        // Integer division: on a 1080px-wide screen at 3x density, dip(100) is 300, which gives 3
        // columns.
        val columnCount = screenWidth / dip(100)
        // Continuing the example, dip(70) is 210, so space = (1080 - 630) / 4 = 112px.
        val space = (screenWidth - (columnCount) * dip(70)) / (columnCount + 1)
        mRv.layoutManager = GridLayoutManager(this, columnCount)
        mRv.addItemDecoration(HorizontalSpaceDecoration(space))
        // Half a space of padding plus each item's half-space offset makes the outer gaps one full
        // space, the same as the gaps between items.
        mRv.setPadding(space / 2, 0, space / 2, 0)
        mRv.adapter = adapter
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenterAs<RedPacketPresenter>().loadRedPacketInfo()
            }
        })

        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page after the last one loaded, and showRedPacketList moves pageNum
                // forward when that page arrives.
                presenterAs<RedPacketPresenter>().loadRedPacketList(pageNum + 1)
            }
        })
        mTvShare.setOnClickListener { shareInvite() }
    }

    private fun withdraw(inputString: String) {
        // A blank amount lets the dialog close without sending a request. Otherwise the raw text
        // is passed on unparsed.
        if (inputString.isBlank()) return
        else {
            showProgressDialog()
            presenterAs<RedPacketPresenter>().getCash(inputString)
        }
    }

    private fun hideRefresh() {
        // Returns early when the layout view is null, so neither finish call runs.
        mSmartRefreshLayout ?: return
        mSmartRefreshLayout?.finishLoadMore()
        mSmartRefreshLayout?.finishRefresh()
    }


    override fun setViewsValue() {
        // First info load after the views are wired. Its response fills the balance, cashState and
        // the grid.
        presenterAs<RedPacketPresenter>().loadRedPacketInfo()
    }


    /**
     * The shared link carries DataCenter.getUserId() as the inviteUserId query value, and share()
     * receives this screen's route path.
     */
    fun shareInvite() {
        ShareAgent.build()
                .setTitle("示例应用邀请你来APP签到领现金啦")
                .setDescription("快来邀请好友一起参加吧")
                .setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_redpacket_get))
                .setLinkUrl("https://share.example/activity/signin-redpacket?needAuthorize=true&inviteUserId=${DataCenter.getUserId()}")
                .share("/app/sign_in_red_packet", ShareAgent.buildParameter().put("path", "signInRedpacket").build())
    }
}
