/*
 * Shows a routed screen of topics for new users in a two-column grid, with pull-to-refresh and
 * load-more paging, and lets the user bid on a topic with their flower balance from a bottom
 * popup. initData starts loadTopics. On page 1, loadTopics stores credit and quota in DataCenter,
 * fills the header (banner, background colour, balance text) and replaces the grid data; later
 * pages are appended. Tapping a grid item reaches onItemClick, which opens showBidDialog; its
 * confirm button calls bidTopic, which routes to an order screen. The fields page, flowerRemain,
 * price and confirmButton carry state between these steps.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.growth.adapters.NewUserTopicAdapter
import com.rendator.android.modules.growth.adapters.NewUserTopicAdapter.Companion.TopicItemClickListener
import com.rendator.android.netdata.personal.NewUserTopic
import com.rendator.android.netdata.personal.TopicItem
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.UserModel
import com.rendator.android.ui.CircleImageView
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.fabric.FabricAgent

import kotlinx.android.synthetic.main.activity_new_user.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.dip

@Route(path = "/app/new_user")
class ForNewUserActivity : BaseActivity(), TopicItemClickListener {
    /**
     * Created by the first successful loadTopics call and reused afterwards; setViewsValue assigns
     * it to the grid before that, when it may still be null.
     */
    var adapter: NewUserTopicAdapter? = null
    override fun getRequestTag(): String = "605"
    private var confirmButton: Button? = null
    /**
     * Called by NewUserTopicAdapter when a grid item is tapped.
     */
    override fun onItemClick(item: TopicItem) {
        showBidDialog(item)

    }

    /**
     * stopLoading is called only in loadTopics' success callback.
     */
    override fun initData() {
        startLoading()
        loadTopics()
    }

    override fun findViews() {

    }

    override fun initTitleBar() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        createToolbar(R.layout.group_buy_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(id: Int) {
                if (id == R.id.back)
                    finish()
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setBackgroundRes(R.drawable.toolbar_back_icon, R.id.back)
        toolbar?.findViewById<TextView>(R.id.title)?.text = "新人专区"
    }

    /**
     * Price of the topic in the open bid popup, reset to 0 when the popup is dismissed.
     */
    private var price: Int = 0
    private fun loadTopics() {
        var disposable = UserModel.newUserTopicList(page)
                .doOnNext {
                    if (page == 1) {
                        DataCenter.getUserInfo().buyQuota = it.buyQuota ?: 0
                        DataCenter.getUserInfo().credit = it.credit ?: 0
                    }
                }
                .subscribe({
                    stopLoading()
                    if (page == 1) {
                        // The balance used to enable the confirm button in showBidDialog comes
                        // only from page 1 responses.
                        this.flowerRemain = it.credit ?: 0
                        showUserInfo(it.credit.toString(), it.buyQuota.toString())
                        this.topic = it
                        it.pageConfig?.bannerImg?.let {
                            GlideApp.with(this).load(it).into(banner_image)
                        }
                        it.pageConfig?.bgColor?.let {
                            // bgColor must be in a form Color.parseColor accepts, such as
                            // "#RRGGBB".
                            val backgroundColor = Color.parseColor(it)
                            content_view.setBackgroundColor(backgroundColor)
                        }

                    }
                    // After a response, page follows the server's pageNum rather than the value
                    // that was requested.
                    page = it.pageNum ?: 1
                    if (adapter == null) {
                        adapter = NewUserTopicAdapter(this, it.list ?: arrayListOf(), this)
                        recyclerView.adapter = adapter
                    } else {
                        // A response whose pageNum is 1 replaces the list; any other value appends
                        // to it.
                        if (it.pageNum != 1)
                            adapter?.loadMore(it.list)
                        else
                            adapter?.setData(it.list)
                    }
                    // Load-more stays enabled only when the server reports nextPage as true; a
                    // null value disables it.
                    refreshLayout.setEnableLoadMore(it.nextPage ?: false)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }, {
                    Toast.makeText(this, it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                    // The load-more listener has already incremented page, so a failure rolls it
                    // back. For example, if page 2 fails, page returns to 1 and the next swipe
                    // asks for page 2 again.
                    if (page > 1) page--
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                })
        // The request is tracked in disposables.
        disposables.add(disposable)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_new_user
    }

    override fun onResume() {
        super.onResume()
        onSuccess2()
    }

    private fun onSuccess2() {}


    override fun setViewsValue() {
        recyclerView.adapter = adapter
        // The grid never scrolls vertically by itself and lays items out two per row.
        recyclerView.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Applies 5dp of spacing on every side of each grid item.
        val dp = Utils.dip2px(this, 5f)
        recyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(dp, dp, dp, dp))
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            // page is advanced before the request; the error handler in loadTopics undoes this on
            // failure.
            page++
            loadTopics()
        }
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes loadTopics redraw the header and replace the list instead of
            // appending.
            page = 1
            loadTopics()
        }
        scrollView.scrollTo(0, 0)

    }

    private var topic: NewUserTopic? = null
    private val coverHeight = Utils.dip2px(ShareApplication.getInstance(), 200f)

    private var page = 1
    private var flowerRemain: Int = 0
    /**
     * Builds a focusable bottom popup for one topic: an image pager, the title, the price and the
     * remaining balance. It dims the activity while shown and restores it on dismiss.
     */
    private fun showBidDialog(item: TopicItem) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_new_user_bid_topic, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        price = item.price.toInt()
        confirmButton = view.findViewById(R.id.mBtConfirm)
        // The confirm button is enabled when the balance covers the price, a balance equal to it
        // included.
        confirmButton?.isEnabled = flowerRemain >= price
        val imagePager = view.findViewById<ViewPager>(R.id.image_pager)
        val lp = imagePager.layoutParams as LinearLayout.LayoutParams
        // Pager height is 60% of the window width minus 40dp. For example, a 1080px window at 3x
        // density gives (1080 − 120) × 0.6 = 576px.
        lp.height = ((Utils.getWindowWidth(this) - dip(40)) * 0.6).toInt()
        imagePager.layoutParams = lp

        var topicImageAdapter = object : PagerAdapter() {
            // The page objects are the LinearLayouts returned by instantiateItem, so identity
            // comparison is enough here.
            override fun isViewFromObject(page: View, obj: Any): Boolean = page == obj

            override fun getCount(): Int = item.topic_attach.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val linearLayout = LinearLayout(this@ForNewUserActivity)
                // The 20dp right padding leaves a gap between neighbouring images.
                linearLayout.setPadding(0, 0, dip(20), 0)
                var image = CircleImageView(this@ForNewUserActivity)
                image.setType(CircleImageView.TYPE_ROUND_RECT)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                linearLayout.addView(image)
                container.addView(linearLayout)
                Glide.with(this@ForNewUserActivity).load(item.topic_attach[position]).into(image)
                return linearLayout
            }

            // Each image takes 60% of the pager width, so part of the next image stays visible.
            override fun getPageWidth(position: Int): Float = 0.6f

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        imagePager.adapter = topicImageAdapter
        val title = view.findViewById<TextView>(com.rendator.xiangkan.R.id.mTvTitle)
        title.text = item.topic_abstract
        view.findViewById<TextView>(R.id.mTvFlowerCost).text = "${item.price}朵"
        view.findViewById<TextView>(R.id.mTvFlowerRemain).text = "(您有%d朵可用)".format(flowerRemain)

        confirmButton?.setOnClickListener {
            // Disabled immediately to block repeated taps. bidTopic enables it again on error or
            // when no order is created.
            it.isEnabled = false
            bidTopic(item.topic_id, item.price.toInt(), item.pricetype, it)
        }
        // limit the title area to three lines once the text has been laid out
        view.post {
            if (view.findViewById<TextView>(com.rendator.xiangkan.R.id.mTvTitle).lineCount > 3) {
                val scrollView = view.findViewById<ScrollView>(R.id.text_container)
                val layoutParams = scrollView.layoutParams as LinearLayout.LayoutParams
                // The scroll container is shrunk to the height of three lines. For example, a
                // 5-line title 300px tall gets a 3 × 300 / 5 = 180px container, and the rest
                // scrolls.
                layoutParams.height = 3 * view.findViewById<TextView>(com.rendator.xiangkan.R.id.mTvTitle).height / view.findViewById<TextView>(com.rendator.xiangkan.R.id.mTvTitle).lineCount
                scrollView.layoutParams = layoutParams
            }
        }
        window.animationStyle = R.style.create_video_PopupWindow_anim_style
        window.showAtLocation(findViewById<LinearLayout>(R.id.root_view), Gravity.BOTTOM, 0, 0)
        window.isOutsideTouchable = false
        window.isFocusable = true
        // Dims the activity to half opacity while the popup is showing; the dismiss listener
        // restores it to full.
        Utils.backgroundAlpha(0.5f, this)
        window.setOnDismissListener {
            Utils.backgroundAlpha(1f, this)
            confirmButton = null
            price = 0
        }
    }


    /**
     * Submits the bid and routes according to the returned order_id. Both the success and error
     * paths are tracked in disposables like the topic list request.
     */
    private fun bidTopic(topicId: String, price: Int, pricetype: Int, view: View) {
        var disposable = UserModel.bidTopic(topicId, price, "", 1)
                .subscribe({

                    // An order_id of "0" or an empty one sends the user to the pre-order screen
                    // with the topic_id, and this activity stays open.
                    if (it.order_id == "0" || TextUtils.isEmpty(it.order_id)) {
                        // no order was made yet: the sheet stays usable when the user comes back
                        view.isEnabled = true
                        ARouterAgent.build("/app/confirm_pre_order")
                                .withString("topic_id", topicId).navigation()

                    } else {
                        // With a real order_id, the user goes to the next order screen, this
                        // activity finishes, and an add-to-cart event is logged with the price.
                        ARouterAgent.build("/app/confirm_next_order")
                                .withString("order_id", it.order_id).navigation()
                        finish()
                        FabricAgent.addToCartEvent(price, false, it.order_id)
                    }
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        // Enables the confirm button again so the user can retry after reading the
                        // alert.
                        view.isEnabled = true
                        alert {
                            title = "提示"
                            message = msg ?: "出花失败"
                            positiveButton(android.R.string.ok) {
                                it.dismiss()
                            }
                        }.show()
                    }
                })
        disposables.add(disposable)

    }

    /**
     * Builds a single line of text with both numbers shown in a highlight colour at 20dip.
     */
    private fun showUserInfo(flower: String, gift: String) {
        // The line is hidden only when both values are exactly "0".
        if (flower == "0" && gift == "0") {
            userInfo.visibility = View.GONE
            return
        }
        val content = "我有${flower}朵红花    可拿${gift}件好物"
        val flowerIndex = content.indexOf(flower)
        // The gift number is searched for after the flower number so that equal values highlight
        // separate spans. For example, flower "3" and gift "3" give indices 2 and 13.
        val giftIndex = content.indexOf(gift, flowerIndex + flower.length)
        val ssb = SpannableString(content)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSquashOne))
        val sizeSpan = AbsoluteSizeSpan(20, true)
        val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSquashOne))
        val sizeSpan2 = AbsoluteSizeSpan(20, true)
        ssb.setSpan(colorSpan, flowerIndex, flowerIndex + flower.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(sizeSpan, flowerIndex, flowerIndex + flower.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(colorSpan2, giftIndex, giftIndex + gift.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(sizeSpan2, giftIndex, giftIndex + gift.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userInfo.text = ssb
    }


}
