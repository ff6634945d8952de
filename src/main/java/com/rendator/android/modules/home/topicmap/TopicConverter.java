/*
 * Static helpers turn NewTopicBean objects into TopicInfo and wrap TopicInfo objects as waterfall
 * list items. toTopicInfos and toWaterFallInfos each build a new list and skip the loop when
 * EmptyUtils reports the input empty. CATEGORIES pairs a category code with a label, and the
 * entries at index 0 and 7 have null codes.
 */
package com.rendator.android.modules.home.topicmap;

import com.rendator.android.netdata.NewTopicBean;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.trade.data.info.TopicInfo;
import com.rendator.trade.data.waterfall.WaterFallInfo;
import com.rendator.trade.data.waterfall.internal.TopicWaterFallInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicConverter {

    //1-时尚，2-美妆，3-母婴，4-书籍，5-居家，6-数码，99-其他
    public static final String[][] CATEGORIES = {{null, "全部"}, {"1", "时尚"}, {"2", "美妆"}, {"3", "母婴"}, {"4", "书籍"},
            {"5", "居家"}, {"6", "数码"}, {null, "品牌"}, {"99", "其他"}};

    /**
     * Each TopicInfo becomes the data of a new TopicWaterFallInfo, keeping the order and count of
     * the input.
     */
    public static List<WaterFallInfo> toWaterFallInfos(List<TopicInfo> infos) {
        List<WaterFallInfo> waterFallInfos = new ArrayList<>();
        if (EmptyUtils.isEmpty(infos)) return waterFallInfos;
        for (TopicInfo info : infos) {
            TopicWaterFallInfo tpinfo = new TopicWaterFallInfo();
            tpinfo.setData(info);
            waterFallInfos.add(tpinfo);
        }
        return waterFallInfos;
    }

    public static List<TopicInfo> toTopicInfos(List<NewTopicBean> newtopics) {
        List<TopicInfo> infos = new ArrayList<>();
        // Returns a new empty list rather than null, so callers can loop over the result without a
        // check.
        if (EmptyUtils.isEmpty(newtopics)) return infos;
        for (NewTopicBean topic : newtopics) {
            infos.add(toTopicInfo(topic));
        }
        return infos;
    }

    /**
     * Copies fields one by one; newTopic must be non-null, and any field not set here stays at
     * TopicInfo's default.
     */
    public static TopicInfo toTopicInfo(NewTopicBean newTopic) {
        TopicInfo info = new TopicInfo();
        info.setPriceType(newTopic.getPriceType());
        info.setPrice(newTopic.getPrice());
        info.setTopicTitle(newTopic.getTopicTitle());
        info.setTopicLikeCount(newTopic.getTopicLikeCount());
        info.setTopicPic(newTopic.getTopicPic());
        info.setUserName(newTopic.getUserName());
        info.setUserAvatar(newTopic.getUserAvatar());
        info.setHomeCity(newTopic.getHomeCity());
        info.setTopicStatus(newTopic.getTopicStatus());
        // Turns the like status into 1 for true and 0 for false, the integer form TopicInfo takes.
        info.setLikeStatus(newTopic.getLikeStatus() ? 1 : 0);
        info.setTopicId(newTopic.getTopicId());
        info.setIsKOL(newTopic.isKOL());
        info.setIsMerchant(newTopic.isMerchant());
        info.setIsWatched(newTopic.isWatched());
        info.setTopicUserLevel(newTopic.getTopicUserLevel());
        info.setTopicSetting(newTopic.getTopicSetting());
        return info;
    }

}
