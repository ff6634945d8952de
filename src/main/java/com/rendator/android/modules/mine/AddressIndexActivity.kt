/*
 * Shows the user's addresses in a swipeable list loaded from UserModel.userAddress, with an empty
 * view when the list has no rows. When addressType is 2, tapping a row returns that AddressBean as
 * the activity result under "address", which callers read back with parseAddress. The add button
 * opens the address edit route for a result, and a result code of REQUEST_CODE triggers a reload.
 * Pull to refresh also resets page to 1 and reloads through initData.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.mine.adapter.AddressAdapter
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.address.AddressIndexResp
import com.rendator.android.network.api2.UserModel
import com.rendator.android.ui.SwipeItemLayout
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_address_index.*

@Route(path = "/app/address_index")
class AddressIndexActivity : BaseActivity(), AddressAdapter.AddressItemListener {

    //region props
    lateinit var adapter: AddressAdapter

    // 2: the list is used to pick an address that is returned as the result
    @JvmField
    var addressType: Int = 0
    // The ARouter injector assigns this field and addressType directly, so they must stay public
    // @JvmField fields; this one is -1 when the "selected_id" extra is absent, and it is passed to
    // the adapter together with selectedAddress.
    @JvmField
    var selectedId: Int = -1
    // Filled from the "address" string extra; it stays empty when none is given.
    @JvmField
    var selectedAddress: String = ""
    private var refreshPending: Boolean = false

    var page = 1

    //endregion

    override fun initTitleBar() {
        showLineTitleBar("我的地址")
        UltimateBar.with(this)
            .statusDrawable(ColorDrawable(Color.WHITE))
            .statusDark(true)
            .create()
            .drawableBar()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_address_index
    }

    override fun findViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val decor = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.common_divider)
        // If the divider drawable cannot be resolved, the decoration keeps its default divider.
        drawable?.also { decor.setDrawable(it) }
        mRecyclerView.addItemDecoration(decor)
        // Handles swipe gestures for the SwipeItemLayout rows across the whole list.
        mRecyclerView.addOnItemTouchListener(SwipeItemLayout.SwipeItemTouchListener(this))
        mRefreshLayout.setOnRefreshListener { _ ->
            page = 1
            initData()
        }
    }

    override fun initData() {
        mRefreshLayout.drawingTime
        val disposable = UserModel.userAddress()
            .subscribe(
                { bean: AddressIndexResp.DataBean ->
                    this.finishRefresh()
                    // Replaces the adapter's rows with the response list; adapter is lateinit, so
                    // setViewsValue must already have run when a response arrives.
                    bean.list.also { adapter.refreshList(it) }
                    // Checked after refreshList so the empty view reflects the new rows; for
                    // example, a response with 0 entries shows it.
                    if (adapter.itemCount == 0) {
                        empty_view.visibility = View.VISIBLE
                    } else {
                        empty_view.visibility = View.GONE
                    }
                },
                { e: Throwable ->
                    this.finishRefresh()
                    // Falls back to a fixed network-error text when the exception has no message;
                    // the list keeps its previous rows.
                    Toast.makeText(this, e.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                }

            )
        // Kept in the inherited disposables collection instead of being dropped.
        disposables.add(disposable)
    }

    fun markRefreshPending() {
        refreshPending = true
    }

    override fun setViewsValue() {
        val data = ArrayList<AddressBean>()
        // Starts with an empty list, and rows arrive through refreshList in initData. selectedId
        // and selectedAddress are only read here, so injection has to happen before this call.
        adapter = AddressAdapter(this, data, selectedId, selectedAddress, this)
        mRecyclerView.adapter = adapter
        mAddAddress.setOnClickListener {
            // Started with REQUEST_CODE so the result comes back to onActivityResult.
            ARouterAgent.build("/app/address_edit")
                .navigation(this, REQUEST_CODE)
        }
    }

    // Rows are selectable only in pick mode, type 2.
    override val isSelectable: Boolean
        get() = addressType == 2

    override fun onAddressClick(address: AddressBean) {
        // Any type other than 2 ignores row taps.
        when (addressType) {
            2 -> {
                returnAddress(address)
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //return from 'add address activity'
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            // Both codes must be 101: the edit screen has to set REQUEST_CODE as its result code,
            // because a plain RESULT_OK does not reload.
            page = 1
            mRefreshLayout.autoRefresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * sets the chosen address as the result and closes the current activity
     */
    private fun returnAddress(bean: AddressBean) {
        val intent = Intent().apply {
            // The bean goes in as a Parcelable so parseAddress can read it with
            // getParcelableExtra.
            putExtra("address", bean)
        }
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    private fun finishRefresh() {
        // Stops both indicators so neither spinner stays visible after a success or an error.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    companion object {
        private const val REQUEST_CODE = 101

        fun parseAddress(intent: Intent?): AddressBean? {
            // Returns null when the intent is null or carries no "address" parcelable.
            return intent?.getParcelableExtra("address")
        }
    }
}
