/*
 * Binds each ApplyData to an apply row: the applicant's details, the like state, the reason, a
 * horizontal strip of media thumbnails and a bottom bar of action buttons. Liking and gift giving
 * go through SCommonModel. Their subscriptions are added to the CompositeDisposable that the owner
 * passes in, so the owner decides when they are disposed. Each action button gets an
 * ApplyActionClickListener that can call back into giveGift. A successful gift is reported through
 * ApplyCallback.onGiftGiven.
 */
package com.rendator.android.modules.zwc.taker.apply

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.zwc.taker.bean.MediaBean
import com.rendator.android.netdata.taker.ApplyData
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.model.SCommonModel
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.jetbrains.anko.textColor

class ApplyAdapter(mContext: Context
                   , mData: MutableList<ApplyData>
                   , val disposables: CompositeDisposable
                   , var callback: ApplyCallback
) : CommonAdapter<ApplyData>(mContext, mData, R.layout.item_taker_apply) {
    /**
     * Built lazily once and reused by every row's media RecyclerView, with a 10dp spacing
     * converted to pixels for the current screen density.
     */
    private val mItemDecoration: RecyclerView.ItemDecoration by lazy {
        SpaceItemDecorationUtil.getHeadSpaceItemDecoration(0, 0, dpToPx(10), 0)
    }

    override fun bindData(holder: CommonViewHolder, item: ApplyData, position: Int) {
        bindApply(holder, item, position)
    }

    protected fun bindApply(holder: CommonViewHolder, item: ApplyData, position: Int) {


        var userInfo = item.applyUserInfo

        // When applyUserInfo is null, these views are not touched, so a recycled row keeps what it
        // showed before.
        userInfo?.let {
            Glide.with(mContext)
                    .load(it.userAvatar)
                    .into(holder?.getView(R.id.apply_avatar) as ImageView)
            Glide.with(mContext)
                    .load(it.userLevelIcon)
                    .into(holder?.getView(R.id.apply_level) as ImageView)
            holder?.setText(R.id.apply_name, it.userName)
            holder?.setText(R.id.apply_order_info, "送出${it.giveCount}件宝贝。得到${it.thxCount}个感谢。交易满意度${it.Satisfaction}%")
        }

        holder?.setText(R.id.apply_address_time, "${item.applyAddress}|${item.applyTime}")


        var like_status = holder?.getView(R.id.apply_like_status) as ImageView
        var like_counts = holder.getView(R.id.apply_like_counts) as TextView
        // A liked row shows its count and takes no taps. An unliked row hides the count and allows
        // one like.
        if (item.likeStatus) {
            like_counts.visibility = View.VISIBLE
            like_counts.text = item.likeCounts.toString()
            like_status.setImageResource(R.drawable.ic_collection)
            // The listener is cleared because a recycled view may still carry the one set while it
            // showed an unliked row.
            like_status.setOnClickListener(null)
        } else {
            like_counts.visibility = View.GONE
            like_status.setImageResource(R.drawable.ic_collection_no)
            like_status.setOnClickListener{
                // One guard runs before the request and one on its result. If two taps both send
                // requests before either answers, only the first success increments likeCounts.
                if(item.likeStatus) return@setOnClickListener
                var disposable = SCommonModel
                        .likeApply(item.applyId)
                        .subscribe(Consumer {
                            if (item.likeStatus) return@Consumer
                            item.likeCounts++
                            item.likeStatus = !item.likeStatus
                            // Rebinding the row sends it through the liked branch, which shows the
                            // new count and removes the listener.
                            notifyItemChanged(position)
                        }, object : ErrorConsumer() {
                    // On failure the server message is shown as a toast and the like state stays
                    // unchanged.
                    override fun onMessage(msg: String) {
                        val toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })
                disposables?.add(disposable)
            }
        }



        holder?.setText(R.id.apply_reason, "申请理由：${item.applyReason}")

        // Any video comes first as type 1, then each image as type 2. For example, one video and
        // three images give four entries, with the video at index 0.
        var mediaList = mutableListOf<MediaBean>()
        item?.applyVideo?.let { list ->
            list?.list?.let { video ->
                if (video.url == null) return@let
                var url = video.url
                var flu = video.flu
                var sd = video.sd
                var screenShot = video.screenshot
                mediaList?.add(MediaBean(1
                        , ""
                        , url
                        , flu
                        , sd
                        , screenShot))
            }
        }
        item?.applyImages?.list?.let {
            for (imgUrl in it) {
                mediaList?.add(MediaBean(2
                        , imgUrl
                        , ""
                        , ""
                        , ""
                        , ""))
            }

        }
        var recyclerView = holder?.getView(R.id.apply_image_rv) as RecyclerView

        // When there are no media entries, the strip is hidden instead of showing empty.
        if (mediaList.size == 0) {
            recyclerView.visibility = View.GONE

        } else {
            recyclerView.visibility = View.VISIBLE
            // A one-span horizontal grid lays the thumbnails out as a single scrolling row.
            recyclerView.layoutManager = GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = ApplyImageAdapter(mContext, mediaList, disposables)

            // A recycled RecyclerView already has the decoration, so adding it again on each bind
            // would stack the spacing.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(mItemDecoration)
            }
        }

        if (item.bottonList == null) holder.getView<View>(R.id.bottom_info).visibility = View.GONE

        item.bottonList?.let { bottomList ->
            holder.getView<View>(R.id.bottom_info).visibility = View.VISIBLE

            holder.setText(R.id.apply_statusDes, item.bottonList?.statusDes)
            // statusDesColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or
            // the call throws.
            holder.setTextColor(R.id.apply_statusDes, Color.parseColor(item.bottonList?.statusDesColor))

            var llActionLayout = holder.getView(R.id.llAction) as LinearLayout
            // Old buttons are removed first so that rebinding a recycled row does not add them
            // twice.
            llActionLayout.removeAllViews()

            bottomList.actions?.let { actionList ->

                for (action in actionList) {
                    action?.let {
                        // The button is inflated without a parent. addView therefore gives it the
                        // LinearLayout's default params, which the margin loop below casts.
                        var button = LayoutInflater.from(mContext).inflate(R.layout.order_list_common_button, null, false) as TextView
                        button.text = it.title
                        if (action.isHighlighted) {
                            button.textColor = ContextCompat.getColor(mContext, R.color.grey_algae)
                            button.background = ContextCompat.getDrawable(mContext, R.drawable.taker_confirm_text_bg_highlight)
                        } else {
                            button.textColor = ContextCompat.getColor(mContext, R.color.charcoal)
                            button.background = ContextCompat.getDrawable(mContext, R.drawable.taker_confirm_text_bg)
                        }
                        button.setOnClickListener(ApplyActionClickListener(it, llActionLayout,this@ApplyAdapter, holder, item, position))
                        llActionLayout.addView(button)
                    }

                }

                // Every button after the first gets a 5dp start margin. With three buttons, those
                // at index 1 and 2 are spaced and the first sits flush.
                if (llActionLayout.childCount > 0) {
                    var len = llActionLayout.childCount
                    for (idx in 0..len - 1) {
                        if (idx == 0) continue
                        var view = llActionLayout.getChildAt(idx)
                        var lp = view.layoutParams as LinearLayout.LayoutParams
                        lp.marginStart = Utils.dip2px(mContext, 5f)
                        view.layoutParams = lp
                    }

                }
            }

        }


    }


    /**
     * Gives the gift to the applicant with this id; on success, onGiftGiven is called.
     */
    internal fun giveGift(id: Int) {
        // A failure shows the server message as a toast. The subscription joins the shared
        // disposables like the like request does.
        var disposable = SCommonModel.giverChooseTaker(id)
                .subscribe(Consumer<Any> {
                    Logger.w("赠送成功")
                    callback?.onGiftGiven()
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        val toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })
        disposables?.add(disposable)
    }


    fun setData(data: MutableList<ApplyData>) {
        // The list is cleared and then refilled through addData, so each replacement triggers a
        // single full refresh.
        mData.clear()
        addData(data)
    }

    fun addData(data: MutableList<ApplyData>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    private fun dpToPx(dp: Int): Int {
        val r = mContext.resources
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (dp * r.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Implemented by the adapter's owner to learn that a gift was given, for example so it can
     * reload.
     */
    interface ApplyCallback {

        fun onGiftGiven()
    }
}
