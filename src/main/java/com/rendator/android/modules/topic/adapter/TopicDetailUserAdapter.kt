/*
 * Feeds reduce records into CommonAdapter's list-backed rows, which bindData hands on to
 * bindRecord. Each row gets the user's avatar through GlideApp, the name, reduce_ctime and a label
 * built around reduce_flower, and the list shows at most four rows.
 */
package com.rendator.android.modules.topic.adapter

import android.content.Context
import android.view.View

import com.rendator.android.R
import com.rendator.android.netdata.detail.ReduceResp
import com.rendator.android.ui.CircleImageView
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp

/**
 * @see 话题详情用户参与记录Adapter
 */


class TopicDetailUserAdapter(context: Context, list: ArrayList<ReduceResp.Record>) : CommonAdapter<ReduceResp.Record>(context, list, R.layout.topic_detail_user_item) {

    override fun bindData(holderCommon: CommonViewHolder, item: ReduceResp.Record, position: Int) {
        bindRecord(holderCommon,item,position)
    }

    protected fun bindRecord(holderCommon: CommonViewHolder, data: ReduceResp.Record, position: Int) {
        GlideApp.with(mContext).load(data.userAvatar).into(holderCommon.getView<View>(R.id.avatar) as CircleImageView)
        holderCommon.setText(R.id.nickname, data.userName)
        holderCommon.setText(R.id.time, data.reduce_ctime)
        holderCommon.setText(R.id.flowerDetail,"砍 ${data.reduce_flower} 朵")
    }

    /**
     * Caps the count at 4 whatever the size of mData: 6 records give 4, 3 give 3, and none give 0.
     */
    override fun getItemCount(): Int {
        return mData.size.run {
            if (this > 4) 4 else mData.size
        }
    }
}
