/*
 * Pairs a total count with a list of TakerBean entries, each holding a user id, avatar, home city,
 * name, an order time string and an int order price. The total and the list are stored separately
 * and never reconciled.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;

public class TakersBean implements Serializable {
    /**
     * Not derived from list, and setList leaves it unchanged, so total 10 beside a 5-entry list is
     * possible.
     */
    private int total;
    private ArrayList<TakerBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, or null when unset, so changes made through it alter this
     * bean.
     */
    public ArrayList<TakerBean> getList() {
        return list;
    }

    public void setList(ArrayList<TakerBean> list) {
        this.list = list;
    }



    public static class TakerBean implements Serializable  {
        private String user_id;
        private String userAvatar;
        private String user_homecity;
        private String userName;
        /**
         * The order time is a String while order_price is an int, so sorting by time compares
         * text, not numbers.
         */
        private String order_ctime;
        /**
         * Whole units only, as an int with no lower bound.
         */
        private int order_price;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getOrder_price() {
            return order_price;
        }

        public void setOrder_price(int order_price) {
            this.order_price = order_price;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_homecity() {
            return user_homecity;
        }

        public void setUser_homecity(String user_homecity) {
            this.user_homecity = user_homecity;
        }

        public String getOrder_ctime() {
            return order_ctime;
        }

        public void setOrder_ctime(String order_ctime) {
            this.order_ctime = order_ctime;
        }
    }
}
