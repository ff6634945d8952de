/*
 * Builds the "my" page as a stack of vlayout sub-adapters inside one DelegateAdapter, and setData
 * rebuilds the whole stack on every call. The stack runs in this order: a profile header above the
 * first two multi-service sections, then optional VIP and progress cards above the rest of the
 * multi-service sections, then single-item rows closed by a footer. Each multi-service entry shows
 * a bold title row over a four-column grid driven by MyServiceAdapter. Most clicks log a stats
 * event and then navigate with an ARouter path code or start an activity through
 * SupportActivityUtils.
 */
package com.rendator.social.modules.my.fragment.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.common.basic.util.Utils
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.BarUtils
import com.rendator.common.utils.DensityUtils
import com.rendator.common.utils.EmptyUtils
import com.rendator.common.utils.StringUtils
import com.rendator.common.view.NetImageView
import com.rendator.common.view.SingleItemView
import com.rendator.common.view.recyclerview.RvUtils
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder
import com.rendator.common.view.recyclerview.adapter.vlayout.VBaseAdapter
import com.rendator.common.view.recyclerview.adapter.vlayout.wrapper.VHeaderFooterWrapper
import com.rendator.common.view.table.TableLayout
import com.rendator.social.R
import com.rendator.social.modules.my.fragment.model.info.DuanSheLiInfo
import com.rendator.social.modules.my.fragment.model.info.MyInfo
import com.rendator.social.modules.my.fragment.model.info.PageInfo
import com.rendator.social.modules.my.fragment.model.info.VIPInfo
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

import org.jetbrains.anko.dip

class MyAdapter(layoutManager: VirtualLayoutManager) : DelegateAdapter(layoutManager, true) {

    /**
     * Entry point that replaces all content; sections appear in the order their adapters are added
     * below. Requires at least two multiService entries, because subList(0, 2) throws
     * IndexOutOfBoundsException on a shorter list.
     */
    fun setData(myInfo: MyInfo, context: Context) {
        // Removes previously added sub-adapters, so calling setData again does not stack a second
        // copy of every section.
        clear()
        // Only the first two multi-service entries go under the profile header, as one wrapped
        // adapter; with five entries, indices 0 and 1 land here and 2 to 4 below.
        val header = createMultilServiceAdapter(myInfo.multiService.subList(0, 2), context)
                .run { VHeaderFooterWrapper(this) }
        header.addHeaderView(createHeaderView(myInfo, context))
        addAdapter(header)
        //1. 多功能服务
        val vip = if (myInfo.vip != null) createVIPView(context, myInfo.vip) else null
        // Both cards are optional; a null field means no header is added for it.
        val danshariView = if (myInfo.danshari != null) {
            createDuanSheLiView(context, myInfo.danshari)
        } else {
            null
        }
        // Takes the remainder from index 2; with exactly two entries this is an empty list and
        // only the header views of this wrapper show.
        val multipleServices = myInfo.multiService.subList(2, myInfo.multiService.size)
        val multipleServiceAdapter = createMultilServiceAdapter(multipleServices, context)
                .run { VHeaderFooterWrapper(this) }
        // The VIP card is added before the progress card, so it appears above it when both exist.
        if (vip != null) {
            multipleServiceAdapter.addHeaderView(vip)
        }
        danshariView?.let {
            multipleServiceAdapter.addHeaderView(it)
        }

        addAdapter(multipleServiceAdapter)


        //2. 单服务
        val services = myInfo.singleService
        // Returns before the single-service section is built, so no footer is added when the list
        // is empty.
        if (EmptyUtils.isEmpty(services)) {
            return
        } else {
            // Each single service is a plain row with an arrow that logs its title and navigates
            // by its path code.
            val singleServiceAdapter = object : VBaseAdapter<PageInfo>(services, R.layout.common_include_single_item) {
                override fun convert(holder: ViewHolder, info: PageInfo, position: Int) {
                    val itemView: SingleItemView = holder.getView(R.id.item) as SingleItemView
                    itemView.setText(info.title, "")
                    itemView.showArrow(true)
                    itemView.setBottomLineVisibility(true)
                    itemView.setBottomLineVisibility(true)
                    itemView.setOnClickListener {
                        logMyIconEvent(info.title)
                        ARouterAgent.navigateByPathCode(info.path)
                    }
                }
            }
            val footer = LayoutInflater.from(context)
                    .inflate(R.layout.common_item_footer, null)
            // The footer is inflated without a parent, so it has no layout params; these give it
            // full width and its own height.
            footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // notifyDataSetChanged runs only after the last wrapper is added, so the list
            // refreshes once with every section in place.
            VHeaderFooterWrapper(singleServiceAdapter).also { wrapper ->
                wrapper.addFooterView(footer)
                addAdapter(wrapper)
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Shared by every click in this adapter; the clicked label goes under the "view" key of the
     * "app_user_center" event.
     */
    fun logMyIconEvent(iconName: String) {
        StatAgent.logEvent("app_user_center", BundleBuilder.newBuilder().put("view", iconName).build())
    }

    /**
     * Builds the top card with one of two states chosen by DataCenter.isLogin(); the action table,
     * home link and level link below are set up in both states.
     */
    private fun createHeaderView(myInfo: MyInfo, context: Context): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.social_layout_my_header, null)
        // Logged in: shows the avatar, badge, level and nick, and hides the animation.
        if (DataCenter.isLogin()) {
            itemView.findViewById<View>(R.id.loginContainer).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.logoutContainer).visibility = View.GONE
            val myAvatar: AvatarView = itemView.findViewById(R.id.myAvatar)
            // The same default avatar covers placeholder, error and null-URL fallback, and the
            // image is cropped to a circle.
            myAvatar.imgView.requestImage(myInfo.avatar)
                    .placeHolder(R.drawable.common_default_user_avatar)
                    .error(R.drawable.common_default_user_avatar)
                    .fallBack(R.drawable.common_default_user_avatar)
                    .isCircle(true)
                    .load()
            // The badge icon is loaded twice, onto the avatar overlay and onto the separate badge
            // view at badgeIcon.
            myAvatar.iconImgView.requestImage(myInfo.badgeIcon)
                    .placeHolder(R.drawable.social_ic_my_header_badge_icon)
                    .error(R.drawable.social_ic_my_header_badge_icon)
                    .fallBack(R.drawable.social_ic_my_header_badge_icon)
                    .load()

            val myLevelIv: NetImageView = itemView.findViewById(R.id.myLevel)
            myLevelIv.requestImage(myInfo.levelIcon)
                    .placeHolder(R.drawable.social_ic_my_header_level_0)
                    .error(R.drawable.social_ic_my_header_level_0)
                    .fallBack(R.drawable.social_ic_my_header_level_0)
                    .load()
            val myNameTv: TextView = itemView.findViewById(R.id.myName)
            myNameTv.text = myInfo.nick

            itemView.findViewById<NetImageView>(R.id.animalGif).visibility = View.GONE

            val badgeIconIv: NetImageView = itemView.findViewById(R.id.badgeIcon)
            badgeIconIv.requestImage(myInfo.badgeIcon)
                    .placeHolder(R.drawable.social_ic_my_header_badge_icon)
                    .error(R.drawable.social_ic_my_header_badge_icon)
                    .fallBack(R.drawable.social_ic_my_header_badge_icon)
                    .load()

            val badgeCountTv: TextView = itemView.findViewById(R.id.badgeCount)
            // Formats the count with the suffix shown, for example 12 becomes "12枚".
            badgeCountTv.text = String.format("%d枚", myInfo.badgeCount)
            itemView.findViewById<LinearLayout>(R.id.badge)
                    .setOnClickListener {
                        onMedalClick()
                    }

        } else {
            // Logged out: the whole logout container acts as the login button and an animated GIF
            // is shown.
            itemView.findViewById<View>(R.id.loginContainer).visibility = View.GONE

            val myAvatar: NetImageView = itemView.findViewById(R.id.logoutAvatar)
            myAvatar.requestImage(myInfo.avatar)
                    .placeHolder(R.drawable.social_ic_my_header_logout)
                    .error(R.drawable.social_ic_my_header_logout)
                    .fallBack(R.drawable.social_ic_my_header_logout)
                    .isCircle(true)
                    .load()

            val logoutContainer = itemView.findViewById<View>(R.id.logoutContainer)
            logoutContainer.visibility = View.VISIBLE
            logoutContainer.setOnClickListener {
                logMyIconEvent("登录")
                SupportActivityUtils.startLoginActivity()
            }
            val animalGif: NetImageView = itemView.findViewById(R.id.animalGif)
            animalGif.visibility = View.VISIBLE
            GlideApp.with(context).asGif()
                    .load(R.drawable.social_gif_my_header_animal)
                    .into(animalGif)
            // Pads the GIF view, like the header itself at the end, so it does not sit under the
            // status bar.
            BarUtils.setPaddingSmart(animalGif)

        }
        val myActionsTable: TableLayout = itemView.findViewById(R.id.myActions)
        // myInfo.nav drives the action table; MATCH_PARENT divider width makes dividers span the
        // full table.
        val myActionAdapter = MyActionAdapter(myInfo.nav, R.layout.social_item_my_header_action)
        myActionAdapter.setDividerWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        myActionsTable.adapter = myActionAdapter

        itemView.findViewById<View>(R.id.enterMyHome).setOnClickListener {
            logMyIconEvent("查看个人主页")
            SupportActivityUtils.startMyHome()
        }

        // The level image works as a link in both states, but only the logged-in branch loads an
        // icon into it.
        itemView.findViewById<View>(R.id.myLevel).setOnClickListener {
            logMyIconEvent("等级")
            ARouterAgent.navigateByPathCode(myInfo.levelPath)
        }
        BarUtils.setPaddingSmart(itemView)
        // Sets the content container's top position directly to the status bar height.
        itemView.findViewById<View>(R.id.contentContainer).top = BarUtils.getStatusBarHeight()

        return itemView
    }


    /**
     * Opens the medal wall page by appending its path to the web host constant, and logs under a
     * separate event name, "app_ucenter", with key "medal".
     */
    private fun onMedalClick() {
        SupportActivityUtils.startWebviewActivity(BaseApiConstant.HOST_WEB_URL + "/medalWall")
        StatAgent.logEvent("app_ucenter",
                BundleBuilder.newBuilder().put("medal", "我的勋章墙").build())
    }

    /**
     * Builds one adapter whose items are whole service sections, each with an optional title row
     * and an inner grid.
     */
    private fun createMultilServiceAdapter(services: List<PageInfo>, context: Context): VBaseAdapter<PageInfo> {
        return object : VBaseAdapter<PageInfo>(services, R.layout.social_item_my_services) {
            override fun convert(holder: ViewHolder, info: PageInfo, position: Int) {
                val titleView: SingleItemView = holder.getView(R.id.serviceTitle) as SingleItemView
                // An empty title hides the whole title row, so the grid shows with no heading.
                if (StringUtils.isEmpty(info.title)) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.visibility = View.VISIBLE
                    val marginH = DensityUtils.dp2px(16f)
                    val contentView: RelativeLayout = titleView.findViewById(R.id.contentContainer)
                    // The first section in this adapter gets a 4dp top padding instead of 16dp so
                    // it sits closer to what is above it.
                    if (position == 0) {
                        contentView.setPadding(marginH, DensityUtils.dp2px(4f), marginH, marginH)
                    } else {
                        contentView.setPadding(marginH, marginH, marginH, marginH)
                    }
                    titleView.setBottomLineVisibility(false)
                    titleView.setText(info.title, "")
                    // The arrow and the click handler both depend on a non-empty path. Otherwise
                    // the listener is cleared, so a recycled view does not keep the previous
                    // item's click.
                    titleView.showArrow(StringUtils.isEmpty(info.path).not())
                    titleView.setTitleTypeface(Typeface.BOLD)
                    if (StringUtils.isEmpty(info.path).not()) {
                        titleView.setOnClickListener {
                            logMyIconEvent(info.title)
                            ARouterAgent.navigateByPathCode(info.path)
                        }


                    } else {
                        titleView.setOnClickListener(null)
                    }

                }

                val recycler: RecyclerView = holder.getView(R.id.recycler) as RecyclerView
                // Lays the inner RecyclerView out as a four-column grid.
                RvUtils.wrapGridRecyclerView(recycler, 4)
                recycler.adapter = MyServiceAdapter(context, R.layout.social_item_my_service_item, info.services)
                // Past the last position, nextInfo can be absent. The safe call below then makes
                // nextHasTitle false.
                val nextInfo = getItem(position + 1)
                val nextHasTitle = StringUtils.isEmpty(nextInfo?.title).not()
                // The spacer shows after the last section or before a section that has a title.
                // For sections [A titled, B untitled, C titled]: A hides it because B has no
                // title, B shows it because C has one, and C shows it as the last item.
                if (itemCount == position + 1 || nextHasTitle) {
                    holder.setVisible(R.id.itemSpace, true)
                } else {
                    holder.setVisible(R.id.itemSpace, false)

                }
            }

        }
    }

    /**
     * Builds the progress card from DuanSheLiInfo text fields; tapping anywhere on it navigates to
     * buttonLink.
     */
    private fun createDuanSheLiView(context: Context, info: DuanSheLiInfo): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.mine_duansheli_view, null)
        val iconIV: ImageView = contentView.findViewById(R.id.iconIv)
        GlideApp.with(context).load(info.icon).into(iconIV)
        val titleTV: TextView = contentView.findViewById(R.id.titleTv)
        titleTV.text = info.title
        val descTV: TextView = contentView.findViewById(R.id.descTv)
        descTV.text = info.desc
        val countTv: TextView = contentView.findViewById(R.id.countTv)
        countTv.text = info.reachDesc
        val actionTv: TextView = contentView.findViewById(R.id.actionTv)
        actionTv.text = info.buttonTxt
        val progressBar: ProgressBar = contentView.findViewById(R.id.progressBar)
        // Progress is the finished-day count times 20, so 3 gives 60.
        progressBar.progress = info.dayFinishCount * 20
        contentView.setOnClickListener {
            ARouterAgent.navigateByPathCode(info.buttonLink)
        }

        return contentView
    }

    /**
     * Inflates the VIP card; with a null info the layout is returned with nothing loaded and no
     * click handler.
     */
    private fun createVIPView(context: Context, info: VIPInfo? = null): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.mine_vip_enter_view, null)
        info?.let {
            // Loads the icon as a Bitmap so the listener can read its pixel size before showing
            // it.
            val glide = GlideApp.with(context).asBitmap().load(info.icon)
            glide.listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // Returning true tells Glide the failure is handled, so the target gets no
                    // error callback and the view keeps whatever it had.
                    return true
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Scales the image to the window width minus 20dp while keeping its aspect
                    // ratio.
                    resource?.let {
                        //矫正ImageView高度
                        val height = it.height
                        val width = it.width
                        // Casts context to Activity, so this card needs an Activity context or the
                        // cast throws ClassCastException.
                        val expectW = Utils.getWindowWidth(context as Activity) - context.dip(20)
                        // Multiplies before dividing to keep integer precision. For a 600x200
                        // bitmap with expectW 1020, expectH is 200 * 1020 / 600 = 340.
                        val expectH = height * expectW / width
                        val layoutParams = contentView.findViewById<ImageView>(R.id.vipIconIv).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.height = expectH
                        layoutParams.width = expectW
                        contentView.findViewById<ImageView>(R.id.vipIconIv).layoutParams = layoutParams

                        contentView.findViewById<ImageView>(R.id.vipIconIv).setImageBitmap(it)
                    }
                    // Returning true stops Glide from setting the resource on the target, which is
                    // why the bitmap is set by hand above.
                    return true
                }
            })
            // Starts the request; the result reaches the view only through the listener, because
            // it always returns true.
            glide.into(contentView.findViewById(R.id.vipIconIv))
            contentView.findViewById<TextView>(R.id.vipTitleTv).text = info.title
            contentView.findViewById<TextView>(R.id.subTitleTv).text = info.subheading

            contentView.setOnClickListener {
                ARouterAgent.navigateByPathCode(info.link)
            }

        }


        return contentView
    }
}
