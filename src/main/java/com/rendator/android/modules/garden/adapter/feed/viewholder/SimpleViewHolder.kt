/*
 * A holder that only wraps a view and has no binding logic.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

class SimpleViewHolder(view: View) :RecyclerView.ViewHolder(view)
