/*
 * Shows the DebugInfo rows from DebugFactory in a list, binding each row's title and info and
 * sending its clicks to onRowClick. A row with a render route navigates to it. Otherwise, a COPY
 * row copies every INFO row as text and shows a short message.
 */
package com.rendator.support.modules.debug

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.common.base.BaseActivity
import com.rendator.common.utils.AppUtils
import com.rendator.support.R
import com.rendator.support.constants.map.ARouterPathMap
import com.rendator.support.modules.debug.model.DebugFactory
import com.rendator.support.modules.debug.model.info.DebugInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent

/**
 * Debug screen: the rows of DebugFactory (channel, device, user, token, env ...). A row with a
 * route opens it; the copy row copies the info rows.
 */
@Route(path = ARouterPathMap.SUPPORT_DEBUG)
class DebugActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.support_activity_debug

    override fun initView(savedInstanceState: Bundle?) {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        // The rows are fetched once, when the view is created, and are not refreshed while the
        // screen is open.
        recycler.adapter = DebugAdapter(DebugFactory.getDebugInfos())
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
    }

    private fun onRowClick(info: DebugInfo, infos: List<DebugInfo>) {
        // The route takes precedence: a COPY row with a non-empty render navigates and copies
        // nothing. A row with neither a route nor the COPY type does nothing.
        if (info.render.isNotEmpty()) {
            ARouterAgent.build(info.render).navigation()
        } else if (info.type == DebugInfo.COPY) {
            // Only INFO rows are included, one per line; for example, rows env/test and uid/42
            // give "env: test" and "uid: 42" on two lines.
            AppUtils.copyText(this, infos.filter { it.type == DebugInfo.INFO }
                    .joinToString("\n") { "${it.title}: ${it.info}" })
            showMessage("已复制")
        }
    }

    /**
     * An inner class so that its click listeners can call the activity's onRowClick.
     */
    private inner class DebugAdapter(val infos: List<DebugInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.support_item_debug, parent, false)
            // The holder keeps no references; its views are looked up again on every bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = infos[position]
            holder.itemView.findViewById<TextView>(R.id.title).text = info.title
            holder.itemView.findViewById<TextView>(R.id.info).text = info.info
            // The listener is reset on each bind, so a recycled row acts on the row it currently
            // shows.
            holder.itemView.setOnClickListener(View.OnClickListener { onRowClick(info, infos) })
        }

        override fun getItemCount(): Int = infos.size
    }
}
