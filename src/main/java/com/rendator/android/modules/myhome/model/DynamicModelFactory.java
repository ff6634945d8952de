/*
 * Turns a JSON feed array into FeedInfo models, choosing the model class for each item from its
 * integer feedType field. The constructor registers one converter for each of five feed types; a
 * converter matches on the exact type and parses through convertToModel. A published topic whose
 * topic is a video is rebuilt as a thanks-video feed. After the base class converts the array,
 * handleTimeLine compares each item's day with the days of its neighbours and sets the dayOfFirst
 * and dayOfLast flags.
 */
package com.rendator.android.modules.myhome.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.FollowFriendFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.FollowTopicFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.PublishedTopicFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.ReciveRewardFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.ReciveVideoFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.RewardFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.ThanksVideoFeedInfo;
import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.support.data.integration.multimodel.ModelTypeConverter;
import com.rendator.support.data.integration.multimodel.MultiModelTypeFactory;

import java.util.List;

public class DynamicModelFactory extends MultiModelTypeFactory<FeedInfo> {

    public static final int FEED_TYPE_PUBLISHED_TOPIC = 2;
    public static final int FEED_TYPE_THANKS_VIDEO = 5;
    public static final int FEED_TYPE_FOLLOW_FRIEND = 6;
    public static final int FEED_TYPE_FOLLOW_TOPIC = 7;
    public static final int FEED_TYPE_REWARD = 8;
    public static final int FEED_TYPE_RECIVE_VIDEO = 10;
    public static final int FEED_TYPE_RECIVE_REWARD = 11;
    /**
     * The topic type that convertTopicToVideo treats as a video topic.
     */
    private static final int TOPIC_TYPE_VIDEO = 4;
    /**
     * 86,400,000 ms. Integer division of a timeLine by it gives a whole-day index, e.g. 86,399,999
     * falls in day 0 while 86,400,000 and 90,000,000 both fall in day 1.
     */
    private static final int DAY_TIME_DIFF = (24 * 60 * 60 * 1000);
    private static final String FEED_TYPE = "feedType";

    public DynamicModelFactory() {
        super(null);
        // Converters are registered while the object is being constructed, so a new factory can
        // convert right away.
        createModelConverter();
    }

    private void createModelConverter() {
        addConverter(FEED_TYPE_PUBLISHED_TOPIC);
        addConverter(FEED_TYPE_THANKS_VIDEO);
        addConverter(FEED_TYPE_FOLLOW_FRIEND);
        addConverter(FEED_TYPE_FOLLOW_TOPIC);
        addConverter(FEED_TYPE_RECIVE_VIDEO);
    }

    /**
     * Each converter captures its own feedType, so isType accepts only items whose feedType equals
     * that value.
     */
    private void addConverter(final int feedType) {
        addConverter(new ModelTypeConverter<FeedInfo>() {
            @Override
            public boolean isType(JsonObject json) {
                // An item without a feedType key makes json.get return null, so this call throws
                // instead of returning false.
                int type = getFeedType(json);
                return type == feedType;
            }

            @Override
            public FeedInfo convert(JsonObject json) {
                return convertToModel(feedType, json);
            }
        });
    }

    private static <T extends FeedInfo> T convertToModel(int feedType, JsonObject json) {
        // Types not listed in the switch parse as a plain FeedInfo.
        Class<? extends FeedInfo> cls = FeedInfo.class;
        switch (feedType) {
            case FEED_TYPE_PUBLISHED_TOPIC:
                cls = PublishedTopicFeedInfo.class;
                break;
            case FEED_TYPE_THANKS_VIDEO:
                cls = ThanksVideoFeedInfo.class;
                break;
            case FEED_TYPE_FOLLOW_FRIEND:
                cls = FollowFriendFeedInfo.class;
                break;
            case FEED_TYPE_FOLLOW_TOPIC:
                cls = FollowTopicFeedInfo.class;
                break;
            case FEED_TYPE_REWARD:
                cls = RewardFeedInfo.class;
                break;
            case FEED_TYPE_RECIVE_VIDEO:
                cls = ReciveVideoFeedInfo.class;
                break;
            case FEED_TYPE_RECIVE_REWARD:
                cls = ReciveRewardFeedInfo.class;
                break;
            default:
                break;
        }
        FeedInfo feedInfo = GsonWrapper.fromJson(json, cls);
        // Only published topics are checked for the video case; every other class is returned as
        // parsed.
        if (feedInfo instanceof PublishedTopicFeedInfo){
            feedInfo=convertTopicToVideo((PublishedTopicFeedInfo) feedInfo);
        }
        // The cast is unchecked; a caller expecting a different subclass fails only where it uses
        // the result.
        return (T) feedInfo;
    }

    private static int getFeedType(JsonObject json) {
        return json.get(FEED_TYPE).getAsInt();
    }

    // A published topic whose topic is a video is shown as a thanks-video feed
    private static FeedInfo convertTopicToVideo(PublishedTopicFeedInfo topicFeedInfo) {
        FeedInfo feedInfo = topicFeedInfo;
        // Any null along the chain keeps the original topic model unchanged.
        if (topicFeedInfo != null && topicFeedInfo.getContent() != null && topicFeedInfo.getContent().getTopicVoInfo() != null && topicFeedInfo.getContent().getTopicVoInfo().getTopicType() == TOPIC_TYPE_VIDEO) {
            ThanksVideoFeedInfo thanksVideoFeedInfo = new ThanksVideoFeedInfo();
            // feedType is set to 5, and only the timeline and content are carried over; other
            // fields of the topic feed are not copied.
            thanksVideoFeedInfo.setFeedType(FEED_TYPE_THANKS_VIDEO);
            thanksVideoFeedInfo.setTimeLine(topicFeedInfo.getTimeLine());
            thanksVideoFeedInfo.setContent(topicFeedInfo.getContent());
            feedInfo = thanksVideoFeedInfo;
        }
        return feedInfo;
    }

    @Override
    public List<FeedInfo> convert(JsonArray array) {
        List<FeedInfo> sortFeedList = super.convert(array);
        // The flags are set on the converted models in the order the base class returned them.
        sortFeedList = handleTimeLine(sortFeedList);
        return sortFeedList;
    }

    // Marks the first and last feed of each day
    private static List<FeedInfo> handleTimeLine(List<FeedInfo> sortFeedList) {
        // A null or empty list is returned as it is, with no flags set.
        if (!EmptyUtils.isEmpty(sortFeedList)) {
            long preTimeLine0Day;
            long curTimeLine0Day;
            long nextTimeLine0Day;
            int feedCount = sortFeedList.size();
            // With one item, that item is both first and last of its day.
            sortFeedList.get(0).setDayOfFirst(true);
            sortFeedList.get(feedCount - 1).setDayOfLast(true);
            // The first item is also last of its day when the second item is on a different day.
            if (feedCount > 1 && sortFeedList.get(0).getTimeLine() / DAY_TIME_DIFF != sortFeedList.get(1).getTimeLine() / DAY_TIME_DIFF) {
                sortFeedList.get(0).setDayOfLast(true);
            }
            // Likewise, the last item also starts its day when the item before it is on a
            // different day.
            if (feedCount > 1 && sortFeedList.get(feedCount - 1).getTimeLine() / DAY_TIME_DIFF != sortFeedList.get(feedCount - 2).getTimeLine() / DAY_TIME_DIFF) {
                sortFeedList.get(feedCount - 1).setDayOfFirst(true);
            }
            int i = 1;
            // Inner items compare with both neighbours. Example: days [3,3,4] give item0 first,
            // item1 last (next is day 4), and item2 both first and last.
            while (i < feedCount - 1) {
                preTimeLine0Day = sortFeedList.get(i - 1).getTimeLine() / DAY_TIME_DIFF;
                curTimeLine0Day = sortFeedList.get(i).getTimeLine() / DAY_TIME_DIFF;
                nextTimeLine0Day = sortFeedList.get(i + 1).getTimeLine() / DAY_TIME_DIFF;
                if (curTimeLine0Day != preTimeLine0Day) {
                    sortFeedList.get(i).setDayOfFirst(true);
                }
                if (curTimeLine0Day != nextTimeLine0Day) {
                    sortFeedList.get(i).setDayOfLast(true);
                }

                i++;
            }
        }
        return sortFeedList;
    }
}
