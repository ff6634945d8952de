/*
 * Models a serializable top-level comment with its replies, attachments and author flags, plus
 * display state kept in the class body. Body properties such as showChild, pageNum and the comm_id
 * map are not part of the data class's equals, hashCode or copy, so copies start without them.
 * changeToCommentChildBean copies a subset of fields into a reply object.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable
import java.util.ArrayList

data class CommentItemBean(
    var user_id: String? = null,
    var userAvatar: String? = null,
    var userName: String? = null,
    var user_homecity: String? = null,
    var comm_id: Int? = 0,
    var comm_ctime: String? = null,
    var comm_abstract: String? = null,
    var comm_like_count: Long? = 0,
    var user_liked_status: Boolean,
    var child: ArrayList<CommentChildBean>? = null,
    var annex: List<Annex>? = null,
    var childTotal: Int? = null,
    val isAuthor: Boolean, // 是否是楼主
    val isKol: Boolean,
    val levelImg: String,
    val reply_to_user: String,
    val reply_to_user_path: String,
    val userLevel: Int, // 用户等级
    val authorLike: Boolean? = false // 楼主赞
) : Serializable {
    var showChild: MutableList<CommentChildBean>? = null

    /**
     * Created on the first add. Clearing leaves an empty map rather than null, so later checks
     * still return false until ids are added again.
     */
    private var showChildCommIdMap: MutableMap<Int, Boolean>? = null // 已标记显示子评论的 comm_id

    var pageNum: Int? = null

    fun changeToCommentChildBean(): CommentChildBean = CommentChildBean().apply {
        this.comm_abstract = this@CommentItemBean.comm_abstract
        // A null comm_id becomes 0 in the reply.
        this.comm_id = this@CommentItemBean.comm_id?:0
        this.user_id = this@CommentItemBean.user_id
        this.userName = this@CommentItemBean.userName
        this.reply_to_user = this@CommentItemBean.reply_to_user
        this.annex = this@CommentItemBean.annex
    }

    fun clearShowChildCommIdMap() {
        showChildCommIdMap?.clear()
    }

    fun addToShowChildCommIdMap(commId: Int?) {
        // Null ids are ignored and never create the map.
        commId?:return
        if(showChildCommIdMap == null) {
            showChildCommIdMap = mutableMapOf<Int, Boolean>()
        }
        showChildCommIdMap?.put(commId, true)
    }

    fun checkInShowChildCommIdMap(commId: Int?) : Boolean{
        commId?: return false
        // False for a null id, a map never created, or an id never added.
        return showChildCommIdMap?.get(commId) == true
    }
}
