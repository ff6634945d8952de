/*
 * Shows one level of address areas as rows and colours the row whose id equals selectedId in the
 * theme colour. A tap stores the area in the three selection fields and rebinds every row. If the
 * area has a next level, the tap opens another area picker and passes along the address built so
 * far; otherwise it asks the activity to show its confirm button.
 */
package com.rendator.android.modules.support.adapter

import android.support.v4.content.ContextCompat
import com.rendator.android.R
import com.rendator.android.modules.support.ChoiceAreaActivity
import com.rendator.android.netdata.address.AddressAreaBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent

class AddressAreaAdapter(val activity: ChoiceAreaActivity,list: ArrayList<AddressAreaBean>) : CommonAdapter<AddressAreaBean>(activity,list, R.layout.address_area_item) {

    /**
     * -101 means nothing is selected yet, and the click handler checks for this value before it
     * navigates.
     */
    var selectedId = -101
    var selectedName: String = ""
    var navigateOnSelect = false

    override fun bindData(holder: CommonViewHolder, data: AddressAreaBean, position: Int) {
        holder.setText(R.id.areaName, data.areaName)

        if (data.id == selectedId) {
            holder.setTextColor(R.id.areaName, ContextCompat.getColor(mContext, R.color.colorTheme))
        } else {
            holder.setTextColor(R.id.areaName, ContextCompat.getColor(mContext, R.color.colorCharcoal))
        }

        holder.itemView.setOnClickListener {
            selectedId = data.id
            navigateOnSelect = data.hasNex
            // The trailing comma separates this name from the id that follows it in the address
            // string; for example, an activity.address of "A,#1&" plus name "B" and id 5 gives
            // "A,#1&B,#5&".
            selectedName = data.areaName + ","
            // Rebinds every row, so the previously selected row turns back to charcoal and the
            // tapped row takes the theme colour.
            notifyDataSetChanged()
            // Areas with a next level open another picker; otherwise the choice is finished
            if (selectedId != -101 && navigateOnSelect) {
                // Request code 200 passes through navigation(activity, 200), so the opened picker
                // reports its result back to this activity.
                ARouterAgent.build("/app/address_choice_area").withInt("id", selectedId)
                        .withString("address", activity.address + selectedName + "#" + selectedId + "&").navigation(activity, 200)
            } else {
                activity?.showConfirmButton()
            }
        }
    }


}
