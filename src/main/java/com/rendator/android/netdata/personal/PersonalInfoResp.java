/*
 * Holds the parsed result of a personal-info request: a success flag, an ErrorBean for failures,
 * and a DataBean with the profile, a follow count and the logged-in user's id and admin flag.
 * Callers check isSuccess before reading getData, which stays null when no data was set.
 */
package com.rendator.android.netdata.personal;

import com.rendator.android.netdata.ErrorBean;

public class PersonalInfoResp {

    private boolean success;
    private ErrorBean err;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ErrorBean getErr() {
        return err;
    }

    public void setErr(ErrorBean err) {
        this.err = err;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The snake_case field and accessor names are kept as they stand, so a name-based mapper such
     * as Gson keys on login_user_id and login_user_is_admin literally.
     */
    public static class DataBean {

        private int followed;
        private PersonalUserBean userInfo;
        private String login_user_id;
        private boolean login_user_is_admin;

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public PersonalUserBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(PersonalUserBean userInfo) {
            this.userInfo = userInfo;
        }


        public String getLogin_user_id() {
            return login_user_id;
        }

        public void setLogin_user_id(String login_user_id) {
            this.login_user_id = login_user_id;
        }

        public boolean isLogin_user_is_admin() {
            return login_user_is_admin;
        }

        public void setLogin_user_is_admin(boolean login_user_is_admin) {
            this.login_user_is_admin = login_user_is_admin;
        }


    }
}
