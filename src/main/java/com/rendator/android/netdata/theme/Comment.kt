/*
 * Models a comment whose id, user and abstract fields each appear in both camelCase and snake_case
 * forms, all nullable.
 */
package com.rendator.android.netdata.theme

data class Comment(
    private var commId: Int?,
    var userId: String?,
    private var commAbstract: String?,
    var commCtime: Int?,
    var commLikeCount: Int?,
    var userName: String?,
    var comm_id: Int?,
    var user_id: String?,
    var comm_abstract: String?,
    var user_name: String?,
    var userAvatar: String?
){
    /**
     * Prefers commAbstract and falls back to comm_abstract, so it returns null only when both are
     * null.
     */
    fun getCommentAbs(): String? {
        return commAbstract ?: comm_abstract
    }

}
