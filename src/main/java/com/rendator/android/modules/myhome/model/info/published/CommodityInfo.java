/*
 * A plain data holder for one published item card: the item itself (id, picture, link, title,
 * status code, price and price type), the publishing user (link, avatar, name, city, brand and
 * merchant flags), like data, visibility settings, and a raw JSON string for other card kinds. It
 * holds no logic. Every accessor reads or writes one field as given, with no checks or conversion.
 * Until a setter runs, the int fields read 0, the boolean fields read false and the String fields
 * read null. The two local insert fields hold data kept on the device, not data sent by the
 * server.
 */
package com.rendator.android.modules.myhome.model.info.published;

/**
 * 商家 商品
 */
public class CommodityInfo {

    /**
     * 商品 id
     */
    private String topicId;
    /**
     * 商品图
     */
    private String topicPic;
    /**
     * 商品点击跳转
     */
    private String topicUrl;

    /**
     * 标题
     */
    private String topicTitle;
    /**
     * 1=审核中 2=拍卖中3=提醒支付4=去支付5=支付完成、未使用6=使用中7=交易成功 8=超时未支付默认取消 9=在线交易 10=2 小时内可还价 11=不小于最小间隔时间可还价拍卖中状态
     */
    private int topicStatus;
    /**
     * 拍卖中展示用
     */
    private String statusName;

    /**
     * 点赞数
     */
    private int topicLikeCount;

    //获取商品价格类型(1 普通 2, 竞拍 3,拍卖)
    private int priceType;

    //价格类型名称
    private String priceTypeName;

    private int topicIsLevel;
    //金额
    private int price;
    //用户 URL
    private String userUrl;
    //用户头像地址
    private String userAvatar;
    //用户名字
    private String userName;
    //用户家所在市
    private String homeCity;

    //是否显示点赞图标
    private String likeImage;


    //用户URL类型,标识h5用户首页协议
    private String userUrlType;
    //商品 URL类型,标识h5商品首页协议
    private String topicUrlType;

    //商品公开类型是可见成员区域
    private String openTypeMembersPer;

    //商品公开类型是周期公开
    private String openTypeTime;

    //拍卖时间大于0时展示即时现价
    private String lastBidPrice;

    //发布商品文本整体文本,用于换行显示
    private String topicAbstract;

    //其他类型卡片 页面信息，json 数据。为支持不同类型的卡片，而做的扩展。

    private String pageCard;

    //点赞状态,点赞过为true,未点赞为false
    private boolean likeStatus;

    //是否认证以及品牌用户false为普通用户，true为认证和品牌用户
    private boolean brand;

    //是否是商家
    private boolean isMerchant;

    //	话题设置，类型：位，十进制，十进制转二进制：format_hex(dec2bin(value), 4)，e.g 12 --> 1100, 15 --> 1111
    private String topicSetting;

    //本地表情发布暂存 posion
    private int localInsertPosition;

    //本地表情发布暂存 数据信息
    private String localInsertDataString;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    /**
     * Any int is stored, including values outside the documented 1–11 codes. An unset object reads
     * 0, which matches none of those codes.
     */
    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getTopicLikeCount() {
        return topicLikeCount;
    }

    public void setTopicLikeCount(int topicLikeCount) {
        this.topicLikeCount = topicLikeCount;
    }

    /**
     * Returns the raw type code. The matching display label is the separate priceTypeName field,
     * and the two are not kept in step here.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }

    public int getTopicIsLevel() {
        return topicIsLevel;
    }

    public void setTopicIsLevel(int topicIsLevel) {
        this.topicIsLevel = topicIsLevel;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Price is kept as an int, while lastBidPrice is a String. Code that shows both must convert
     * one of them, because nothing here links or converts them.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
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

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getLikeImage() {
        return likeImage;
    }

    public void setLikeImage(String likeImage) {
        this.likeImage = likeImage;
    }

    public String getUserUrlType() {
        return userUrlType;
    }

    public void setUserUrlType(String userUrlType) {
        this.userUrlType = userUrlType;
    }

    public String getTopicUrlType() {
        return topicUrlType;
    }

    public void setTopicUrlType(String topicUrlType) {
        this.topicUrlType = topicUrlType;
    }

    public String getOpenTypeMembersPer() {
        return openTypeMembersPer;
    }

    public void setOpenTypeMembersPer(String openTypeMembersPer) {
        this.openTypeMembersPer = openTypeMembersPer;
    }

    public String getOpenTypeTime() {
        return openTypeTime;
    }

    public void setOpenTypeTime(String openTypeTime) {
        this.openTypeTime = openTypeTime;
    }

    public String getLastBidPrice() {
        return lastBidPrice;
    }

    public void setLastBidPrice(String lastBidPrice) {
        this.lastBidPrice = lastBidPrice;
    }

    public String getTopicAbstract() {
        return topicAbstract;
    }

    public void setTopicAbstract(String topicAbstract) {
        this.topicAbstract = topicAbstract;
    }

    public String getPageCard() {
        return pageCard;
    }

    public void setPageCard(String pageCard) {
        this.pageCard = pageCard;
    }

    /**
     * Reads false until set, so an item whose like state was never filled in shows as not liked.
     */
    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isBrand() {
        return brand;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    /**
     * The field is named isMerchant, but the accessors follow the boolean bean pattern for a
     * property called merchant. Bean-based tools see the name "merchant", while field-based
     * mapping sees "isMerchant".
     */
    public boolean isMerchant() {
        return isMerchant;
    }

    public void setMerchant(boolean merchant) {
        isMerchant = merchant;
    }

    public String getTopicSetting() {
        return topicSetting;
    }

    /**
     * Stores the decimal string exactly as given; nothing here splits it into bits. Under the
     * field's rule, "5" becomes 0101, so a caller must parse the string before testing any flag.
     */
    public void setTopicSetting(String topicSetting) {
        this.topicSetting = topicSetting;
    }

    public int getLocalInsertPosition() {
        return localInsertPosition;
    }

    /**
     * Any int is accepted with no range check against the text it will be inserted into.
     */
    public void setLocalInsertPosition(int localInsertPosition) {
        this.localInsertPosition = localInsertPosition;
    }

    public String getLocalInsertDataString() {
        return localInsertDataString;
    }

    public void setLocalInsertDataString(String localInsertDataString) {
        this.localInsertDataString = localInsertDataString;
    }


    //话题类型
    private int algType;

    /**
     * Declared after the other accessors; like the other ints, it reads 0 until set.
     */
    public int getAlgType() {
        return algType;
    }

    public void setAlgType(int algType) {
        this.algType = algType;
    }
}
