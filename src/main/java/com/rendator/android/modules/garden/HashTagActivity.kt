/*
 * Shows the topics for one hashtag in a two-column grid under a header about the tag, and opens
 * the publish page with that tag filled in. findViews sets up the header, the listeners and
 * mAdapter, and then setViewsValue asks the presenter for the first page. The presenter replies
 * through showHashTags, which uses page as a shared counter: refresh resets it to 1, each response
 * moves it forward, and load-more requests its current value.
 */
package com.rendator.android.modules.garden

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.garden.contract.HashTagContract
import com.rendator.android.modules.garden.hashtag.HashTagListPresenter
import com.rendator.android.modules.home.adapter.TopicAdapter
import com.rendator.android.netdata.TopicBean
import com.rendator.android.netdata.hashtag.HashTagsResp
import com.rendator.android.netdata.hashtag.Topics
import com.rendator.android.netdata.hashtag.User
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_hash_tag.*

/**
 * Description:主题标签
 */
@Route(path = "/app/hash_tag")
class HashTagActivity : MVPActivity<HashTagContract.HashTagPresenter>(), HashTagContract.HashTagView3 {
    // Assigned only in findViews and used by showHashTags, so a response handled before findViews
    // would throw UninitializedPropertyAccessException.
    lateinit var mAdapter: TopicAdapter
    // Next page to request. For example, the first load asks for 1, its response clears the grid
    // and sets page to 2, and a load-more then asks for 2 and moves page to 3.
    var page = 1
    // Filled from the "id" route extra and stays -1 if that extra is missing; every load and the
    // publish navigation send it.
    @JvmField
    var id: Int = -1

    // In showHashTags, 2 fills the quality header and any other value fills the normal header.
    @JvmField
    var type = 2

    private var topicList = ArrayList<TopicBean>()

    override fun getContentViewId(): Int {
        return R.layout.activity_hash_tag
    }

    // Set from the header name of the latest response with a header, or empty if that name is
    // null.
    var keyword = ""

    // needHeader only decides whether the header is rebuilt. Whether the list is cleared depends
    // on page, not needHeader.
    override fun showHashTags(resp: HashTagsResp?, needHeader: Int) {
        finishRefresh()
        mTvPublish.visibility = View.VISIBLE
        if (needHeader == 1) {
            keyword = resp?.header?.name ?: ""
            if (type == 2) {
                mTvHeadTitle.text = resp?.header?.name
                mTvHeadDesc.text = resp?.header?.desc
                mTvHeadCounts.text =
                        (resp?.header?.amount ?: 0).toString() + "件宝贝在这里"
                var avatarList = arrayListOf<String>()
                // A null recent-user list gives no avatars instead of failing.
                var userList: List<User> = resp?.header?.recentUserList ?: arrayListOf()
                for (user in userList) {
                    avatarList.add(user.userAvatar)
                }
                mAvatarLayout.updateAvatars(avatarList, 32)
                Glide.with(this).load(resp?.header?.pagecard).into(mIvHeadBg)
            } else {
                mTvTitleNormal.text = resp?.header?.name
                mTvCountsNormal.text =
                        (resp?.header?.amount ?: 0).toString() + "件宝贝在这里"
                var avatarList = arrayListOf<String>()
                var userList: List<User> = resp?.header?.recentUserList ?: arrayListOf()
                for (user in userList) {
                    avatarList.add(user.userAvatar)
                }
                mAvatarLayoutNormal.updateAvatars(avatarList, 32)
            }
        }
        // Only a page-1 response replaces the grid, and later pages append to it.
        if (page == 1) {
            mAdapter.mData.clear()
        }
        page++

        var topicBeans = arrayListOf<TopicBean>()
        // A null list appends nothing, but page has already moved forward.
        var topics: List<Topics> = resp?.list ?: arrayListOf()
        for (topicsItem in topics) {
            var topicBean = TopicBean()
            topicBean.pagecard = topicsItem.pageCard
            topicBean.pic = topicsItem.topicPic
            topicBean.topic_id = topicsItem.topicId
            topicBean.topic_title = topicsItem.topicTitle
            topicBean.topic_status = topicsItem.topicStatus
            topicBean.topic_user_id = topicsItem.topicUserId
            topicBean.userName = topicsItem.userName
            topicBean.userAvatar = topicsItem.userAvatar
            topicBean.homecity = topicsItem.homeCity
            topicBean.isLikestatus = topicsItem.likeStatus
            topicBean.price = topicsItem.price
            topicBean.pricetype = topicsItem.priceType
            topicBean.isBrand = topicsItem.brand
            topicBeans.add(topicBean)
        }
        mAdapter.appendTopics(topicBeans)
        mAdapter.notifyDataSetChanged()
        // A null response or a null nextPage turns load-more off.
        mSmartRefreshLayout.setEnableLoadMore(resp?.nextPage ?: false)
    }


    private fun finishRefresh() {
        // Stops both indicators, whichever one started the request.
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    override fun createPresenter(): HashTagContract.HashTagPresenter {
        return HashTagListPresenter(this, getCompositeDisposable())
    }

    override fun initTitleBar() {
        showWhiteTitleBar("主题标签")
    }


    override fun findViews() {
        type = 1
        when (type) {
            1 -> {
                mRlHeadQuality.visibility = View.GONE
                mRlHeadNormal.visibility = View.VISIBLE
            }
            2 -> {
                mRlHeadQuality.visibility = View.VISIBLE
                mRlHeadNormal.visibility = View.GONE
            }
        }
        // Refresh resets page and passes 1 as the first argument, as the first load does, while
        // load-more passes 0.
        mSmartRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            (presenterAs() as HashTagContract.HashTagPresenter).loadHashTags(1, id, page)
        })
        mSmartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            (presenterAs() as HashTagContract.HashTagPresenter).loadHashTags(0, id, page)
        })
        mTvPublish.setOnClickListener {
            // strip the leading and trailing '#' before handing the tag to the publish page
            if (keyword.startsWith("#")) {
                // Each click removes at most one '#' from each end and keeps the result, so
                // "##a##" becomes "#a#" and then "a" on a second click.
                keyword = keyword.substring(1)
            }
            if (keyword.endsWith("#")) {
                keyword = keyword.substring(0, keyword.length - 1)
            }
            ARouterAgent.build("/app/publish_treasure")
                    .withParcelable("hash_tag", HashTag(id, keyword))
                    .navigation()
        }
        mRv.layoutManager = GridLayoutManager(this, 2)
        mAdapter = TopicAdapter(this, topicList, "hashtag")//主题标签
        mRv.addItemDecoration(GridSpaceDecoration())
        mRv.adapter = mAdapter
    }

    override fun setViewsValue() {
        (presenterAs() as HashTagContract.HashTagPresenter).loadHashTags(1, id, page)
    }

    override fun getRequestTag(): String {
        return "302"
    }
}
