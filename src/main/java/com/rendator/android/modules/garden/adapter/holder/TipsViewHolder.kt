/*
 * Static tips row for the hashtag list, which only inflates item_hashtag_main_tips and binds no
 * data.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rendator.android.R

class TipsViewHolder(parent:ViewGroup) : RecyclerView.ViewHolder (
        LayoutInflater.from(parent.context).inflate(R.layout.item_hashtag_main_tips,parent,false)
)
