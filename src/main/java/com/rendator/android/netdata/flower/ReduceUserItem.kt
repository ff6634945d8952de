/*
 * Mutable record of one user's flower feeding; every field has a default, so it can be built empty
 * and filled in afterwards.
 */
package com.rendator.android.netdata.flower

class ReduceUserItem {
    /**
     * 投喂花的数量
     */
    var reduceFlower = 0
    /**
     * 用户id
     */
    var userId = ""
    /**
     * 用户名称
     */
    var userName = ""
    /**
     * 用户头像
     */
    var userAvatar = ""
    /**
     * 投喂时间
     */
    var reduceTime = ""


}
