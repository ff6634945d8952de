/*
 * Shows a list of Type2 items in a RecyclerView and reports the tapped item, together with the
 * parent id and type the fragment was created with, to a listener. newInstance stores the parent
 * values and the list in the arguments Bundle. initViews reads them back and wires the adapter,
 * and onAttach supplies the listener from the host context.
 */
package com.rendator.android.modules.compose.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.compose.adapter.PublishType2Adapter
import com.rendator.android.netdata.publish.TypeResp.Type2
import com.rendator.common.appbase.adapter.listener.OnItemClickListener

class PublishTypeFragment : BaseFragment2() {

    /**
     * Set only in onAttach, and only when the host context implements OnTypeSelectedListener. It
     * stays null otherwise, so item taps are dropped.
     */
    var listener: OnTypeSelectedListener? = null
        private set

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnTypeSelectedListener) {
            listener = context
        }

    }

    companion object {
        fun newInstance(parentId: Int, parentType: String?, types: ArrayList<Type2>?): PublishTypeFragment {
            val fragment = PublishTypeFragment()
            val bundle = Bundle()
            bundle.putString("parent_type", parentType)
            bundle.putInt("parent_id", parentId)
            bundle.putParcelableArrayList("types", types)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_publish_type

    override fun loadData() {

    }

    override fun initViews() {
        val parentId = arguments?.getInt("parent_id")
        val parentType = arguments?.getString("parent_type")
        val types = arguments?.getParcelableArrayList<Type2>("types")
        view!!.findViewById<RecyclerView>(R.id.rv_type_2).layoutManager = LinearLayoutManager(activity)
        // Null when no list was passed or the fragment has no activity. The RecyclerView then gets
        // no adapter and the click hookup below is skipped.
        val adapter: PublishType2Adapter? = types?.let { list -> activity?.let { PublishType2Adapter(it, list) } }
        view!!.findViewById<RecyclerView>(R.id.rv_type_2).adapter = adapter
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(data: Any?, position: Int) {
                if (data is Type2) {
                    // parentId is null only when there are no arguments, and 0 is sent then; a
                    // missing key inside a Bundle already reads as 0.
                    listener?.onTypeSelected(parentId ?: 0, parentType, data)
                }
            }
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnTypeSelectedListener {
        fun onTypeSelected(parentId: Int, parentType: String?, type2: Type2)
    }
}
