/*
 * Lets the user choose a freight coupon for one order and returns the choice to the caller. The
 * caller's current coupon id and the order id arrive through ARouter injection. The coupon id is
 * handed to the adapter, and the order id goes into the coupon list request. Tapping a coupon, or
 * mTvNo, finishes the screen with result code 200 and a CouponId extra. Paging follows the
 * server's page number, just as on the coupon list screen.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.adapter.CouponSelectAdapter
import com.rendator.android.modules.order.giver.ExpressExplainDialog
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import kotlinx.android.synthetic.main.activity_coupon_select.*

@Route(path = "/app/select_coupon")
class CouponSelectActivity : BaseActivity() ,CouponSelectAdapter.CouponSelectListener{

    // @JvmField keeps a plain field that ARouter's generated injector can assign. The extra key is
    // CouponId, the same key used for the result.
    @JvmField
    @Autowired(name = "CouponId")
    var couponId:Int = 0
    @JvmField
    @Autowired
    var orderId:String = ""

    var page = 1

    lateinit var mAdapter:CouponSelectAdapter

    override fun getContentViewId(): Int = R.layout.activity_coupon_select

    // Called by the adapter with the tapped coupon's id, and the result reuses the CouponId key.
    override fun onCouponSelected(selectedId:Int) {
        couponId = selectedId
        var intent = Intent()
        intent.putExtra("CouponId",couponId)
        setResult(200,intent)
        finish()
    }

    override fun initData() {
        mAdapter = CouponSelectAdapter(this,couponId, this, arrayListOf())
    }

    override fun initTitleBar() {
        showLineTitleBar("我的运费券")
    }

    override fun findViews() {
        mExplainView.setOnClickListener {
            ExpressExplainDialog.create().show(supportFragmentManager, "explain")
        }
        mTvNo.setOnClickListener {
            // Returns -1 in place of a coupon id.
            couponId = -1
            var intent = Intent()
            intent.putExtra("CouponId",couponId)
            setResult(200,intent)
            finish()
        }
        mRv.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRv.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0,0,0,60))
        mRv.adapter = mAdapter
        mSmartRefreshLayout.setOnLoadMoreListener {
            loadCoupons()
        }
        mSmartRefreshLayout.setOnRefreshListener {
            page = 1
            loadCoupons()
        }

    }

    override fun setViewsValue() {
        loadCoupons()
    }

    fun loadCoupons() {
        // orderId goes into the request, whereas the coupon list screen sends null.
        disposables.add(RemoteApi.ApiRepository.getCouponList(page,orderId).subscribe ({ bean ->
            page = bean.pagenum
            // A response numbered 1 or less replaces the rows, and later pages are appended
            // through addCoupons.
            if (page <= 1) {
                mAdapter.mData.clear()
            }
            mAdapter.addCoupons(bean.list)
            page++
            mSmartRefreshLayout.setEnableLoadMore(bean.isNext_page)
            finishLoading()
        }, object : ErrorConsumer() {
            override fun onMessage(message: String) {
                // page is left unchanged on error, so the next pull retries the same page.
                Toast.makeText(this@CouponSelectActivity,message,Toast.LENGTH_SHORT).show()
                finishLoading()
            }

        }))
    }
    private fun finishLoading() {
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }
}
