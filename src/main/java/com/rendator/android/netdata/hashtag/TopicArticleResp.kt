/*
 * Nested data classes model one topic article: Item holds its text, media, counters and author,
 * and links to tags, sponsors, the viewing user and a page of comments. Each CommentList entry
 * carries its own Child replies, which makes a two-level comment tree.
 */
package com.rendator.android.netdata.hashtag

data class TopicArticleResp(val item: Item){
    /**
     * The paging fields sit beside a nullable list, so a missing list and an empty list are
     * separate states that readers must handle.
     */
    data class Sponsors(
        val total: Int = 0,
        val nextPage: Boolean = false,
        val list: List<User>?,
        val pageNum: Int = 0
    )

    data class Item(
        val firstPic: String = "",
        val comments: Comment?,
        val isFollowedTopicUser: Boolean = false,
        val topicViewCount: Int = 0,
        val mobileAuth: Int = 0,
        val userAvatar: String = "",
        val kol: Int = 0,
        val topicLikeCount: Int = 0,
        val userId: String = "",
        val userName: String = "",
        val topicVideo: String = "",
        val videoPic: String = "",
        val tags: List<TagsItem>?,
        val topicId: String = "",
        val loginUser: User?,
        val piclst: List<String>?,
        val sponsors: Sponsors?,
        val homeCity: String = "",
        val topicCtimeStr: String = "",
        val likeStatus: Boolean = false,
        val topicCommentCount: Int = 0,
        val topicAbstract: String = ""
    )

    data class TagsItem(
        val ownerType: Int = 0,
        val autoAmount: Int = 0,
        val relationAmount: Int = 0,
        val publishType: Int = 0,
        val name: String = "",
        val id: Int = 0,
        val type: Int = 0,
        val parentType: Int = 0
    )

    /**
     * Unlike Item.loginUser, this loginUser is non-null with no default, so a Comment cannot be
     * built without a User.
     */
    data class Comment(val loginUser: User, val total: Int = 0, val nextPage: Boolean = false, val list: List<CommentList>?)
    /**
     * Pairs such as userId and user_id are independent properties, and nothing here links them.
     */
    data class User(
        val userName: String = "",
        val user_name: String = "",
        val userAvatar: String = "",
        val user_alias: String = "",
        val userQuotas: Int = 0,
        val user_homecity: String = "",
        val user_follower_count: Int = 0,
        val userLevel: Int = 0,
        val userId: String = "",
        val user_id: String = "",
        val user_realname: String = "",
        val user_topic_count: Int = 0,
        val credit: Int = 0,
        val userDefineAvatar: String = "",
        val isBrand: Boolean = false
    )

    /**
     * user_liked_status is the only var in these classes, so a like toggle can update an entry in
     * place; it also takes part in equals and hashCode.
     */
    data class CommentList(val user_id: String,
                           val userAvatar: String,
                           val userName: String,
                           val user_homecity: String,
                           val comm_id: Int,
                           val comm_ctime: String,
                           val comm_abstract: String,
                           val comm_like_count: Int,
                           var user_liked_status: Boolean,
                           val child: List<Child>?)
    /**
     * comm_ctime is a Float here but a String on CommentList; reply_to_user is null unless it is
     * supplied.
     */
    data class Child(
        val comm_abstract: String, val comm_ctime: Float, val comm_id: Int,
        val comm_reply_to: Int,
        val user_id: String,
        val userName: String,
        val reply_to_user: String? = null
    )
}
