/*
 * Form for creating or editing an address with name, phone, detail text and province, city and
 * district ids. Edit mode is chosen by addressJson, injected from the "data" extra, which prefills
 * the form and supplies the id. Area ids come from the picker result (request 200) or, for a new
 * address with none picked, from the current location resolved through getAreaCodeByAddress.
 * Saving validates the fields, shows a progress dialog and sends SaveAddressReq, then may call
 * setDefaultAddress. Success sets result 101 and finishes.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.network.AddressManager
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.SaveAddressReq
import com.rendator.common.basic.gson.GsonManager
import com.rendator.common.basic.util.Utils
import com.rendator.support.thirdparty.arouter.ARouterAgent

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_address_edit.*

import org.jetbrains.anko.alert

@Route(path = "/app/address_edit")
class AddressEditActivity : BaseActivity() {
    // JSON of the address being edited, injected from the "data" extra
    @JvmField
    var addressJson: String? = null
    /**
     * Null for a new address, the bean id when editing, and -1 for a new address saved with the
     * default box ticked; sent as is in SaveAddressReq.
     */
    private var addressId: Int? = null
    /**
     * -1 means not chosen yet; if any of the three ids is still -1 when a new address is saved,
     * the ids are looked up from the current location first.
     */
    private var provinceId = -1
    private var cityId = -1
    private var districtId = -1
    private var areaText = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_address_edit
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        // The title check treats an empty string as new mode, while findViews only checks for
        // null.
        if (addressJson != null && "" != addressJson) {
            showLineTitleBar("修改地址")
        } else {
            showLineTitleBar("新增地址")
        }
    }

    override fun findViews() {
        if (addressJson != null) {
            // A null parse result leaves the form blank but keeps edit mode.
            val bean = GsonManager.getModel(addressJson, AddressBean::class.java)
            bean?.let {
                mAddressMobile.setText(bean.tel.toString())
                mAddressName.setText(bean.name.toString())
                mAddressDetail.setText(bean.address.toString())
                mAreaAddressTv.text = bean.provinceName + bean.cityName + bean.districtName
                addressId = bean.id
                provinceId = bean.provinceId
                cityId = bean.cityId
                districtId = bean.districtId
                val status = bean.status
                // Only status 2 ticks the default box; any other value clears it.
                if (status != 2) {
                    mCheckbox.isChecked = false
                } else {
                    mCheckbox.isChecked = true
                }
            }
        } else if (AddressManager.getLocation() != null) {
            val location = AddressManager.getLocation()
            areaText = StringBuilder().run {
                append(location?.province).append(",")
                append(location?.city).append(",")
                append(location?.district).append(",")
                toString()
            }
            mAreaAddressTv.text = areaText
            mAreaAddressTv.append("(当前定位)")
        }
        // Request code 200 pairs with the check in onActivityResult, which also requires result
        // code 200.
        mChoiceAddressView.setOnClickListener {
            ARouterAgent.build("/app/address_choice_area")
                .withInt("id", -1)
                .withString("address", "")
                .navigation(this@AddressEditActivity, 200)
        }
        defaultAddress.setOnClickListener {
            mCheckbox.isChecked = !mCheckbox.isChecked
        }
    }

    override fun setViewsValue() {
        mSaveBt.setOnClickListener {
            // Fields are checked in order (name, phone, detail, then phone format), and the first
            // failure shows a toast and sends nothing.
            val name = mAddressName.text.toString().trim()
            val mobile = mAddressMobile.text.toString().trim()
            val detail = mAddressDetail.text.toString().trim()
            if (name.isEmpty()) {
                Toast.makeText(this, "姓名不可为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (mobile.isEmpty()) {
                Toast.makeText(this, "电话号码不可为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (detail.isEmpty()) {
                Toast.makeText(this, "详细地址不可为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!Utils.isMobile(mobile)) {
                Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // New-address path: the default flag travels only through addressId, because the
            // default request after saving is made in edit mode only.
            if (TextUtils.isEmpty(addressJson)) {
                if (mCheckbox.isChecked) {
                    addressId = -1
                }
                if (provinceId == -1 || cityId == -1 || districtId == -1) {
                    // No area picked: resolve the area codes from the current location first
                    if (AddressManager.getLocation() != null) {
                        // The dialog is dismissed by the error callback here or by saveAddress's
                        // callbacks after the ids are resolved.
                        showProgressDialog()
                        val location = AddressManager.getLocation()
                        val province = location!!.province
                        val city = location.city
                        val district = location.district
                        val subscribe = ApiRepository.getAreaCodeByAddress(province, city, district)
                            .subscribe(Consumer {
                                // The resolved ids stay stored, so a retry after a failed save
                                // skips this lookup.
                                provinceId = it.provinceId
                                cityId = it.cityId
                                districtId = it.districtId

                                saveAddress(name, mobile, detail)
                            }, object : ErrorConsumer() {
                                override fun onMessage(msg: String) {
                                    dismissProgressDialog()
                                    Toast.makeText(this@AddressEditActivity, msg, Toast.LENGTH_SHORT).show()
                                }
                            })
                        disposables.add(subscribe)
                    } else {
                        // No picked area and no location: nothing is sent and no dialog is shown.
                        Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                } else {
                    showProgressDialog()
                    saveAddress(name, mobile, detail)
                }
            } else {
                // Edit path: saves with the bean's ids, or with ids replaced by a later area pick.
                showProgressDialog()
                saveAddress(name, mobile, detail)
            }
        }
    }

    private fun saveAddress(name: String, mobile: String, detail: String) {
        val address =
            SaveAddressReq(addressId, mobile, name, detail, provinceId, cityId, districtId)
        val subscribe = ApiRepository.saveAddress(address)
            .subscribe(
                Consumer {
                    // An edited address ticked as default needs a second request before closing.
                    // setDefaultAddress then dismisses the dialog and finishes.
                    if (addressJson != null && "" != addressJson) {
                        if (mCheckbox.isChecked) {
                            setDefaultAddress()
                            return@Consumer
                        }
                    }
                    // Reached for new addresses and for edits without the default box, so one
                    // request finishes the screen.
                    dismissProgressDialog()
                    setResult(101)
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                    finish()
                }, object : ErrorConsumer() {
                    // On failure the screen stays open with the typed values, so the user can
                    // retry.
                    override fun onMessage(msg: String) {
                        Toast.makeText(this@AddressEditActivity, msg, Toast.LENGTH_SHORT).show()
                        dismissProgressDialog()
                    }
                }
            )
        disposables.add(subscribe)
    }

    // Marks the edited address as the default one, then closes the screen
    private fun setDefaultAddress() {
        // Edit mode gets a non-null id from the parsed bean.
        if (addressId != null) {
            val subscribe = ApiRepository.setDefaultAddress(addressId!!)
                .subscribe(
                    Consumer {
                        dismissProgressDialog()
                        setResult(101)
                        Toast.makeText(this@AddressEditActivity, "保存成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            dismissProgressDialog()
                            Toast.makeText(this@AddressEditActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    })
            disposables.add(subscribe)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 200 && resultCode == 200) {
            data?.let {
                // Format: "name#id&name#id&name#id" for province, city and district
                val address = it.getStringExtra("address") as String
                // Example: "P#11&C#1101&D#110101" sets the ids to 11, 1101 and 110101 and shows
                // "PCD". Names are joined with no separator.
                val split = address.split("&")
                var text = ""
                // The segment's position decides which id it fills. Segments past the third add
                // only their name.
                for (i in 0..(split.size - 1)) {
                    val parts = split[i].split("#")
                    text += parts[0]
                    when (i) {
                        0 -> provinceId = parts[1].toInt()
                        1 -> cityId = parts[1].toInt()
                        2 -> districtId = parts[1].toInt()
                    }
                }
                mAreaAddressTv.text = text
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Leaving needs confirmation: only the positive button calls the superclass back handling; the
     * negative one just closes the dialog.
     */
    override fun onBackPressed() {
        alert {
            title = "提醒"
            message = "是否放弃当前编辑的地址？"
            positiveButton("放弃编辑") { super.onBackPressed() }
            negativeButton("继续编辑") { it.dismiss() }
        }.show()
    }
}
