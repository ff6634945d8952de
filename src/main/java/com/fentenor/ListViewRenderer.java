/*
 * Renderer for list views that adds a value comparison to the base skip rule. After the base
 * check, it collects the view's current data as JSON and compares the change's value with the
 * entry stored under the same property name. Reverting runs through the inherited renderItem with
 * no extra step.
 */
package com.fentenor;

import android.graphics.Color;
import android.view.View;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * 列表渲染类
 */
public class ListViewRenderer extends ViewRenderer {

    /**
     * 判断是否是颜色类型
     * @param property 属性Key
     * @return true：颜色类型 或 false：非颜色类型
     */
    private boolean isColorProperty(String property) {
        return ActionTypes.fromName(property) == 1013;
    }

    /**
     * 校验是否需要更新
     * @param targetView 待渲染的View
     * @param change     变更项
     * @return true：不需要更新 或 false：需要更新
     */
    @Override
    boolean skipsUpdate(View targetView, PropertyItem change) {
        boolean retVal = super.skipsUpdate(targetView, change);
        if (retVal) {
            return true;
        }
        // The collected JSON is read with optString, which yields an empty string when the
        // property key is absent.
        JSONObject json = ViewDataCollector.getInstance().collectViewData(targetView, null);
        Logger2.logLongError("RenderListView", "invalid -------- current json = " + json);
        String property = change.getProperty();
        String value = change.getValue();
        String currentValue = json.optString(property);
        Logger2.logLongError("RenderListView", "invalid -------- property = " + property + "////value = " + value + "/////currentValue = " + currentValue);
        // For colour properties the new value goes through Color.parseColor, so "#FF0000" becomes
        // -65536, and the current value must be an int string such as "-65536". The result is true
        // when the two ints differ; an empty current value or a bad colour string throws instead.
        if (isColorProperty(property)) {
            Logger2.logLongError("RenderListView", "invalid -------- turn color = " + Color.parseColor(value));
            return Color.parseColor(value) != Integer.parseInt(currentValue);
        }
        // Other properties compare as strings, and the result is true whenever the new value
        // differs from the collected one.
        return !value.equals(currentValue);
    }

    /**
     * 判断是否需要重置
     * @param data 已存的原始数据
     * @return true：需要重置 或 false：无需重置
     */
    @Override
    public boolean canRender(RevertData data) {
        Logger2.logLongError("RenderListView", "isNeedRevert -------- ");
        return super.canRender(data);
    }

    /**
     * 执行额外步骤
     * @param data 已存的原始数据
     */
    @Override
    void applyExtra(RevertData data) {
        // 无需实现
    }

}
