/*
 * Carries a list of reduction entries with aggregate totals, a display text and an enable flag, as
 * a Serializable container. Each ReduceBean in the list holds one participant's avatar, name, time
 * and flower amount, all as strings.
 */
package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;

public class ReducesBean implements Serializable {
    /**
     * total and totalFlower are not recomputed from list, and setList leaves them unchanged, so a
     * list of 3 entries can sit beside total 0.
     */
    private int total;
    private int totalFlower;
    private boolean reduceEnable;
    private String totalText;
    private ArrayList<ReduceBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalFlower() {
        return totalFlower;
    }

    public void setTotalFlower(int totalFlower) {
        this.totalFlower = totalFlower;
    }

    public boolean isReduceEnable() {
        return reduceEnable;
    }

    public void setReduceEnable(boolean reduceEnable) {
        this.reduceEnable = reduceEnable;
    }

    public ArrayList<ReduceBean> getList() {
        return list;
    }

    public void setList(ArrayList<ReduceBean> list) {
        this.list = list;
    }

    /**
     * totalText has a getter but no setter, so it is null unless written by field-level means.
     */
    public String getTotalText() {
        return totalText;
    }

    public static class ReduceBean implements Serializable {

        private String userAvatar;
        private String userName;
        private String reduce_ctime;
        /**
         * Kept as a String, so summing amounts needs parsing; Integer.parseInt throws
         * NumberFormatException on a non-numeric or empty value.
         */
        private String reduce_flower;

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

        public String getReduce_ctime() {
            return reduce_ctime;
        }

        public void setReduce_ctime(String reduce_ctime) {
            this.reduce_ctime = reduce_ctime;
        }

        public String getReduce_flower() {
            return reduce_flower;
        }

        public void setReduce_flower(String reduce_flower) {
            this.reduce_flower = reduce_flower;
        }
    }
}
