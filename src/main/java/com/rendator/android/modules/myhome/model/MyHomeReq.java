/*
 * Request bodies for the my-home endpoints, each a static nested class whose public field names
 * become the JSON keys, except FollowReq.followed, which is written as foll_followed.
 */
package com.rendator.android.modules.myhome.model;

import com.google.gson.annotations.SerializedName;

public class MyHomeReq {

    public static class MyInfoReq {

        public String userId;

        public MyInfoReq(String userId) {
            this.userId = userId;
        }
    }

    public static class PublishedCommodityReq {

        public String userId;

        public int pageNum;

        public int pageSize;

        public PublishedCommodityReq(String userId, int pageNum, int pageSize) {
            this.userId = userId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }

    public static class FeedReq {

        public String userId;

        public long lastTime;

        public int pageSize;

        public FeedReq(String userId, long lastTime) {
            // The two-argument form asks for a page size of 10.
            this(userId, lastTime, 10);
        }

        public FeedReq(String userId, long lastTime, int pageSize) {
            this.userId = userId;
            this.lastTime = lastTime;
            this.pageSize = pageSize;
        }
    }

    public static class FollowReq {

        @SerializedName("foll_followed")
        public String followed;

        public String location;

        public FollowReq(String followed) {
            // Without a location, an empty string is sent instead of null.
            this(followed, "");
        }

        public FollowReq(String followed, String location) {
            this.followed = followed;
            this.location = location;
        }

    }

    public static class SetBackgroundReq {
        public String backgroundImg;

        public SetBackgroundReq(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }
    }

    public static class LikeCommodityReq {
        public String topicId;

        public String action;
        /**
         * The boolean becomes the action string: true sends "like" and false sends "unlike".
         */
        public LikeCommodityReq(String topicId, boolean isLike) {
            this.topicId = topicId;
            if (isLike){
                this.action ="like";
            }else {
                this.action ="unlike";
            }

        }

    }
}
