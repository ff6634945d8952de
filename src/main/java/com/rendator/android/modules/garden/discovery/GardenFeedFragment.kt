/*
 * Shows one topic's feed, fetched page by page from ApiRepository, and passes any returned header
 * to a HeaderListener. Tapping an item's options opens one of two things. An admin gets a bottom
 * popup that pins, unpins or unlinks the item and then updates the adapter. Anyone else gets a
 * TopicActionDialog for following or reporting. Build instances with newInstance, because loadData
 * depends on the "tab", "id" and "is_admin" arguments it stores.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.topic.cutflower.TopicActionDialog
import com.rendator.android.netdata.theme.Header
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.netdata.theme.ThemePage
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.Utils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.TopicFlowOptEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GardenFeedFragment : DiscoveryFragment() {

    /**
     * Stays null until onCreateView reads it, and only a value of true opens the admin popup.
     */
    private var isAdmin: Boolean? = null

    /**
     * -1 means the argument has not been read yet; it is sent to the API plus one, so tab 0
     * requests index 1.
     */
    private var pageIndex: Int = -1
    private var topicId: String? = null

    /**
     * Kept in memory only, not in the arguments Bundle, so an instance created without setListener
     * never receives header callbacks.
     */
    private var listener: HeaderListener? = null


    interface HeaderListener {
        fun onHeaderLoaded(header: Header)
    }

    companion object {
        fun newInstance(tab: Int, id: String, listener: HeaderListener, isAdmin: Boolean): GardenFeedFragment {
            val arguments = Bundle()
            arguments.putInt("tab", tab)
            arguments.putString("id", id)
            arguments.putBoolean("is_admin", isAdmin)
            return GardenFeedFragment().apply {
                setListener(listener)
                setArguments(arguments)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bundle.getBoolean returns false for a missing key, so the value is null only when there
        // are no arguments.
        isAdmin = arguments?.getBoolean("is_admin")
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onOptionClick(itemData: ThemeItem, holder: RecyclerView.ViewHolder) {
        if (isAdmin == true) {
            // Without an item topic id, neither the pin request nor the delete request has a
            // target.
            if (TextUtils.isEmpty(itemData.topicId)) {
                return
            }
            val layoutInflater = LayoutInflater.from(activity)
            val contentView = layoutInflater.inflate(R.layout.garden_owner_option_dialog, null)
            val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            contentView.findViewById<View>(R.id.cancel_text).setOnClickListener(PopupDismissClickListener(popupWindow))
            val pinText = contentView.findViewById<TextView>(R.id.pin_text)
            // Only sort 1 shows the unpin label; any other value, null included, shows the pin
            // label.
            pinText.text = when (itemData.sort) {
                1 -> {
                    "取消置顶"
                }
                else -> {
                    "置顶帖子"
                }
            }
            contentView.findViewById<TextView>(R.id.delete_text).setOnClickListener {
                // The position is captured at tap time and used later in the network callback to
                // remove the row.
                deleteTopicRequest(itemData.topicId ?: "", holder.adapterPosition)
                popupWindow.dismiss()
            }
            pinText.setOnClickListener {
                // A null sort counts as unpinned, matching the label, so the request pins.
                pinTopicRequest(itemData.topicId ?: "", itemData.sort ?: 0, holder.adapterPosition)
                popupWindow.dismiss()
            }
            popupWindow.animationStyle = R.style.create_video_PopupWindow_anim_style
            popupWindow.showAtLocation(activity?.window?.decorView, Gravity.BOTTOM, 0, 0)
            popupWindow.isOutsideTouchable = false
            popupWindow.isFocusable = true
            // The page is dimmed while the popup is open; the dismiss listener restores full
            // opacity, so cancel, pin and delete all undo the dimming.
            Utils.backgroundAlpha(0.5f, activity)
            popupWindow.setOnDismissListener {
                Utils.backgroundAlpha(1.0f, activity)
            }
        } else {
            // Non-admin path: a dialog for following, hiding or reporting the item.
            TopicActionDialog.newInstance(itemData.topicId
                    ?: "", itemData.get_user_id(), true, true, itemData.isFollowed()).apply {
                listener = (object : TopicActionDialog.ActionListener {
                    override fun onFollowChanged(status: Int, message: String?) {
                        itemData.setFollowStatus(status)
                        // Updating the follow status in place and notifying only this row redraws
                        // the follow state without reloading.
                        adapter?.notifyItemChanged(holder.adapterPosition)
                        message?.let {
                            Toast.makeText(this@GardenFeedFragment.requireActivity(), message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun showMessage(msg: String) {
                        Toast.makeText(this@GardenFeedFragment.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        // The item is removed from the adapter's list and the whole list is
                        // refreshed, so it disappears right away.
                        adapter?.apply {
                            items?.remove(itemData)
                        }
                        adapter?.notifyDataSetChanged()
                    }

                    override fun reportTopic(reason: String?) {
                        ARouterAgent.build("/app/dislike")
                                .withString("type", "topic")
                                .withString("topicId", itemData.topicId)
                                .navigation()
                    }
                })
            }.show(childFragmentManager, "report")
        }

    }

    /**
     * Hiding or showing through a fragment transaction does not call onPause or onResume, so
     * registration is switched here as well; the isRegistered check prevents EventBus from
     * throwing on a second register.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Log.e("FeedIndexFragment", "un register")
            EventBus.getDefault().unregister(this@GardenFeedFragment)
        } else {
            Log.e("FeedIndexFragment", "register")
            if (!EventBus.getDefault().isRegistered(this@GardenFeedFragment)) {
                EventBus.getDefault().register(this@GardenFeedFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Guarded because onHiddenChanged may already have registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 从服务器拉取最新的Feed
     */
    override fun loadData() {
        // hasValidArguments throws instead of returning false, so bad arguments fail loudly at the
        // first load.
        if (!hasValidArguments()) return
        // Blocks overlapping requests; both the success and error callbacks clear the flag.
        if (loading) return
        loading = true
        // The pull type is 1 for the first page and 0 for every later page.
        val pullType = if (page == 1) 1 else 0
        // The non-null assertion holds because hasValidArguments has just rejected a null or empty
        // id.
        val disposable = ApiRepository.getThemeList(topicId!!, page, pullType, pageIndex + 1)
                .subscribe(Consumer<ThemePage> {
                    it.header?.let { header ->
                        listener?.onHeaderLoaded(header)
                    }
                    showThemePage(it, topicId!!)
                    loading = false
                }, Consumer<Throwable> {
                    Toast.makeText(requireActivity(), it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
                    loading = false
                })
        // Added to the shared disposables so the request can be disposed along with the others.
        disposables?.add(disposable)
    }

    fun setListener(listener: HeaderListener) {
        this.listener = listener
    }

    /**
     * Reads the arguments lazily on the first call and caches them in the fields.
     */
    private fun hasValidArguments(): Boolean {
        if (pageIndex == -1) {
            pageIndex = arguments?.getInt("tab") ?: -1
        }
        if (topicId == null) {
            topicId = getArguments()?.getString("id")
        }
        // getInt returns 0 for a missing "tab" key, so pageIndex stays -1 only when the arguments
        // Bundle itself is null.
        if (pageIndex == -1 || TextUtils.isEmpty(topicId)) {
            throw IllegalArgumentException("传入的参数有误")
        } else {
            return true
        }
    }

    private fun pinTopicRequest(feedId: String, sort: Int, position: Int) {
        // Sends the opposite state: sort 1 (pinned) sends 0 to unpin, and sort 0 sends 1 to pin.
        val disposable = ApiRepository.stickTopic(topicId ?: "", feedId, if (sort > 0) 0 else 1)
                .subscribe(Consumer<Any> {
                    if (sort > 0) {
                        Toast.makeText(requireActivity(), "取消置顶", Toast.LENGTH_SHORT).show()
                        // Unpinning reloads the list from page 1 instead of moving the row
                        // locally.
                        page = 1
                        loadData()
                    } else {
                        Toast.makeText(requireActivity(), "已经置顶", Toast.LENGTH_SHORT).show()
                        if (adapter != null) {
                            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
                            // Scrolls to the top first, then moves the pinned row to index 0 so it
                            // appears where the user is looking.
                            recyclerView.scrollToPosition(0)
                            adapter?.moveToTop(position)
                        }
                    }
                }, Consumer<Throwable> {
                    Toast.makeText(requireActivity(), it.message ?: "操作失败", Toast.LENGTH_SHORT).show()
                })
        disposables?.add(disposable)
    }

    private fun deleteTopicRequest(itemTopicId: String, position: Int) {
        // Unlinks the item from this fragment's topic, then removes the row at the position
        // captured when the delete was tapped.
        val disposable = ApiRepository.unlinkTopic(topicId ?: "", itemTopicId)
                .subscribe(Consumer<Any> {
                    Toast.makeText(requireActivity(), "已经删除", Toast.LENGTH_SHORT).show()
                    adapter?.removeItem(position)
                }, Consumer<Throwable> {
                    Toast.makeText(requireActivity(), it.message ?: "操作失败", Toast.LENGTH_SHORT).show()
                })
        disposables?.add(disposable)
    }

    @Subscribe
    fun createOptDialog(event: TopicFlowOptEvent) {
        if (!userVisibleHint) {
            return
        }
    }
}
