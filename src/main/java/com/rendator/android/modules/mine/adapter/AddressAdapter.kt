/*
 * Binds address records into list rows: it shows a default badge, masks the phone number and, when
 * the listener reports isSelectable, marks the row that matches the preselected address text or
 * id. Binding stores the selected row's position in selectedPosition, and the edit and delete
 * handlers read it. Editing that row flags the hosting AddressIndexActivity before routing to the
 * edit screen. Deleting is refused for that row, and also when only one row remains. A confirmed
 * delete calls the API, and only on success removes the record and renotifies the rows below it.
 */
package com.rendator.android.modules.mine.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.common2.ToastUtils2
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.gson.GsonManager
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.functions.Consumer
import org.jetbrains.anko.alert
import org.jetbrains.anko.textColor

class AddressAdapter(
  context: Context,
  list: ArrayList<AddressBean>,
  private val selectedId: Int?,
  private val selectedAddress: String?,
  val listener: AddressItemListener?
) : CommonAdapter<AddressBean>(context, list, R.layout.list_item_address_index) {
  /**
   * Position of the last row bound as selected, or -1 until some row matches. It is written only
   * during binding, so it reflects rows that have already been bound.
   */
  private var selectedPosition = -1
  override fun bindData(holder: CommonViewHolder, data: AddressBean, position: Int) {
    bindAddressItem(holder, data, position)
  }

  protected fun bindAddressItem(holderCommon: CommonViewHolder, data: AddressBean, position: Int) {

    // A defaultX of 1 marks the default address; any other value hides the badge.
    if (data.defaultX == 1) {
      holderCommon.getView<View>(R.id.default_sign).visibility = View.VISIBLE

    } else {
      holderCommon.getView<View>(R.id.default_sign).visibility = View.GONE
    }

    // replaceRange(3, 7) swaps indices 3 to 6 for the mask, so 13812345678 is shown as
    // 138****5678.
    val tel: String = data.tel

    // hide the middle digits of the phone number
    val replaceTel = tel.replaceRange(3, 7, "****").toString()

    (holderCommon.getView(R.id.address_tile) as TextView).setText(data.name + "  " + replaceTel)
    (holderCommon.getView(R.id.address_detail) as TextView).setText(data.addressIntegrated)

    // Selection marks appear only when a listener exists and reports isSelectable; otherwise both
    // views are hidden.
    if (listener != null && listener.isSelectable) {
      (holderCommon.getView(R.id.select_sign) as ImageView).visibility = View.VISIBLE
      (holderCommon.getView(R.id.select_text) as TextView).visibility = View.VISIBLE

      // an item counts as selected when it matches the given address text or the given id
      val isUnselected = if (TextUtils.isEmpty(selectedAddress)) {
        // With no address text, only an equal id selects the row; a null selectedId leaves every
        // row unselected.
        selectedId == null || data.getId() != selectedId
      } else {
        // With address text, a row is selected if its addressIntegrated equals that text or its id
        // equals selectedId. For example, with selectedId 5 and non-matching text, the row with id
        // 5 is still selected.
        data.addressIntegrated != selectedAddress && (selectedId == null || data.getId() != selectedId)
      }
      if (isUnselected) {
        (holderCommon.getView(R.id.select_sign) as ImageView).setImageResource(R.drawable.item_unselected)
        (holderCommon.getView(R.id.select_text) as TextView).text = ""
        (holderCommon.getView(R.id.select_text) as TextView).textColor = ContextCompat.getColor(mContext, R.color.colorCommonGrey)

      } else {
        // Remembered so that startEdit and confirmDelete can recognise the selected row.
        selectedPosition = position
        (holderCommon.getView(R.id.select_sign) as ImageView).setImageResource(R.drawable.item_selected)
        (holderCommon.getView(R.id.select_text) as TextView).text = ""
        (holderCommon.getView(R.id.select_text) as TextView).textColor = ContextCompat.getColor(mContext, R.color.colorTheme)


      }

    } else {
      (holderCommon.getView(R.id.select_sign) as ImageView).visibility = View.GONE
      (holderCommon.getView(R.id.select_text) as TextView).visibility = View.GONE

    }

    // Handlers are set again on every bind, so the captured data and position always belong to the
    // row now shown.
    holderCommon.getView<View>(R.id.edit_btn).setOnClickListener {
      startEdit(data, position)
    }

    holderCommon.getView<View>(R.id.del_btn).setOnClickListener {
      confirmDelete(data, position)
    }

    holderCommon.itemView.setOnClickListener {
      listener?.onAddressClick(data)
    }

  }

  private fun startEdit(data: AddressBean, position: Int) {
    // The as? cast makes the refresh flag a no-op outside AddressIndexActivity. The record travels
    // as GsonManager JSON under "data", and the screen is started for a result with request code
    // 101.
    if (position == selectedPosition) {
      (mContext as? AddressIndexActivity)?.markRefreshPending()
    }
    ARouterAgent.build("/app/address_edit").withString("data",
      GsonManager.modelToString(data)).navigation((mContext as Activity), 101)
  }

  private fun confirmDelete(data: AddressBean, position: Int) {
    // Checked before the selection test, so a single remaining row gets the "at least one address"
    // message even if it is selected.
    if (itemCount == 1) {
      // the last remaining address may not be deleted
      mContext.alert {
        title = ""
        message = "无法删除，至少要有一个合法地址"
        positiveButton("") { it.dismiss() }

      }.show()
    } else if (selectedPosition == position) {
      // the currently selected address may not be deleted
      mContext.alert {
        title = ""

        message = "当前地址无法删除"
        positiveButton("") { it.dismiss() }
      }.show()

    } else {

      AlertDialog.Builder(mContext)
        .setTitle("")
        .setMessage("是否删除这条地址？")
        .setPositiveButton(""
          , { dialog, which ->
            dialog.dismiss()
            // The removal sits inside the success callback, so the local list changes only after
            // the server accepts the delete.
            ApiRepository.deleteAddresses(arrayListOf(data.getId())).subscribe(Consumer<Any> {
              mData.remove(data)
              notifyItemRemoved(position)
              // the rows below move up a place: bind them again so their positions are current
              notifyItemRangeChanged(position, mData.size - position)

            }, DeleteErrorObserver())}).setNegativeButton(""
          , NegativeDismissListener).create().show()
    }
  }

  /**
   * Shows the message that ErrorConsumer passes to onMessage as an app toast.
   */
  class DeleteErrorObserver : ErrorConsumer() {
    override fun onMessage(msg: String) {
      ToastUtils2.showAppToast(msg)
    }
  }

  /**
   * One shared instance serves every dialog, because it holds no state and only dismisses.
   */
  object NegativeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }


  /**
   * Swaps in the new list and rebinds every row; a row rebound as selected updates
   * selectedPosition again.
   */
  fun refreshList(list: ArrayList<AddressBean>) {
    mData = list
    notifyDataSetChanged()
  }


  /**
   * Host contract: isSelectable switches the selection marks on, and onAddressClick receives the
   * tapped record.
   */
  interface AddressItemListener {
    val isSelectable: Boolean

    fun onAddressClick(data: AddressBean)
  }

}
