/*
 * Carries the fields of one comment. No field has @SerializedName, so under Gson's default naming
 * each JSON key must match a field name exactly, case included.
 */
package com.rendator.android.modules.myhome.model.info.dynamic.sub;

public class CommentInfo {

    private int commId;
    /**
     * userId is a String while commId is an int, so the two identifiers can't be compared or
     * swapped without converting one of them.
     */
    private String userId;
    private String commAbstract;
    /**
     * An absent key leaves an int field at 0, which looks the same as a real zero.
     */
    private int commCtime;
    private int commLikeCount;
    private String userName;

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommAbstract() {
        return commAbstract;
    }

    public void setCommAbstract(String commAbstract) {
        this.commAbstract = commAbstract;
    }

    public int getCommCtime() {
        return commCtime;
    }

    public void setCommCtime(int commCtime) {
        this.commCtime = commCtime;
    }

    public int getCommLikeCount() {
        return commLikeCount;
    }

    public void setCommLikeCount(int commLikeCount) {
        this.commLikeCount = commLikeCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
