/*
 * Converts a server response describing an existing post into the models that the two publish
 * screens edit. toPublish fills a Publish for the general form, and toDynamicPublish fills a
 * PublishDynamicActivity.PublishData for the dynamic-post screen. Each builds a fresh object,
 * clears its video, image, tag and link lists, then refills them from info, tagList and
 * outerLinks. Tags pass through Tag.toHashTag on the way.
 */
package com.rendator.android.netdata.publish

import android.text.TextUtils
import com.rendator.android.modules.compose.PublishDynamicActivity
import com.rendator.android.netdata.location.LocationResp

/**
 *@description 编辑帖子模型
 */
data class TopicInfoResp(val info: Info, var tagList: List<Tag>,var outerLinks: List<Map<String, Any>>?) {
    /**
     * Post fields keyed as in the response; topic_board_id and topic_category_id default to 0 and
     * topic_category_name to null when the constructor is called without them.
     */
    data class Info(var topic_id: String,
                    var topic_option: Int,
                    var topic_status: Int,
                    var topic_user_id: String,   // 发帖用户id
                    var topic_board_id: Int=0,
                    var topic_ctime:Long,
                    var topic_atime:Long,
                    var topic_mtime:Long,
                    var topic_order: Long,
                    var topic_view_count: Int,
                    var topic_comment_count: Int,
                    var topic_like_count: Int,
                    var topic_collect_count: Int,
                    var topic_bid_count: Int,
                    var topic_sponsor_count: Int,
                    var topic_resell_count: Int,
                    var topic_title: String,    // 标题
                    var topic_abstract: String, // 导语
                    var topic_type: Int,
                    var topic_catecode: Int,
                    var topic_attach: String,
                    var topic_setting: String,
                    var allowcommenting: Int,
                    var begin_order_time: Int,
                    var group_members:Int,
                    var price: Int,             //价格
                    var market_price: Int,
                    var amount: Int,    //数量
                    var topic_thx_order_id: String,
                    var topic_audio: String,
                    var topic_video: String,
                    var pricetype: Int, //计价方式
                    var topic_bid_hours: Int,
                    var topic_thx_user_id: String,
                    var topic_address: String,  //地理位置
                    var topic_category_id: Int=0,  //贴类型id
                    var topic_category_name: String?=null,     //贴类型
                    var topic_is_local: Int,
                    var topic_is_level: Int,
                    var topic_is_new: Int,
                    var topic_limited_buying: Int,
                    var topic_sold_amout: Int,
                    var topic_order_price: Int,
                    var topic_delivery_company: Int,
                    var weightEstimation: Int,  //重量估算
                    var delivery_type: Int,     //运输方式
                    var scope_level: Int,
                    var isMerchant: Int,        //是否商家
                    var shipping_time: Int,    //发货时间长短
                    var allowance_amount: Int,
                    var strTopicTime: String,//时间对应的字符串
                    var firstpic: String,
                    var piclst: MutableList<String>,
                    var pic_count: Int,
                    var video_pic: String,
                    var editable: Boolean,
                    var applyRule: String?)

    data class Tag(var id: Int,
                   var name: String,  //名称
                   var autoAmount: Int,
                   var relationAmount: Int,
                   var parentType: Int,
                   var type: Int,
                   var ownerType: Int,
                   var publishType: Int,
                   var auditStatus: Int) {
        // Only id, name and parentType reach the HashTag; the counts, types and audit status are
        // dropped.
        fun toHashTag():HashTag{
            return HashTag(id, name, parentType)
        }
    }

    fun toPublish(): Publish {
        val publish = Publish()
        publish.title = info.topic_title
        // The address is split on commas and the first two pieces build the city, so "A,B,C" gives
        // City("A", "B") and ignores "C"; an address without a comma gives one piece and leaves
        // city unset.
        val list = info.topic_address.split(",")
        if (list.size>=2) {
            publish.city = LocationResp.City(list.get(0), list.get(1))
        }
        publish.priceType = info.pricetype
        // The integer price is kept as text, so 1500 becomes "1500".
        publish.price = info.price.toString()
        publish.amount = info.amount
        publish.weightEstimation = info.weightEstimation
        // Clearing first keeps media lists from mixing with anything already in the new object;
        // the video is added with 2 as its second argument while images use 1.
        publish.videos.clear()
        // An empty video string adds no video entry.
        if (!TextUtils.isEmpty(info.topic_video)) {
            publish.videos.add(Media(info.topic_video, 2, 1))
        }
        publish.images.clear()
        info.piclst.forEach {
            publish.images.add(Media(it,1,1))
        }
        publish.abstract = info.topic_abstract
        publish.type = TypeResp.Type2(info.topic_category_id, info.topic_category_name)
        // Only the value 1 turns on a flag; 0 or any other number gives false.
        publish.isNew = info.topic_is_new == 1
        publish.isLocal = info.topic_is_local == 1
        publish.deliveryType = info.delivery_type
        publish.topic_delivery_company = info.topic_delivery_company
        publish.grabHours = info.topic_bid_hours
        // publishType is set to 1 for every converted post, whatever the source data holds.
        publish.publishType = 1
        // The integer begin time is stored in its string form.
        publish.beginGrabTime = info.begin_order_time.toString()
        publish.topicId = info.topic_id
        publish.hashTags.clear()
        tagList.forEach {
            publish.hashTags.add(it.toHashTag())
        }
        publish.outerLinks.clear()
        // When outerLinks is null the list stays empty after the clear above.
        outerLinks?.let {
            publish.outerLinks.addAll(it)
        }
        publish.applyRule=info.applyRule
        return publish
    }

    /**
     * Carries fewer fields than toPublish: description from the abstract, media, topicType, tags,
     * links and topicId, with no price, location or delivery data.
     */
    fun toDynamicPublish(): PublishDynamicActivity.PublishData {
        val publish = PublishDynamicActivity.PublishData()
        publish.description = info.topic_abstract
        // The PublishData lists are used through safe calls, so when a list is null its clear and
        // adds are skipped without error.
        publish.videos?.clear()
        if (!TextUtils.isEmpty(info.topic_video)) {
            publish.videos?.add(Media(info.topic_video, 2, 1))
        }
        publish.images?.clear()
        info.piclst.forEach {
            publish.images?.add(Media(it,1,1))
        }
        publish.topicType = info.topic_type
        publish.hashTags?.clear()
        tagList.forEach {
            publish.hashTags?.add(it.toHashTag())
        }
        publish.outerLinks?.clear()
        outerLinks?.let {
            publish.outerLinks?.addAll(it)
        }
        // The existing topic id is copied so the edited post is tied to the same topic.
        publish.topicId = info.topic_id
        return publish
    }
}
