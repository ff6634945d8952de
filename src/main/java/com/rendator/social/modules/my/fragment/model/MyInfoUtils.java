/*
 * Builds a placeholder MyInfo whose counters are all zero: a nickname, two service pages and four
 * nav entries. getDefaultMyInfo reads the user name from DataCenter and falls back to a fixed
 * literal when it is empty. It then attaches the pages from createMyGive and createMyTake, in that
 * order, followed by the nav list from createNavInfos. Every call returns fresh objects, so
 * callers can change the result without affecting later calls.
 */
package com.rendator.social.modules.my.fragment.model;

import com.rendator.common.utils.StringUtils;
import com.rendator.social.R;
import com.rendator.social.modules.my.fragment.model.info.MyInfo;
import com.rendator.social.modules.my.fragment.model.info.NavInfo;
import com.rendator.social.modules.my.fragment.model.info.PageInfo;
import com.rendator.social.modules.my.fragment.model.info.ServiceInfo;
import com.rendator.support.data.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class MyInfoUtils {

    public static final MyInfo getDefaultMyInfo() {
        MyInfo myInfo = new MyInfo();
        // The user name is read twice, once for the emptiness test and once as the value. An empty
        // name, as judged by StringUtils.isEmpty, selects the literal fallback.
        myInfo.setNick(
                StringUtils.isEmpty(DataCenter.getUserInfo().getUserName())?
                        "享友" : DataCenter.getUserInfo().getUserName());
        // Add order fixes the indexes: position 0 holds the give page and position 1 the take
        // page. The capacity of 4 is only an initial size.
        List<PageInfo> pageInfos = new ArrayList<>(4);
        pageInfos.add(createMyGive());
        pageInfos.add(createMyTake());
        myInfo.setMultiService(pageInfos);
        myInfo.setNav(createNavInfos());
        return myInfo;
    }

    /**
     * Returns four entries in a fixed order, each with num 0. The navInfo variable is reassigned
     * to a new object before each add, so no two entries share an instance.
     */
    private static List<NavInfo> createNavInfos() {
        List<NavInfo> navInfos = new ArrayList<>(4);
        NavInfo navInfo = new NavInfo();
        navInfo.setTitle("红花");
        navInfo.setNum(0);
        navInfos.add(navInfo);
        navInfo = new NavInfo();
        navInfo.setTitle("关注");
        navInfo.setNum(0);
        navInfos.add(navInfo);
        navInfo = new NavInfo();
        navInfo.setTitle("喜欢");
        navInfo.setNum(0);
        navInfos.add(navInfo);
        navInfo = new NavInfo();
        navInfo.setTitle("感谢");
        navInfo.setNum(0);
        navInfos.add(navInfo);
        return navInfos;
    }

    /**
     * Holds four services, and only the first one gets the divider line icon. This page sets a
     * title, while createMyTake does not, so the take page keeps whatever title PageInfo starts
     * with.
     */
    private static PageInfo createMyGive(){
        PageInfo myGive = new PageInfo();
        myGive.setTitle("我的订单");
        List<ServiceInfo> serviceInfos = new ArrayList<>(8);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("我送出的");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_give);
        serviceInfo.setLineDefaultIcon(R.drawable.social_ic_my_service_divider_line);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("赠送中");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_give_sending);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("待出发");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_give_wait_delivery);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("待收货");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_give_wait_receive);
        serviceInfos.add(serviceInfo);
        myGive.setServices(serviceInfos);
        return myGive;
    }

    /**
     * Mirrors createMyGive with a different set of icons and four services in the same shape, but
     * without a setTitle call on the page.
     */
    private static PageInfo createMyTake(){
        PageInfo myTake = new PageInfo();
        List<ServiceInfo> serviceInfos = new ArrayList<>(8);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("我领到的");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_take);
        // As on the give page, only the first service carries the divider line icon; the other
        // three set just a default icon.
        serviceInfo.setLineDefaultIcon(R.drawable.social_ic_my_service_divider_line);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("待支付");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_take_wait_pay);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("待出发");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_take_wait_delivery);
        serviceInfos.add(serviceInfo);
        serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("待收货");
        serviceInfo.setDefaultIcon(R.drawable.social_ic_my_take_wait_receive);
        serviceInfos.add(serviceInfo);
        myTake.setServices(serviceInfos);
        return myTake;
    }
}
