/*
 * Loads the navigation list and shows it as a grid of catalogue tags. Entries that have sub-items
 * expand and collapse in place, and entries without them open a Flutter page. The adapter edits
 * the same list it was given and keeps its own tagCount, which getItemCount returns, so every
 * insert or removal must change tagCount by the same amount.
 */
package com.rendator.android.modules.catalogue

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.CataItem
import com.rendator.android.netdata.NavigationListResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.base.BaseFragment
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.glide.GlideApp
import kotlinx.android.synthetic.main.fragment_catalogue_type_b.*

class CatalogueTypeFragment : BaseFragment(){
    override fun initData(bundle: Bundle?) {
        ApiRepository.getNavigationList()
                .subscribe({v->
                    navList=v
                    // The same list is passed as both tags and the adapter's data, so inserts made
                    // through tags change what the adapter binds.
                    cata2_rv.adapter=buildAdapter(v)

                }, { com.orhanobut.logger.Logger.d(it) })
    }
    private fun buildAdapter(list: ArrayList<NavigationListResp>):CommonAdapter<NavigationListResp>{

        return CataTagAdapter(list,context!!,list,R.layout.item_catalogue2_grid)
    }
    override fun initListener() {

    }

    override fun getLayoutId() = R.layout.fragment_catalogue_type_b

    override fun initView(bundle: Bundle?) {


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    inner class CataTagAdapter(private val tags:ArrayList<NavigationListResp>, context: Context, list: MutableList<NavigationListResp>, layoutId: Int) : CommonAdapter<NavigationListResp>(context, list, layoutId) {
        /**
         * tagCount must stay equal to tags.size; it starts equal, and each expand or collapse
         * adjusts both together.
         */
        var tagCount=tags.size
        override fun bindData(holder: CommonViewHolder, bean: NavigationListResp, position: Int) {

            // Entries without sub-items use a fixed background with black text; parent entries
            // show their own image with white text.
            when(bean.sub.isEmpty()){
                true->{
                    GlideApp.with(activity!!)
                            .load(R.drawable.bg_item_cata2)
                            .into(holder.getView(R.id.catalogue_tag_iv)as ImageView)
                    holder.setTextColor(R.id.catalogue_tag_name,Color.BLACK)
                }
                false->{
                    GlideApp.with(activity!!)
                            .load(bean.img)
                            .into(holder.getView(R.id.catalogue_tag_iv)as ImageView)
                    holder.setTextColor(R.id.catalogue_tag_name,Color.WHITE)
                }
            }
            holder.setText(R.id.catalogue_tag_name,bean.name)
            holder.setOnItemClickListener(ExpandClickListener(bean,position))

        }

        inner class ExpandClickListener(private val item: NavigationListResp,private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                // A leaf is logged with type 2 and opens the Flutter route with its id as tabId;
                // the list itself is left unchanged.
                if (item.sub.isEmpty()){
                    StatAgent.appHashTagCatalogue(item.id, item.name, 2, "bubble")
                    val route="?code=339&tabId=${item.id}"
                    // 跳转到 Flutter 页面
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/flutter/flutter").withString("route", route).navigation()
                    return
                }
                StatAgent.appHashTagCatalogue(item.id, item.name, 1, "bubble")
                when(item.isExpend){
                    false->{
                        val children=item.sub.map {
                            // Children get an empty sub list, so a tap on one takes the leaf
                            // branch. Integer.parseInt throws if a child id is not numeric.
                            NavigationListResp(it.name, it.img, -1, id = Integer.parseInt(it.id), sub = arrayListOf<CataItem>())
                        }
                        tagCount+=children.size
                        tags.addAll(position+1,children)
                        notifyItemRangeInserted(position+1,children.size)
                        // With 3 tags and a parent at position 0 that has 2 sub-items, the
                        // children land at positions 1 and 2 and tagCount becomes 5.
                        notifyItemRangeChanged(position + children.size, tagCount)
                    }
                    true->{

                        tagCount-=item.sub.size
                        // The children right after the parent are removed, so tagCount drops
                        // by sub.size.
                        val start=tags.indexOfFirst { it === item }+1
                        tags.subList(start,start+item.sub.size).clear()
                        notifyDataSetChanged()
                    }
                }
                // The flag flips only after the insert or removal, so the next tap on this parent
                // takes the opposite branch.
                item.isExpend=!item.isExpend
            }

        }

        override fun getItemCount(): Int {
            return tagCount
        }
    }

    private lateinit var navList: ArrayList<NavigationListResp>

}
