/*
 * Shows a row of avatar slots for a group. Slot 0 is the group master's avatar with its label
 * shown. The next memberCount slots show joined members in list order, or stay blank once the list
 * runs out. Empty avatar strings fall back to a default drawable, and setMasterAvatar swaps the
 * master image and redraws every slot.
 */
package com.rendator.android.modules.groupbuy.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.groupbuy.JoinUser

class MemberAvatarAdapter(private var members: ArrayList<JoinUser>?,
                          private var masterAvatar: String, private val listener: MemberAvatarAdapter.Companion.MemberListener, limitCount: Int,
                          private val memberCount: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        interface MemberListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_member_avatar, parent, false)
        return MemberViewHolder(parent, itemView)
    }

    override fun getItemCount(): Int {
        // The slot count comes from memberCount, not the list size. With memberCount 3 and one
        // member: slot 0 is the master, slot 1 is that member, and slots 2 and 3 are empty.
        return memberCount + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            if (TextUtils.isEmpty(masterAvatar)) {
                Glide.with(holder.itemView.context).load(R.drawable.default_user_avatar).into(holder.itemView.findViewById<ImageView>(R.id.avatar))
            } else {
                Glide.with(holder.itemView.context).load(masterAvatar).into(holder.itemView.findViewById<ImageView>(R.id.avatar))
            }
            // Only the master slot shows the text view; every other branch hides it, since a
            // holder may be reused across positions.
            holder.itemView.findViewById<View>(R.id.text).visibility = View.VISIBLE
        } else {
            // Slot p maps to members[p - 1], so this bound keeps the lookup inside the list; a
            // null list counts as size 0.
            if (position <= (members?.size ?: 0)) {
                val avatar = members?.get(position - 1)?.joinUserInfo?.userAvatar
                if (TextUtils.isEmpty(avatar)) {
                    Glide.with(holder.itemView.context).load(R.drawable.default_user_avatar).into(holder.itemView.findViewById<ImageView>(R.id.avatar))
                } else {
                    Glide.with(holder.itemView.context).load(avatar).into(holder.itemView.findViewById<ImageView>(R.id.avatar))
                }
                holder.itemView.findViewById<View>(R.id.text).visibility = View.GONE
            } else {
                // An empty slot is blank, as on a fresh row; clear drops a recycled row's avatar.
                Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<ImageView>(R.id.avatar))
                holder.itemView.findViewById<View>(R.id.text).visibility = View.GONE
            }

        }
    }

    fun setMasterAvatar(mAvatar: String) {
        masterAvatar = mAvatar
        // Every row is redrawn, although only slot 0 shows the master avatar.
        notifyDataSetChanged()
    }

    class MemberViewHolder(private val group: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
}
