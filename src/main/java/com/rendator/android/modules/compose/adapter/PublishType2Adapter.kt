/*
 * Binds TypeResp.Type2 entries to item_publish_type rows, writing each entry's name into tv_tag.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context

import com.rendator.android.R
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class PublishType2Adapter(private val context: Context, types: List<TypeResp.Type2>) : CommonAdapter<Any>(context, types.toMutableList(), R.layout.item_publish_type) {

    override fun bindData(holder: CommonViewHolder, item: Any, position: Int) {
        // Items are typed Any by the base adapter, and this cast expects each one to be a
        // TypeResp.Type2.
        bindTypeData(holder, item as TypeResp.Type2, position)
    }

    protected fun bindTypeData(holderCommon: CommonViewHolder, data: TypeResp.Type2, position: Int) {

        holderCommon.setText(R.id.tv_tag, data.name)
    }
}
