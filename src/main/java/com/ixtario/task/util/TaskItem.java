/*
 * Models one task row as Gson reads it from the server JSON. Most fields are strings passed
 * straight through. The JSON key "package" fills packageName and "usetime" fills useTime, and the
 * remaining keys match the field names.
 */
package com.ixtario.task.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskItem implements Serializable {

    private String appid;//app id
    private String orginid;//任务在广告平台的原始 id
    private long taskiid;
    @SerializedName("package")
    private String packageName;
    private String iconurl;
    private String des;
    private String deeplink;
    private String downpath;//下载地址
    private String jumppath;//跳转地址
    private String award;
    private String bannerurl;//banner 大图地址
    private String taskname;
    // 任务类型，1 为微信
    private int tasktype;
    /**
     * TaskReportRunnable reports a task only while this is 0 and sets it to 1 when the report
     * succeeds.
     */
    private int status; // 任务状态: 0 - 未完成，>0 已完成

    /**
     * A view type set on the client. Being transient, it is skipped by Java serialization and by
     * Gson's default parsing.
     */
    private transient int layoutType;

    @SerializedName("usetime")
    private long useTime; // 任务使用时间，单位：秒

    private String tkl; // 任务淘口令

    public String getAppid() {
        return appid;
    }

    public String getAward() {
        return award;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDes() {
        return des;
    }

    public String getDownpath() {
        return downpath;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getJumppath() {
        return jumppath;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getOrginid() {
        return orginid;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the int status widened to float, so callers compare it with 0f and it never has a
     * fractional part.
     */
    public float getStatus() {
        return status;
    }

    public long getTaskiid() {
        return taskiid;
    }

    public String getTaskname() {
        return taskname;
    }

    /**
     * Type 1 makes TaskCheckRunnable check Constants.WECHAT_PACKAGE instead of packageName.
     */
    public int getTasktype() {
        return tasktype;
    }

    public String getTkl() {
        return tkl;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setJumppath(String jumppath) {
        this.jumppath = jumppath;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setOrginid(String orginid) {
        this.orginid = orginid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The int argument is widened into the long field.
     */
    public void setTaskiid(int taskId) {
        this.taskiid = taskId;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
