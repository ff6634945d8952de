/*
 * Binds each UserItem row: the avatar through Glide, the name, and a profile line, with a click
 * that opens that user's home. setUsers and addUsers both change the adapter's mData list,
 * clearing it or appending to it.
 */
package com.rendator.android.modules.garden.adapter

import android.content.Context
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.theme.UserItem
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * The people taking part in a garden; a row opens the user's home.
 */
class ThemeUserListAdapter(context: Context, users: MutableList<UserItem>) :
        CommonAdapter<UserItem>(context, users, R.layout.list_item_theme_user) {

    override fun bindData(holder: CommonViewHolder, item: UserItem, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar)
                .placeholder(R.drawable.default_user_avatar)
                .into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.username, item.userName)
        // The profile line falls back to the user's city when the profile is null or empty.
        holder.setText(R.id.profile_text, if (item.profile.isNullOrEmpty()) item.userCity else item.profile)
        // The listener is set again on every bind, so a recycled row opens the user it now shows.
        holder.itemView.setOnClickListener { RouterManager.userHomeIndex(item.userId) }
    }

    /**
     * Replaces the rows (a first page).
     */
    fun setUsers(list: List<UserItem>?) {
        // Clearing first and then reusing addUsers means only one notifyDataSetChanged runs.
        mData.clear()
        addUsers(list)
    }

    fun addUsers(list: List<UserItem>?) {
        // A null list adds nothing but still refreshes the list.
        list?.let { mData.addAll(it) }
        notifyDataSetChanged()
    }
}
