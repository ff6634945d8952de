/*
 * Drives a RecyclerView of group-buy offers: position 0 is a header with a banner, links and a
 * notice switch, and each later position shows one entry of the page's list. setPage replaces the
 * data and redraws every row, while setNoticeEnabled changes only the cached switch state and
 * rebinds the header. Toggling the switch sends the new state through FlowerNoticeService, and the
 * switch stays disabled until the success or error callback turns it back on. On error the switch
 * is flipped back. Clicks on the header links, the entries and their buttons navigate through
 * ARouterAgent and are reported to SensorsDataAutoTrackHelper.
 */
package com.rendator.android.modules.groupbuy.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.R
import com.rendator.android.netdata.groupbuy.GroupBuyPage
import com.rendator.android.netdata.groupbuy.PinGroupItem
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.FlowerNoticeService
import com.rendator.android.network.req.SetNoticeStatusReq
import com.rendator.common.utils.ToastUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent

import io.reactivex.functions.Consumer

class GroupBuyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var page: GroupBuyPage? = null

    /**
     * Root view of the most recently bound header; null until position 0 has been bound once.
     */
    private var headerView: View? = null

    /**
     * Switch state applied on every header bind; set by setNoticeEnabled and by a successful
     * notice request, but not by a failed one.
     */
    private var noticeEnabled: Boolean = false
    private val underlineDrawable: Drawable?
    var termClickListener: GroupBuyAdapter.Companion.OnTermClickListener? = null

    init {
        underlineDrawable = ContextCompat.getDrawable(context, R.drawable.themed_text_underline)
        // Bounds are fixed to the drawable's minimum size, because a drawable that is drawn
        // directly has no size until its bounds are set.
        underlineDrawable?.setBounds(0, 0, underlineDrawable.minimumWidth, underlineDrawable.minimumHeight)
    }

    companion object {
        interface OnTermClickListener {
            fun onTermClick()
        }
    }

    fun setPage(page: GroupBuyPage?) {
        this.page = page
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 only ever comes from position 0, because getItemViewType returns the
        // position itself; any other value gets the list-item layout.
        if (viewType == 0) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.group_buy_header, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_group_buy, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        }
    }

    override fun getItemCount(): Int {
        // One header row plus one row per entry, so a list of 3 gives 4 rows; a null page or list
        // still gives 1 row, so the header always shows.
        return page?.list?.size?.plus(1) ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            bindHeader(holder)
        } else {
            // Positions are shifted by the header: position 2 reads list index 1.
            val item = page?.list?.get(position - 1)
            bindItem(holder, item)
        }
    }

    private fun bindHeader(holder: RecyclerView.ViewHolder) {
        headerView = holder.itemView
        holder.itemView.findViewById<View>(R.id.my_group_buy).setOnClickListener(MyGroupBuyClickListener)
        val defaultBanner = "http://images.example/9f8fc2e0a14758ceccb4dd4860ffa40e.jpg"
        val bannerImg = holder.itemView.findViewById<ImageView>(R.id.image_banner)
        val bannerLink = page?.banner
        val bannerUrl = page?.bannerUrl
        // A missing page or banner falls back to the fixed default image, so the banner is never
        // empty.
        Glide.with(context).load(bannerLink ?: defaultBanner).into(bannerImg)
        // The link is captured at bind time and may be null; it is passed to navigateByPathCode
        // unchanged.
        bannerImg.setOnClickListener(BannerClickListener(bannerUrl))

        holder.itemView.findViewById<TextView>(R.id.title).text = "拼团"
        holder.itemView.findViewById<View>(R.id.term_text).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // Does nothing if no term listener has been set.
                termClickListener?.onTermClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        val noticeSwitch = holder.itemView.findViewById<SwitchCompat>(R.id.notice_switch)
        // Toggle enabled around setChecked so the listener ignores programmatic changes
        noticeSwitch.isEnabled = false
        noticeSwitch.isChecked = noticeEnabled
        noticeSwitch.isEnabled = true
        // The listener is attached after the state is set. A change only sends a request while the
        // switch is enabled, so the disabled setChecked above and the error callback's revert
        // (made while the switch is still disabled) never trigger another request.
        noticeSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isEnabled) {
                sendNoticeStatus(if (isChecked) 1 else 0, noticeSwitch)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }
    }

    fun setNoticeEnabled(enabled: Boolean) {
        this.noticeEnabled = enabled
        // Rebinds only the header so the switch picks up the new cached state.
        notifyItemChanged(0)
    }

    private fun sendNoticeStatus(noticeStatus: Int, compat: SwitchCompat) {
        // Disabling first blocks further toggles until a callback re-enables the switch, so only
        // one request is in flight per switch.
        compat.isEnabled = false
        // The status is 1 for on and 0 for off. The second request field is passed as the literal
        // 3.
        FlowerNoticeService.setNoticeStatus(SetNoticeStatusReq(noticeStatus, 3))
                .subscribe(Consumer<Any> { o ->
                    noticeEnabled = noticeStatus == 1
                    // The cached state is updated before the shared success callback runs, so a
                    // later header rebind shows the saved value.
                    NoticeSuccessCallback(compat).accept(o)
                }, NoticeErrorCallback(compat))
    }

    private class NoticeSuccessCallback(val compat: SwitchCompat) : Consumer<Any> {
        override fun accept(o: Any) {
            // A toast appears only when the switch was turned on; turning it off succeeds
            // silently.
            if (compat.isChecked) {
                ToastUtils.showShort("开启提醒成功..")
            }
            compat.isEnabled = true
        }
    }

    private class NoticeErrorCallback(val compat: SwitchCompat) : ErrorConsumer() {
        override fun onMessage(msg: String) {
            ToastUtils.showShort(msg)
            // Undoes the user's toggle while the switch is still disabled, so the change listener
            // skips this change; noticeEnabled keeps its old value.
            compat.isChecked = !compat.isChecked
            compat.isEnabled = true
        }
    }

    private fun bindItem(holder: RecyclerView.ViewHolder, item: PinGroupItem?) {
        if (item == null) {
            // A null entry leaves the recycled row showing whatever it was last bound with.
            return
        }
        if (!TextUtils.isEmpty(item.pic)) {
            Glide.with(context).load(item.pic).into(holder.itemView.findViewById<ImageView>(R.id.image_view))
        } else {
            // Loading a null model, instead of skipping the load, replaces a recycled row's
            // earlier image request.
            Glide.with(context).load(null as String?).into(holder.itemView.findViewById<ImageView>(R.id.image_view))
        }
        holder.itemView.findViewById<TextView>(R.id.title).text = item.topic_title
        holder.itemView.findViewById<TextView>(R.id.group_count).text = "${item.group_members}人团"
        // Combines member count and sold count, e.g. 3 members and 12 sold show the two numbers
        // separated by a bar.
        holder.itemView.findViewById<TextView>(R.id.status_text).text =
                "${item.group_members}人团 |     已拼${item.topic_sold_amout}团"
        holder.itemView.findViewById<TextView>(R.id.price_text).text = "${item.price}"
        // The button and the whole row (below) open the same detail screen with the same topic_id.
        holder.itemView.findViewById<View>(R.id.group_buy_text).setOnClickListener(GroupBuyDetailClickListener(item))

        holder.itemView.setOnClickListener(GroupBuyItemClickListener(item))
    }

    /**
     * A singleton object works here because the listener keeps no state.
     */
    private object MyGroupBuyClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ARouterAgent.build("/app/my_group_buy").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class BannerClickListener(private val url: String?) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ARouterAgent.navigateByPathCode(url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class GroupBuyDetailClickListener(private val item: PinGroupItem) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ARouterAgent.build("/app/group_buy_detail")
                    .withString("topic_id", item.topic_id)
                    .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private class GroupBuyItemClickListener(private val item: PinGroupItem) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ARouterAgent.build("/app/group_buy_detail")
                    .withString("topic_id", item.topic_id)
                    .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type, so the header and each entry are never recycled
        // into one another's positions.
        return position
    }
}
