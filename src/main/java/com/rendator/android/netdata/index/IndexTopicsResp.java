/*
 * Carries one page of a home feed response: recommended topics with paging data (pageNum,
 * nextPage, total), a new-user flag and a request id. It also holds extra sections: configured
 * modules, recommended-user rows and banners. ConfigureObjects and RecommendUserData each hold a
 * type, position, title, rowNum and a data list, of MultiObj and RecommendUserBean respectively,
 * and MultiObj links to RecentUser for avatars. All members are plain storage except
 * MultiObj.getRecentUserList, which fills a default list on first read.
 */
package com.rendator.android.netdata.index;

import com.rendator.android.netdata.NewTopicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexTopicsResp implements Serializable {
    /**
     * Top-level fields have no access modifier, so classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    List<NewTopicBean> recommends;
    int pageNum;
    /**
     * nextPage and total are stored as received; nothing here checks them against pageNum or the
     * size of recommends.
     */
    boolean nextPage;
    int total;
    boolean newUser;

    public List<NewTopicBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<NewTopicBean> recommends) {
        this.recommends = recommends;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * newUser, requestId and configureObjects have getters only, so code outside this package
     * cannot assign them through this class.
     */
    public boolean isNewUser() {
        return newUser;
    }

    public String getRequestId() {
        return requestId;
    }

    String requestId;

    public List<ConfigureObjects> getConfigureObjects() {
        return configureObjects;
    }

    List<ConfigureObjects> configureObjects;



    public ArrayList<RecommendUserData> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(ArrayList<RecommendUserData> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    ArrayList<RecommendUserData> recommendUsers;

    //首页轮播广告图对象
    ArrayList<IndexBannerBean> banners;

    public ArrayList<IndexBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<IndexBannerBean> banners) {
        this.banners = banners;
    }


    /**
     * Fields are public and also have getters, so callers may use either; only rowNum has a
     * setter.
     */
    public static class ConfigureObjects implements Serializable{
        public String type;
        public int position;
        public List<MultiObj> data;
        /**
         * A new instance starts with this fixed title, which stays until the field is assigned, so
         * getTitle on a freshly constructed object never returns null.
         */
        public String title = "近期热门";
        public int rowNum;

        public String getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }

        public List<MultiObj> getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }
    }

    /**
     * Every field except hashTagId and recentUserList has a nonzero or non-null initial value, so
     * a newly constructed object already returns those values from its getters; hashTagId starts
     * at 0.
     */
    public static class MultiObj implements Serializable{
        int amount = 6;
        int relationAmount = 5;
        String banner = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1540210639099&di=7d49539d31be0c7e49849e8da22d398a&imgtype=0&src=http%3A%2F%2Fimg2.niutuku.com%2Fdesk%2F1208%2F1947%2Fntk-1947-24508.jpg";
        int sort = 1;
        String name = "name";
        int hashTagId;
        int id = 111;
        List<RecentUser> recentUserList;
        int type = 2;
        int parentType = 1;
        int autoAmount = 1;
        int followAmount = 4;
        String pagecard = "page card ";
        String desc = "desc !!! ";

        public int getParentType() {
            return parentType;
        }

        public int getAutoAmount() {
            return autoAmount;
        }

        public int getHashTagId() {
            return hashTagId;
        }

        public String getName() {
            return name;
        }

        public int getFollowAmount() {
            return followAmount;
        }

        public int getId() {
            return id;
        }

        public String getPagecard() {
            return pagecard;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Lazily builds a list of three RecentUser objects when the field is null and stores it,
         * so every later call returns that same list object. A list already in the field, even an
         * empty one, is returned untouched. Example: a fresh MultiObj yields size 3, while an
         * assigned empty list yields size 0. Callers that mutate the returned list change this
         * object's state.
         */
        public List<RecentUser> getRecentUserList() {
            if (recentUserList == null) {
                recentUserList = new ArrayList<>();
                recentUserList.add(new RecentUser());
                recentUserList.add(new RecentUser());
                recentUserList.add(new RecentUser());
            }
            return recentUserList;
        }

        public int getType() {
            return type;
        }

        public int getRelationAmount() {
            return relationAmount;
        }

        public int getAmount() {
            return amount;
        }

        public String getBanner() {
            return banner;
        }

        public int getSort() {
            return sort;
        }
    }


    public static class RecentUser implements Serializable{
        /**
         * Each new RecentUser starts with this fixed avatar string, so the three entries built by
         * getRecentUserList all report the same avatar.
         */
        String userAvatar = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=4008968899,4134457348&fm=26&gp=0.jpg";

        public String getUserAvatar() {
            return userAvatar;
        }
    }

    /**
     * Same shape as ConfigureObjects, with title, type, position and rowNum, but with private
     * fields, setters for all of them and a data list of RecommendUserBean.
     */
    public static class RecommendUserData implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public ArrayList<RecommendUserBean> getData() {
            return data;
        }

        public void setData(ArrayList<RecommendUserBean> data) {
            this.data = data;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        private String type;
        private int position;
        private ArrayList<RecommendUserBean> data;
        private int rowNum;
    }

    public static class RecommendUserBean implements Serializable{
        private String userId;
        private int orderNum;
        private String userAvatar;
        private String userName;
        private String showTag;
        private int rowNum;
        /**
         * beLikeCount and postCount are Strings, so the text is kept as received, and no numeric
         * parsing or formatting happens here.
         */
        private String beLikeCount;
        private String postCount;
        private boolean isFollow;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getShowTag() {
            return showTag;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public void setShowTag(String showTag) {
            this.showTag = showTag;
        }

        public String getBeLikeCount() {
            return beLikeCount;
        }

        public void setBeLikeCount(String beLikeCount) {
            this.beLikeCount = beLikeCount;
        }

        public String getPostCount() {
            return postCount;
        }

        public void setPostCount(String postCount) {
            this.postCount = postCount;
        }

        public boolean isFollow() {
            return isFollow;
        }

        /**
         * The setter is named setFollow rather than setIsFollow, and setKOL likewise drops the
         * prefix; the boolean getters are isFollow and isKOL.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        private boolean isKOL;

        public boolean isKOL() {
            return isKOL;
        }

        public void setKOL(boolean KOL) {
            isKOL = KOL;
        }

    }
}
