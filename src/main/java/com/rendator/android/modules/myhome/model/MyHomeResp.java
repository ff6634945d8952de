package com.rendator.android.modules.myhome.model;

import com.google.gson.annotations.SerializedName;
import com.rendator.android.modules.myhome.model.info.published.CommodityInfo;

import java.util.List;

/**
 * Replies of MyHomeService that have no model of their own. The follow reply is
 * netdata.FollowedResp.
 */
public class MyHomeResp {

    /**
     * Reply to setBackgroundImage: the image now used as the background.
     */
    public static class SetBackgroundResp {
        @SerializedName("userBackgroundImg")
        private String backgroundImage;

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }

    /**
     * One page of a user's published items.
     */
    public static class PublishedCommodityResp {
        @SerializedName("list")
        private List<CommodityInfo> commodities;
        @SerializedName("nextPage")
        private boolean nextPage;

        public List<CommodityInfo> getCommodities() {
            return commodities;
        }

        public boolean isNextPage() {
            return nextPage;
        }
    }
}
