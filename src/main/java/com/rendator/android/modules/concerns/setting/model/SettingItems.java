/*
 * Builds the ordered list of rows for the settings screen. Action rows come in groups separated by
 * dividers. A logout row is appended only when the user is logged in. Each call builds a new list,
 * so login state is read at call time.
 */
package com.rendator.android.modules.concerns.setting.model;

import com.rendator.android.modules.concerns.setting.model.item.ActionSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.DividerSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.LogoutSettingItem;
import com.rendator.android.modules.concerns.setting.model.item.SettingEntry;
import com.rendator.support.data.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class SettingItems {

    /**
     * Action ids here run 4, 1, 5, 2, 3, 6, and the logout row reuses id 1, so an id alone does
     * not tell rows of different types apart.
     */
    public static List<SettingEntry> create(){
        List<SettingEntry> list = new ArrayList<>(20);

        list.add(new ActionSettingItem(4, "收货地址").setEnabled(false));
        list.add(new DividerSettingItem());
        list.add(new ActionSettingItem(1, "清空缓存"));
        list.add(new ActionSettingItem(5, "版本更新", DataCenter.getAppVersionName()).setEnabled(false));

        list.add(new DividerSettingItem());
        list.add(new ActionSettingItem(2, "平台规则"));
        list.add(new ActionSettingItem(3, "关于示例应用"));
        list.add(new ActionSettingItem(6, "隐私设置").setEnabled(false));

        if(DataCenter.isLogin()) {
            list.add(new DividerSettingItem());
            list.add(new LogoutSettingItem(1, "退出登录"));//退出登录
        }

        return list;

    }
}
