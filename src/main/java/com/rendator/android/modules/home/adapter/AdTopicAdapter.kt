/*
 * Extends MainTopicAdapter so that negative view types get an AdViewHolder, while all other view
 * types are created and bound by the parent adapter.
 */
package com.rendator.android.modules.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.rendator.android.modules.home.adapter.holder.AdViewHolder

class AdTopicAdapter(context: Context?,cate: String): MainTopicAdapter(context,cate) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Negative view types are reserved for ads; zero and positive types fall through to
        // MainTopicAdapter.
        if (viewType<0){
            return AdViewHolder(requireContext, parent)
        }else{
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad holders get no data bound here, only a debug log line.
        if (holder is AdViewHolder){
            Logger.d("GDTAdHolder")

        }else{
            super.onBindViewHolder(holder, position)
        }
    }

    fun onRangeChanged(positionStart: Int, itemCount: Int) {
    }

    fun reset() {
    }

}
