/*
 * A reply comment, kept in MerchantCommentItemBean.child under its main comment.
 */
package com.rendator.android.netdata.detail

class MerchantCommentInfo {
    var userName: String?= null
    var userId: String = ""
    var commAbstract: String?= null
    /**
     * commCtime is an Int here but a String in MerchantCommentItemBean.
     */
    var commCtime: Int = 0
    var commId: Int = 0
    var commReplyTo: Int = 0
    var replyToUser: String?= null
}
