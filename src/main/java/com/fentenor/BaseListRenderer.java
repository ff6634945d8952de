/*
 * Groups list-row paths by list and renders each group through a subclass. Callers run
 * clearMergeData when fresh data arrives, then mergeDataList, which files each ViewPath with a set
 * row under getDataKey. Then applyMergeData hands each group's RenderConfig to renderMergedEntry.
 * findListView walks a path from the page root down to the list that owns the row.
 */
package com.fentenor;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixtario.ad.util.Logger2;

public abstract class BaseListRenderer {
    /**
     * Key: ListView 的标识，path 合并的时候，同一层级的ListView 需要聚合在一起
     * Value: ListView 下的所有 itemChangePath 和 itemScrollViewPath 的集合
     */
    private Map<String, RenderConfig> mergeEntries = new HashMap<String, RenderConfig>();

    // ================ 基类公共方法 ================

    protected View findListView(String currentActivityName, ViewPosition[] list, View root) {
        if (list == null) {
            return null;
        }
        // Entry 0 names the activity, so a path from another activity, or one with nothing past
        // index 1, cannot locate a list.
        if (!currentActivityName.equals(list[0].getActivity())) {
            return null;
        }
        if (list.length <= 2) {
            return null;
        }
        int position = 0;
        // position ends as the last index whose row is set, since later matches overwrite earlier
        // ones; if no row is set it stays 0, the walk below is skipped and root itself is
        // returned.
        for (int i = 2; i < list.length; i++) {
            if (list[i].getRow() != -1) {
                position = i;
            }
        }
        Logger2.logLongError("AdhocListView", "getListView position = " + position);
        int currentIndex = -1;
        // Walks indices 2 to position-1, so the result is the container of the row entry: with
        // rows set at 3 and 5, position is 5 and the walk visits 2, 3 and 4. Each step passes the
        // previous entry's curItem so a pager child is picked by item, and once root is null every
        // later step returns null.
        for (int i = 2; i < position; i++) {
            ViewPosition viewPosition = list[i];
            root = ViewRenderUtils.findChildView(root, viewPosition, currentIndex, true);
            currentIndex = viewPosition.getCurItem();
            Logger2.logLongError("AdhocListView", "for iterator i = " + i);
            if (root == null) {
                Logger2.logLongError("AdhocListView", "view is null when function is end.");
            } else {
                Logger2.logLongError("AdhocListView", "getListView -------- view name = " + root.getClass().getName());
            }
        }
        return root;
    }

    // ================ 抽象方法 ================

    /**
     * 渲染合并之后的数据
     *
     * @param renderConfig      行数据信息
     * @param currentActivityName 当前 activity name
     * @param view                页面 根view
     *
     */
    protected abstract boolean renderMergedEntry(RenderConfig renderConfig, String currentActivityName, View view);

    /**
     * 根据不同的 ViewPath 对象生成对应的 Entry 容器的 key
     *
     * @param viewPath   ViewPath 对象
     * @return           Entry容器key
     */
    protected String getDataKey(ViewPath viewPath) {
        return viewPath.getViewName();
    }


    // ================ 数据合并 ================

    /**
     * 清除合并数据
     *
     */
    public void clearMergeData() {
        Logger2.logDebug("AdhocListView", "clearMergeData -------- ");
        // Only the lists are emptied; keys and RenderConfig objects stay in mergeEntries and are
        // reused by later merges.
        for (Map.Entry<String, RenderConfig> entry : mergeEntries.entrySet()) {
            RenderConfig config = entry.getValue();
            if (config.getChanges() != null) {
                config.getChanges().clear();
            }
            if (config.getRules() != null) {
                config.getRules().clear();
            }
        }
    }

    /**
     * 应用合并数据
     *
     * @param currentActivityName   当前 Activity 名称
     * @param view                  当前页面 view
     */
    void applyMergeData(String currentActivityName, View view) {
        // 将合并的数据反向渲染到视图上去
        for (Map.Entry<String, RenderConfig> entry : mergeEntries.entrySet()) {
            RenderConfig renderConfig = entry.getValue();
            // HashMap gives no fixed order, and a true result stops the loop, leaving the
            // remaining groups unrendered for this call.
            if (renderMergedEntry(renderConfig, currentActivityName, view)) {
                return;
            }
        }
    }

    /**
     * 数据合并
     *
     * @param paths     待合并路径数据
     */
    protected void mergeDataList(List<? extends ViewPath> paths) {
        if (paths == null) {
            return;
        }
        for (ViewPath path : paths) {
            if (path == null || !path.isRowSet()) {
                continue;
            }
            // A StatPath goes into the rules list, and every other path is cast to RenderItem for
            // the changes list.
            boolean isStatPath = path instanceof StatPath;
            String key = getDataKey(path);
            RenderConfig config = mergeEntries.get(key);
            if (config == null) {
                putMergeEntry(isStatPath, path, key);
            } else {
                addToMergeEntry(isStatPath, config, path);
            }
        }
    }

    /**
     * 向 mergeEntries 容器中添加一组规则
     */
    private void addToMergeEntry(boolean isStatPath, RenderConfig config, ViewPath path) {
        if (isStatPath) {
            List<StatPath> rules = config.getRules();
            if (rules == null) {
                rules = new ArrayList<StatPath>();
                config.setRules(rules);
            }
            // 已存在的 path 放弃处理
            if (rules.contains(path)) {
                return;
            }
            rules.add((StatPath) path);
        } else {
            List<RenderItem> changes = config.getChanges();
            if (changes == null) {
                changes = new ArrayList<RenderItem>();
                config.setChanges(changes);
            }
            // 已存在的 path 放弃处理
            if (changes.contains(path)) {
                return;
            }
            changes.add((RenderItem) path);
        }
    }

    /**
     * 存入MergeEntry
     */
    private void putMergeEntry(boolean isStatPath, ViewPath path, String key) {
        // A new group starts with only the list that matches the path's kind; the other list is
        // whatever RenderConfig starts with, and addToMergeEntry creates it if it is null.
        RenderConfig config = new RenderConfig();
        if (isStatPath) {
            List<StatPath> rules = new ArrayList<StatPath>();
            rules.add((StatPath) path);
            config.setRules(rules);
        } else {
            List<RenderItem> changes = new ArrayList<RenderItem>();
            changes.add((RenderItem) path);
            config.setChanges(changes);
        }
        mergeEntries.put(key, config);
    }
}
