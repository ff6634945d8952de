/*
 * Shows who has applied to one topic. It reads the topic id and status from its arguments and
 * fetches the first page of applications. It then shows either an empty state or a horizontal list
 * of applicants. If the response names a chosen taker, a header card shows that user's reason and
 * any thank-you text, video and images. The applicant adapter reports a choice back through this
 * fragment to the listener given to setCountListener.
 */
package com.rendator.android.modules.topic

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.topic.adapter.ApplyListAdapter
import com.rendator.android.modules.zwc.taker.apply.ApplyImageAdapter
import com.rendator.android.modules.zwc.taker.bean.MediaBean
import com.rendator.android.netdata.taker.ApplyData
import com.rendator.android.netdata.taker.GetTopicUser
import com.rendator.android.netdata.taker.TopicApplyListResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.TakerApplyReq
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_apply_list.*
import org.jetbrains.anko.dip

class ApplyListFragment : BaseModuleFragment(), ApplyListAdapter.ApplyActionListener {
    /**
     * This forwards the applicant the adapter reports as chosen. Nothing happens if no listener was
     * set.
     */
    override fun onApplicantChosen(applyId: Int) {
        countListener?.onApplicantChosen(applyId)
    }

    /**
     * While this is null, loadTopicApplyList returns at once and no request is made.
     */
    private var topicId: String? = null
    private var countListener: CountChangeListener? = null
    private var topicApplyList: TopicApplyListResp? = null
    /**
     * Only the value 0 lets the topic owner see the action views in showApplyList. onCreate
     * replaces the -1 start value. If the key is missing from a present bundle, it reads as 0.
     */
    private var topicStatus: Int? = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance.
        topicId = arguments?.getString("topicId")
        topicStatus = arguments?.getInt("topicStatus")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_list
    }

    override fun initViews() {
        loadTopicApplyList()
        // The button is only made visible in handleResp, for the topic owner's empty state. The
        // shared parameters carry just the topic id.
        shareTv.setOnClickListener {
            ShareAgent.shareByPathCode("101",
                ShareAgent.buildParameter()
                    .put("topicId", topicId)
                    .build())

        }
    }


    private fun loadTopicApplyList() {
        val id = topicId ?: return
        // Only this single request is made. Further entries are reached through viewMoreTv, which
        // passes on the stored response.
        val disposable = ApiRepository.getTakerApplyList(TakerApplyReq(id, 1, 10, ""))
            .subscribe(Consumer { resp -> handleResp(resp) }, ApplyListErrorHandler())
        disposables.add(disposable)
    }

    private fun handleResp(resp: TopicApplyListResp) {
        showTakerUser(resp.getTopicUser)
        // Kept so the viewMoreTv click can forward the whole response to the full list screen.
        topicApplyList = resp
        if (resp.list.size == 0) {
            listView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            viewMoreTv.visibility = View.GONE
            // The empty text differs by viewer. The topic owner is invited to share, and anyone
            // else gets the taker tips with no share button.
            if (resp.topicUserId == DataCenter.getUserId()) {
                emptyTips.text = resources.getString(R.string.giver_empty_tips)
                shareTv.visibility = View.VISIBLE
            } else {
                emptyTips.text = resources.getString(R.string.taker_empty_tips)
                shareTv.visibility = View.GONE
            }
        } else {
            applyCountTv.text = resp.total.toString()
            viewMoreTv.visibility = View.VISIBLE
            listView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            // For example, the owner viewing a topic with status 0 gets action views. Status 1, or
            // any other viewer, gets a list without them.
            showApplyList(resp.list, resp.topicUserId == DataCenter.getUserId() && topicStatus==0)
        }
    }

    private fun showTakerUser(user: GetTopicUser?) {
        if (user == null) return
        // A null or -1 applyId means no taker has been chosen, so the header card keeps its layout
        // visibility.
        if (user.applyId == null || user.applyId == -1) return
        takerUserInfoView.visibility = View.VISIBLE
        activity?.let {
            GlideApp.with(it).load(user.applyUserInfo.userAvatar).into(avatar)
            GlideApp.with(it).load(user.applyUserInfo.userLevelIcon).into(level)
        }
        userName.text = user.applyUserInfo.userName
        contentTv.text = user.applyReason
        val txh = user.txh
        if (txh != null) {
            txh.txt?.let { txt ->
                thxTitleTv.visibility = View.VISIBLE
                thxContentTv.visibility = View.VISIBLE
                thxContentTv.text = txt
            }
            // The list holds at most one video, placed first, followed by every image in order. If
            // there is neither, the media row is hidden.
            val data = ArrayList<MediaBean>()
            // media type 1 is a video, 2 is an image
            val video = txh.video?.list
            video?.url?.let { url ->
                val videoBean = MediaBean(
                    1,
                    "",
                    url,
                    video.flu,
                    video.sd,
                    video.screenshot
                )
                data.add(videoBean)
            }
            txh.images?.list?.forEach { item ->
                val image = MediaBean(2, item, "", "", "", "")
                data.add(image)
            }
            if (data.size == 0) {
                thxRecyclerView.visibility = View.GONE
            } else {
                thxRecyclerView.visibility = View.VISIBLE
                activity?.let {
                    // A one-row horizontal grid lays the media out side by side.
                    thxRecyclerView.layoutManager = GridLayoutManager(it, 1, GridLayoutManager.HORIZONTAL, false)
                    thxRecyclerView.addItemDecoration(
                        SpaceItemDecorationUtil.getHeadSpaceItemDecoration(
                            0,
                            0,
                            requireActivity().dip(10),
                            0
                        )
                    )
                    // The adapter gets the fragment's shared disposables so its own work joins the
                    // same container.
                    val adapter = ApplyImageAdapter(it, data, disposables)
                    thxRecyclerView.adapter = adapter

                }
            }
        }
    }

    private fun showApplyList(list: ArrayList<ApplyData>, hasActionView: Boolean) {
        activity?.let {
            applyRecyclerView.layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            applyRecyclerView.addItemDecoration(
                SpaceItemDecorationUtil.getHeadSpaceItemDecoration(
                    requireActivity().dip(15),
                    0,
                    requireActivity().dip(15),
                    0
                )
            )
            // A null topicId is passed as an empty string. Passing this fragment as the listener
            // is what routes onApplicantChosen to countListener.
            val adapter = ApplyListAdapter(it, list, disposables,topicId?:"",hasActionView,this)
            applyRecyclerView.adapter = adapter
            // This listener is only set when the list is non-empty; in the empty state viewMoreTv
            // is hidden anyway.
            viewMoreTv.setOnClickListener {
                ARouterAgent.build("/app/apply_list")
                    .withString("topic_id", topicId)
                    .withSerializable("apply_list", topicApplyList)
                    .navigation()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The listener must be set to receive choices; until then, they are dropped.
     */
    fun setCountListener(countChangeListener: CountChangeListener) {
        this.countListener = countChangeListener
    }

    /**
     * Implemented by the host to learn which application the user chose, by its applyId.
     */
    interface CountChangeListener {
        fun onApplicantChosen(applyId: Int)
    }


    companion object {
        /**
         * Builds the argument bundle that onCreate reads back under the same two keys.
         */
        fun newInstance(topicId: String, topicStatus: Int): ApplyListFragment {
            val args = Bundle()
            args.putString("topicId", topicId)
            args.putInt("topicStatus", topicStatus)
            val fragment = ApplyListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Overrides onMessage with an empty body, so error messages from the list request are not
     * shown.
     */
    class ApplyListErrorHandler : ErrorConsumer() {
        override fun onMessage(msg: String) {
        }
    }
}
