package com.fentenor;

import java.util.List;

/**
 * 可视化配置
 */
public class RenderConfig {
    // 视图变更集合
    private List<RenderItem> changes;
    // 事件绑定集合
    private List<StatPath> rules;

    /**
     * 获取视图变更集合
     * @return 视图变更集合对象
     */
    public List<RenderItem> getChanges() {
        return changes;
    }

    /**
     * 设置视图变更集合
     * @param list 视图变更集合对象
     */
    public void setChanges(List<RenderItem> list) {
        this.changes = list;
    }

    /**
     * 获取事件绑定集合
     * @return 事件绑定集合对象
     */
    public List<StatPath> getRules() {
        return rules;
    }

    /**
     * 设置事件绑定集合
     * @param list 事件绑定集合对象
     */
    public void setRules(List<StatPath> list) {
        this.rules = list;
    }

}
