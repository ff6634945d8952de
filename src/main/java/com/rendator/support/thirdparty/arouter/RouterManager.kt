package com.rendator.support.thirdparty.arouter

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.constants.RouterPathConstant
import com.rendator.support.constants.map.ARouterPathMap
import com.rendator.support.constants.map.AutowiredMap

/**
 * Postcards for the screens many places open: topic, merchant topic and dynamic details, similar
 * treasures, user homes and coupons. pathCode, when given, is the path code the route is
 * recorded under; otherwise it is looked up from the path.
 */
object RouterManager {

    fun topicDetailPostcard(topicId: String?, pathCode: String = ""): Postcard {
        return build(RouterPathConstant.APP_TOPIC_DETAIL, pathCode)
                .withString(AutowiredMap.TOPIC_ID, topicId)
    }

    fun merchantTopicDetailPostcard(topicId: String?, pathCode: String = ""): Postcard {
        return build(RouterPathConstant.APP_MERCHANT_TOPIC_DETAIL, pathCode)
                .withString(AutowiredMap.TOPIC_ID, topicId)
    }

    /**
     * Null when there is no topic to open. showComment asks the screen to start at the comments.
     */
    fun dynamicDetailPostcard(topicId: String?, showComment: Boolean = false, pathCode: String = ""): Postcard? {
        if (topicId.isNullOrEmpty()) {
            return null
        }
        return build(RouterPathConstant.APP_HASHTAG_DETAIL, pathCode)
                .withString(AutowiredMap.TOPIC_ID, topicId)
                .withBoolean("show_comment", showComment)
    }

    /**
     * Null when there is no topic to compare with.
     */
    fun similarTreasurePostcard(topicId: String?): Postcard? {
        if (topicId.isNullOrEmpty()) {
            return null
        }
        return ARouterAgent.build(RouterPathConstant.APP_SIMILAR_TREASURE)
                .withString(AutowiredMap.TOPIC_ID, topicId)
    }

    /**
     * Opens the user's home page; nothing happens without a user id.
     */
    fun userHomeIndex(userId: String?) {
        if (userId.isNullOrEmpty()) {
            return
        }
        ARouterAgent.build(RouterPathConstant.APP_USER_MAIN)
                .withString(AutowiredMap.USER_ID, userId)
                .navigation()
    }

    fun userCenterPostcard(userId: String?): Postcard {
        return ARouterAgent.build(ARouterPathMap.SOCIAL_MY_HOME)
                .withString(AutowiredMap.USER_ID, userId)
    }

    fun couponPostcard(): Postcard {
        return ARouterAgent.build(RouterPathConstant.APP_COUPON_LIST)
    }

    /**
     * The coupon (cdkey) detail is a web page.
     */
    fun couponDetailPostcard(cdkeyId: String?): Postcard {
        return ARouterAgent.build(RouterPathConstant.APP_WEBVIEW_INDEX)
                .withString(AutowiredMap.PAGE_TITLE, "券详情")
                .withString(AutowiredMap.URL, BaseApiConstant.HOST_WEB_URL + "/coupon/detail?cdkeyId=" + (cdkeyId ?: ""))
    }

    private fun build(path: String, pathCode: String): Postcard {
        return if (pathCode.isEmpty()) {
            ARouterAgent.build(path)
        } else {
            ARouterAgent.build(ARouter.getInstance().build(path), pathCode, path)
        }
    }
}
