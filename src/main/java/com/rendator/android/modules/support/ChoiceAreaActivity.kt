/*
 * Shows a vertical list of areas for the area id it is given, fetched from ApiRepository, and
 * returns a chosen address to the caller. The injector class fills areaId and address from the
 * "id" and "address" extras. findViews creates the adapter that setViewsValue's fetch adds rows
 * to; every adapter use goes through ?., so rows fetched while the adapter is null are dropped.
 * Confirm returns address with the adapter's selected name and id appended under result code 200.
 * A result with code 200 for request 200 is passed straight back to this screen's caller.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.adapter.AddressAreaAdapter
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.AddressAreaReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import kotlinx.android.synthetic.main.activity_choice_area.*

/**
 *描述 地址选择页
 */
@Route(path = "/app/address_choice_area")
class ChoiceAreaActivity : BaseActivity(), ICustomToolbarOnClick {
    // Null until findViews creates it, so calls on it before then do nothing.
    var adapter: AddressAreaAdapter? = null

    // Area whose list is requested; stays -1 when no "id" extra is passed.
    @JvmField
    var areaId = -1

    // Prefix that the selected name is appended to on confirm; stays empty without an "address"
    // extra.
    @JvmField
    var address = ""


    override fun getContentViewId() = R.layout.activity_choice_area
    override fun customToolbarOnClick(id: Int) {
        when (id) {
            R.id.back -> finish()
            com.rendator.xiangkan.R.id.confirm -> {
                val intent = Intent()
                // Name and id are joined by "#": address "A", selected name "B" and id 7 give
                // "AB#7".
                intent.putExtra("address",address + adapter?.selectedName + "#" + adapter?.selectedId)
                setResult(200, intent)
                finish()
            }
        }
    }

    override fun initTitleBar() {
        // The back and confirm items only reach customToolbarOnClick once they are registered
        // below.
        createToolbar(R.layout.custom_address_area_toolbar, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setItemOnClick(com.rendator.xiangkan.R.id.confirm)
    }


    override fun initData() {
    }

    override fun findViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If common_divider can't be loaded, the divider keeps its default drawable.
        ContextCompat.getDrawable(this, R.drawable.common_divider)?.let {
            divider.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(divider)
        adapter = AddressAreaAdapter(this, arrayListOf())
        mRecyclerView.adapter = adapter
    }

    override fun setViewsValue() {
        getAreaAsync()

    }

    private fun getAreaAsync() {
        // The dialog is dismissed in both the success and the error branch.
        showProgressDialog()
        ApiRepository
                .getAddressAreaList(AddressAreaReq(areaId))
                .subscribe({
                    if (it != null) {
                        // Rows are appended, not replaced, so a second fetch would add them again;
                        // a null response leaves the list as it was.
                        adapter?.mData?.addAll(it.list)
                        adapter?.notifyDataSetChanged()
                    }
                    dismissProgressDialog()
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(this@ChoiceAreaActivity, msg, Toast.LENGTH_SHORT).show()
                        dismissProgressDialog()
                    }
                })
                .let {
                    // The subscription is tracked only when disposables is non-null.
                    disposables?.add(it)
                }
    }

    // Makes the toolbar's confirm item visible; it is public so code outside this activity can
    // reveal it.
    fun showConfirmButton() {
        //显示confirm按钮
        toolbar?.setItemVisible(com.rendator.xiangkan.R.id.confirm, true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 200 with result code 200 and non-null data is forwarded, so this
        // screen's caller gets the same intent; other results only reach super.
        if (requestCode == 200 && resultCode == 200 && intent != null) {
            setResult(200, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }
}
