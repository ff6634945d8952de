/*
 * Builds the rows and option lists for a debug screen. getDebugInfos returns an ordered list of
 * DebugInfo rows that mixes current DataCenter values, section spacers and action entries. getEnvs
 * and getSelectedEnv both read BaseApiConstant.urlDomain as an index into sEnvs, so that index and
 * the list order must stay in step. getCopy returns the two labels offered for copying.
 */
package com.rendator.support.modules.debug.model;

import com.rendator.common.utils.FloatWindowUtils;
import com.rendator.support.constants.BaseApiConstant;
import com.rendator.support.data.DataCenter;
import com.rendator.support.modules.debug.model.info.DebugInfo;

import java.util.ArrayList;
import java.util.List;

public class DebugFactory {

    /**
     * Environment names in index order. Each name's position is the urlDomain value that selects
     * it, so reordering or inserting entries changes which environment an index means.
     */
    private static List<String> sEnvs = new ArrayList(6);

    static {
        sEnvs.add("release");
        sEnvs.add("demo");
        sEnvs.add("test");
    }

    public static List<DebugInfo> getDebugInfos() {
        List<DebugInfo> list = new ArrayList(6);
        list.add(new DebugInfo(DebugInfo.INFO, "Channel", DataCenter.getChannel(), ""));
        list.add(new DebugInfo(DebugInfo.INFO, "DeviceId", DataCenter.getDeviceId(), ""));
        list.add(new DebugInfo(DebugInfo.INFO, "UserId", DataCenter.getUserId(), ""));
        list.add(new DebugInfo(DebugInfo.INFO, "TokenId", DataCenter.getToken(), ""));
        list.add(new DebugInfo(DebugInfo.SPACE));
        list.add(new DebugInfo(DebugInfo.COPY, "复制信息"));
        list.add(new DebugInfo(5, "新人专区", "", "/app/new_user"));
        list.add(new DebugInfo(DebugInfo.SPACE));

        // The value column shows the name at index urlDomain; for example, urlDomain 1 shows demo.
        list.add(new DebugInfo(DebugInfo.API_ENV, "Api环境", getSelectedEnv(), ""));
        list.add(new DebugInfo(DebugInfo.CHUCK, "网络请求日志"));
        // The value label follows the current window state: the close label while the window is
        // showing, the open label otherwise.
        list.add(new DebugInfo(DebugInfo.FLOAT_WINDOW, "FloatWindow", FloatWindowUtils.isShowing() ? "关闭" : "打开", ""));
        list.add(new DebugInfo(DebugInfo.SPACE));

        list.add(new DebugInfo(DebugInfo.H5_URL, "h5测试"));
        list.add(new DebugInfo(DebugInfo.SPACE));
        list.add(new DebugInfo(DebugInfo.X_SERVICE_ENV, "X-Service-Env"));
        list.add(new DebugInfo(DebugInfo.FEED_VEDIO, "Feed流"));
        list.add(new DebugInfo(DebugInfo.FEED_VEDIO_SINGLE, "Feed视频ID"));
        return list;
    }

    public static List<String> getEnvs() {
        int index = BaseApiConstant.urlDomain;
        List<String> list = new ArrayList(sEnvs);
        // Copies sEnvs first so the static list keeps its plain names. Removing and reinserting at
        // the same index tags only the selected entry: urlDomain 2 gives release, demo, test
        // (selected). urlDomain must be 0 to 2, or remove throws IndexOutOfBoundsException.
        list.add(index, list.remove(index) + " (selected)");
        return list;
    }

    private static String getSelectedEnv() {
        return sEnvs.get(BaseApiConstant.urlDomain);
    }

    public static List<String> getCopy() {
        List<String> list = new ArrayList(6);
        list.add("登录信息");
        list.add("App信息");
        return list;
    }
}
