/*
 * Wraps a feed item view for RecyclerView without adding any binding logic.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

class FeedItemViewHolder (view: View) : RecyclerView.ViewHolder(view) {
}
