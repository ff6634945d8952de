/*
 * Holds a sponsor count, a data string and a list of sponsor entries, each entry carrying a user
 * id and two avatar strings, with plain getters and setters and no checks on any value.
 */
package com.rendator.android.modules.feedvideo.model.info;

import java.util.List;

public class SponsorTopicInfo {

    /**
     * Stored apart from sponsor_lst, and nothing here keeps the two in step, so the count may
     * differ from the list size.
     */
    private int sponsor_count;
    private String data;
    /**
     * Stays null until set; the getter hands back this same list reference, so changes made
     * through it are seen by every holder.
     */
    private List<SponsorLstInfo> sponsor_lst;

    public int getSponsor_count() {
        return sponsor_count;
    }

    public void setSponsor_count(int sponsor_count) {
        this.sponsor_count = sponsor_count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<SponsorLstInfo> getSponsor_lst() {
        return sponsor_lst;
    }

    public void setSponsor_lst(List<SponsorLstInfo> sponsor_lst) {
        this.sponsor_lst = sponsor_lst;
    }

    /**
     * Static nested class, so entries can be built without an enclosing SponsorTopicInfo.
     */
    public static class SponsorLstInfo {

        private String userAvatar;

        private String userDefineAvatar;

        private String user_id;

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserDefineAvatar() {
            return userDefineAvatar;
        }

        public void setUserDefineAvatar(String userDefineAvatar) {
            this.userDefineAvatar = userDefineAvatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
