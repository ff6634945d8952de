/*
 * Shows a MyInfo in a RecyclerView and keeps the header title bar in step with scrolling and login
 * state. Dagger fills the adapter and layout manager, initRecycler attaches them, and initData
 * asks the presenter for data with a default pushed as well. Pull-to-refresh, and login or logout
 * events through autoRefresh, ask again without the default. The presenter answers through
 * onMyInfoSuccess, which redraws title and list, and onMyInfoCompleted, which ends the refresh.
 * Event bus registration spans onCreate to onDestroy, longer than the view lives.
 */
package com.rendator.social.modules.my.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.common.base.mvp.MvpBaseFragment
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.BarUtils
import com.rendator.common.utils.DensityUtils
import com.rendator.common.utils.EventBusUtils
import com.rendator.common.utils.ResourceUtils
import com.rendator.common.view.NetImageView
import com.rendator.common.view.recyclerview.RvUtils
import com.rendator.common.view.recyclerview.listener.OnScrollChangeListenerForScrollY
import com.rendator.common.view.refresh.CustomRefreshHeader
import com.rendator.social.R
import com.rendator.social.modules.my.fragment.adapter.MyAdapter
import com.rendator.social.modules.my.fragment.di.DaggerMyComponent
import com.rendator.social.modules.my.fragment.di.MyModule
import com.rendator.social.modules.my.fragment.model.info.MyInfo
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.eventbus.event.UserLoginEvent
import com.rendator.support.thirdparty.eventbus.event.UserLogoutEvent
import com.rendator.support.utils.SupportActivityUtils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

class MyFragment : MvpBaseFragment<MyPresenter>(), MyContract.View {

  @Inject
  lateinit var mAdapter: MyAdapter
  @Inject
  lateinit var layoutManager: VirtualLayoutManager

  /**
   * Builds the component around a MyModule holding this fragment and injects mAdapter and
   * layoutManager; both are lateinit, so reading them before this runs throws.
   */
  override fun setupFragmentComponent() {
    DaggerMyComponent
        .builder()
        .myModule(MyModule(this))
        .build()
        .inject(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.social_fragment_my
  }

  override fun initView(bundle: Bundle?) {
    if (activity != null) {
      // Status bar adjustments need the hosting activity, so they are skipped when the fragment is
      // not attached.
      BarUtils.immersive(activity!!, view!!.findViewById<RelativeLayout>(R.id.rootTitle))
      BarUtils.setPaddingSmart(view!!.findViewById<CustomRefreshHeader>(R.id.refreshHeader))
    }
    initRecycler()

  }

  override fun initData(bundle: Bundle?) {
    // Passing true makes the presenter also push a default MyInfo, so onMyInfoSuccess runs with
    // default content in addition to the server data.
    mPresenter!!.getMyInfo(true)
  }

  override fun initListener() {
    view!!.findViewById<ImageView>(R.id.setting).setOnClickListener {
      StatAgent.logEvent("app_user_center", BundleBuilder.newBuilder().put("view", "设置").build())
      SupportActivityUtils.startSetting()
    }

    // The navigation bar height, in pixels, is the scroll offset at which the title bar switches
    // state.
    val topHeight = ResourceUtils.getDimension(R.dimen.navigation_bar_height)
    view!!.findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : OnScrollChangeListenerForScrollY(topHeight) {
      // Slides the title container out; only when the animation ends is it hidden and rootTitle
      // made transparent.
      override fun acrossAbovePivot() {
        view!!.findViewById<LinearLayout>(R.id.titleContainer).clearAnimation()
        view!!.findViewById<LinearLayout>(R.id.titleContainer).animation = AnimationUtils.loadAnimation(context, R.anim.common_dialog_slide_out_bottom)

        view!!.findViewById<LinearLayout>(R.id.titleContainer).animation.setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationRepeat(animation: Animation?) {
          }

          override fun onAnimationEnd(animation: Animation?) {
            view!!.findViewById<LinearLayout>(R.id.titleContainer).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rootTitle).setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
            view!!.findViewById<RelativeLayout>(R.id.rootTitle).invalidate()
          }

          override fun onAnimationStart(animation: Animation?) {
          }
        })
      }

      // Shows the title bar at once with its header color, then plays the slide-in over the now
      // visible container.
      override fun acrossBelowPivot() {
        // The slide-out's end listener is dropped first: clearing a running slide-out still fires it.
        view!!.findViewById<LinearLayout>(R.id.titleContainer).animation?.setAnimationListener(null)
        view!!.findViewById<LinearLayout>(R.id.titleContainer).clearAnimation()
        view!!.findViewById<LinearLayout>(R.id.titleContainer).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.rootTitle).setBackgroundColor(ResourceUtils.getColor(R.color.my_header_background))
        view!!.findViewById<RelativeLayout>(R.id.rootTitle).invalidate()
        view!!.findViewById<LinearLayout>(R.id.titleContainer).animation = AnimationUtils.loadAnimation(context, R.anim.common_dialog_slide_in_bottom)

      }
    })

    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // Returns to the top and reloads without the default, so the current content stays until
        // new data arrives.
        view!!.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
        mPresenter!!.getMyInfo(false)
      }
    })
  }

  private fun initRecycler() {
    RvUtils.wrapLinearRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycler))
    view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
    view!!.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
  }


  override fun setData(data: Any?) {

  }

  /**
   * With showDefault this runs for the default and again for the server data; the adapter is set
   * on the recycler again after each setData.
   */
  override fun onMyInfoSuccess(myInfo: MyInfo) {
    updateTitle(myInfo)
    this.mAdapter.setData(myInfo, activity!!)
    view!!.findViewById<RecyclerView>(R.id.recycler).adapter = this.mAdapter
  }

  /**
   * Chooses by DataCenter.isLogin, not by info: logged in shows nick and a round avatar with 10 dp
   * margins, logged out a fixed title, no avatar and zero margins.
   */
  private fun updateTitle(info: MyInfo) {
    val params = view!!.findViewById<TextView>(R.id.title).layoutParams as LinearLayout.LayoutParams

    var margins = 0


    if (DataCenter.isLogin()) {
      view!!.findViewById<TextView>(R.id.title).text = info.nick
      view!!.findViewById<NetImageView>(R.id.avatar)
          .requestImage(info.avatar)
          .placeHolder(R.drawable.common_default_user_avatar)
          .error(R.drawable.common_default_user_avatar)
          .isCircle(true)
          .load()
      view!!.findViewById<NetImageView>(R.id.avatar).visibility = View.VISIBLE
      margins = DensityUtils.dp2px(10f)
    } else {
      view!!.findViewById<TextView>(R.id.title).text = "我的"
      view!!.findViewById<NetImageView>(R.id.avatar).visibility = View.GONE
    }

    // All four margins are set every time, so a switch to logged out also clears the 10 dp.
    params.setMargins(margins, margins, margins, margins)
    view!!.findViewById<TextView>(R.id.title).layoutParams = params

  }

  override fun onMyInfoCompleted() {
    // Stops the refresh header started by a pull or by autoRefresh.
    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
  }


  @Subscribe
  fun login(event: UserLoginEvent) {
    // The view may already be gone while still registered, hence the safe calls; autoRefresh goes
    // through the onRefresh listener above.
    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
  }

  @Subscribe
  fun logout(event: UserLogoutEvent) {
    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
  }

  companion object {
    fun newInstance(arguments: Bundle): MyFragment {
      val fragment = MyFragment()
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered for the whole fragment lifetime, which outlasts its view; unregistered in
    // onDestroy to match.
    EventBusUtils.register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusUtils.unregister(this)
  }
}
