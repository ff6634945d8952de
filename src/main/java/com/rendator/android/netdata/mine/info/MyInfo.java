/*
 * Holds the profile page data for the current user: avatar, nick, level and badge details,
 * navigation and wallet entries, page sections, a danshari block and VIP info. getMultiService and
 * getSingleService split page into two lists by whether each PageInfo has services, so page must
 * be set before either is called.
 */
package com.rendator.android.netdata.mine.info;

import android.util.Log;

import com.rendator.common.utils.EmptyUtils;
import com.rendator.social.modules.my.fragment.model.info.DuanSheLiInfo;
import com.rendator.social.modules.my.fragment.model.info.NavInfo;
import com.rendator.social.modules.my.fragment.model.info.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class MyInfo {
    private String avatar;
    private String nick;
    private String level;
    private String levelIcon;
    private String levelPath;
    private int badgeCount;
    private String badgeIcon;
    private List<NavInfo> nav;

    private List<PageInfo> page;

    private List<NavInfo> wallet;

    private DuanSheLiInfo danshari;

    private VIPInfo vip;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public List<NavInfo> getNav() {
        return nav;
    }

    public void setWallet(List<NavInfo> wallet) {
        // The list is logged before it is stored, so a null argument throws NullPointerException
        // at toString and the field keeps its old value.
        Log.i("my wallet-----",wallet.toString());
        this.wallet = wallet;
    }

    public List<NavInfo> getWallet() {
        return wallet;
    }

    public void setNav(List<NavInfo> nav) {
        this.nav = nav;
    }

    public List<PageInfo> getPage() {
        return page;
    }

    public void setPage(List<PageInfo> page) {
        this.page = page;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getLevelPath() {
        return levelPath;
    }

    public void setLevelPath(String levelPath) {
        this.levelPath = levelPath;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(String badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    /**
     * Walks page in order and keeps entries whose services are non-empty; a null page throws
     * NullPointerException. Example: page [A with two services, B with none] returns [A]. Capacity
     * 6 only presizes the list, which grows past it.
     */
    public List<PageInfo> getMultiService(){
        List<PageInfo> list = new ArrayList<>(6);
        for ( PageInfo info : page ) {
            if (!EmptyUtils.isEmpty(info.getServices())){
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Keeps the entries getMultiService drops, those whose services are empty. While page and its
     * services stay unchanged, each entry lands in exactly one of the two lists; for the example
     * above this returns [B]. A new list is built on each call.
     */
    public List<PageInfo> getSingleService(){
        List<PageInfo> list = new ArrayList<>(20);
        for ( PageInfo info : page ) {
            if (EmptyUtils.isEmpty(info.getServices())){
                list.add(info);
            }
        }
        return list;
    }

    public DuanSheLiInfo getDanshari() {
        return danshari;
    }

    public VIPInfo getVip() {
        return vip;
    }

    public void setVip(VIPInfo vip) {
        this.vip = vip;
    }

    public void setDanshari(DuanSheLiInfo danshari) {
        this.danshari = danshari;
    }
}
