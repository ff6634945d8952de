/*
 * Lists the topics for an id handed in through the fragment arguments. newInstance stores the id
 * under "id", and loadData copies it into topicId on the first call. loadData then fetches that
 * id's topics and puts them in the list, which is built on the first successful response and
 * reused afterwards.
 */
package com.rendator.android.modules.garden.discovery

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.adapter.JoinedThemeAdapter
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import kotlinx.android.synthetic.main.fragment_sub_discovery.*
import org.jetbrains.anko.dip

class OtherTopicsFragment : BaseFragment2() {

    companion object {
        fun newInstance(id:String): OtherTopicsFragment {
            val args = Bundle()
            args.putString("id", id)
            val fragment = OtherTopicsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadData() {
        // After topicId is set, the arguments are not read again. If they hold no id, topicId
        // stays null and no request is made.
        if (TextUtils.isEmpty(topicId)){
            topicId = arguments?.getString("id")
        }

        topicId?.run {
            SCommonModel.getOthersTopics(this).subscribe({ resp ->
                activity?.let { host ->
                    if (recyclerView.adapter == null){
                        // First response: creates the adapter, the layout manager and the 10dp
                        // spacing decoration. Later responses cast the existing adapter and only
                        // replace its items.
                        val discoverAdapter = JoinedThemeAdapter(host)
                        recyclerView.apply {
                            adapter = discoverAdapter
                            layoutManager = LinearLayoutManager(host)
                            addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, requireActivity().dip(10), 0, 0))
                        }
                        discoverAdapter.replaceData(resp.list)
                    }else {
                        (recyclerView.adapter as JoinedThemeAdapter).replaceData(resp.list)
                    }
                }

            }, {
                // A failure only shows a toast and leaves any list already shown unchanged.
                Toast.makeText(requireActivity(), it.message?:"网络错误", Toast.LENGTH_SHORT).show()
            }).run { disposables.add(this) }
        }
    }

    /**
     * Cached copy of the "id" argument, filled lazily by loadData.
     */
    private var topicId: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_discovery
    }

    override fun initViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
