/*
 * Shows how many times a topic has been sponsored, along with a horizontal row of sponsor avatars,
 * and lets the user sponsor it. initViews reads the topic id, loads the current list at once, and
 * wires the sponsor button to send a sponsor request followed by a fresh list request. Both paths
 * end in showSponsors, which reuses a single adapter once it has been created. Nothing is
 * requested when the topic id is null or empty.
 */
package com.rendator.android.modules.sponsor

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.netdata.SponsorListResp
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.SponsorListReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.common.basic.util.Logger
import com.rendator.common.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_sponsors.*

class SponsorsFragment : BaseModuleFragment() {

    companion object {
        fun newInstance(topicId: String?): SponsorsFragment {
            return SponsorsFragment().apply {
                arguments = Bundle().apply {
                    putString("topic_id", topicId)
                }
            }
        }
    }

    var topicId: String? = null
        // Only this fragment assigns it, from the arguments in initViews.
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_sponsors
    }

    private var avatarAdapter: SponsorAvatarAdapter? = null

    override fun initViews() {
        topicId = arguments?.getString("topic_id")
        rvUser.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        ivSponsor.setOnClickListener {
            if (!TextUtils.isEmpty(topicId)) {
                val disposable = SCommonModel.sponsorFlow(SponsorReq(topicId))
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        // Waits 200 ms after the sponsor response before the list is fetched
                        // again, on an IO thread so the main thread does not block.
                        Thread.sleep(200)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        SCommonModel.sponsorList(SponsorListReq(topicId!!))
                    }
                    .subscribe({
                        showSponsors(it)
                    }, {
                        ToastUtils.showShort(ErrorHandler.getErrorMessage(it))
                    })
                disposables.add(disposable)
                // Called right after the request starts, without waiting for its result, and only
                // when a topic id is present.
                onMoreClickListener?.onMoreClick()
            }
        }
        loadSponsors()
    }

    private fun loadSponsors() {
        if (!TextUtils.isEmpty(topicId)) {
            val disposable = SCommonModel.sponsorList(SponsorListReq(topicId!!))
                .subscribe({
                    showSponsors(it)
                }, {
                    Logger.d("SponsorsFragment", "message:${it.message}")
                    Toast.makeText(requireActivity(), ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                })
            disposables.add(disposable)
        }
    }

    private fun showSponsors(resp: SponsorListResp) {
        // A count of zero or less hides both the count row and the avatar list, though the count
        // text below is still updated.
        if (resp.times > 0) {
            llCount.visibility = View.VISIBLE
            rvUser.visibility = View.VISIBLE
        } else {
            llCount.visibility = View.GONE
            rvUser.visibility = View.GONE
        }

        tvCount.text = resp.times.toString()
        // The adapter is built on the first response and afterwards only given the new list, so
        // repeated sponsor clicks refresh the same row in place.
        if (avatarAdapter == null) {
            avatarAdapter = SponsorAvatarAdapter(resp.list, topicId)
            rvUser.adapter = avatarAdapter
        } else {
            avatarAdapter?.users = resp.list
            avatarAdapter?.notifyDataSetChanged()
        }
    }

    var onMoreClickListener: OnMoreClickListener? = null

    interface OnMoreClickListener {
        fun onMoreClick()
    }
}
