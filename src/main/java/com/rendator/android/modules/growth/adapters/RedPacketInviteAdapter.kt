/*
 * Shows a minimum-size grid of red-packet cells: one sign-in cell, then a cell per invite item,
 * padded with empty placeholders. The sign-in amount and the invite list are held here and change
 * only through appendData, which triggers a full rebind. onBindViewHolder decides what each
 * position means from the padding in getItemCount, so the two must stay in step.
 */
package com.rendator.android.modules.growth.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.signin.RedPacketInviteItem

class RedPacketInviteAdapter(private val context: Context, private val mData: ArrayList<RedPacketInviteItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Sign-in amount shown in cell 0; a blank value hides the amount view.
     */
    private var money = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_redpacket_share, parent, false)
        return RedPacketInviteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RedPacketInviteViewHolder) {
            // Position 0 is the sign-in packet; the following ones map to mData[position - 1]
            if (position == 0) {
                holder.typeView.text = "签到红包"
                holder.background.background = ContextCompat.getDrawable(context, R.drawable.bg_item_redpacket_share)
                if (money.isBlank()) {
                    holder.moneyView.visibility = View.GONE
                } else {
                    holder.moneyView.visibility = View.VISIBLE
                    holder.moneyView.text = "¥$money"
                }
            } else if (position <= mData.size) {
                holder.typeView.text = "分享红包"
                holder.background.background = ContextCompat.getDrawable(context, R.drawable.bg_item_redpacket_share)
                holder.moneyView.visibility = View.VISIBLE
                // A non-positive inviteMoney hides the amount instead of showing zero.
                if (mData[position - 1].inviteMoney > 0) {
                    holder.moneyView.visibility = View.VISIBLE
                    holder.moneyView.text = "¥${mData[position - 1].inviteMoney}"
                } else {
                    holder.moneyView.visibility = View.GONE

                }
            } else {
                holder.typeView.text = "分享红包"
                holder.background.background = ContextCompat.getDrawable(context, R.drawable.bg_item_redpacket_share_empty)
                holder.moneyView.visibility = View.GONE

            }
        }
    }

    /**
     * With reset, the sign-in amount is replaced and the list emptied before appending; without
     * it, signIn is ignored and datas goes after the existing items. mData is the list given to
     * the constructor, so clearing it also empties the caller's list.
     */
    fun appendData(datas: ArrayList<RedPacketInviteItem>, signIn: String, reset: Boolean) {
        if (reset) {
            money = signIn
            mData.clear()
        }
        mData.addAll(datas)
        notifyDataSetChanged()
    }

    // Always shows at least 12 cells, padding with empty placeholders
    override fun getItemCount(): Int {
        // The +1 is the sign-in cell, so 20 items give 21 cells and no placeholders.
        return Math.max(mData.size + 1, 12)
    }

    inner class RedPacketInviteViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val background = itemView.findViewById<RelativeLayout>(R.id.mRlBg)
        val moneyView = itemView.findViewById<TextView>(R.id.mTvMoney)
        val typeView = itemView.findViewById<TextView>(R.id.mTvType)

    }
}
