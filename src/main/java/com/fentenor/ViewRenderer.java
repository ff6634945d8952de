package com.fentenor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * Base for renderers that restore a view from its saved RevertData. renderItem asks canRender,
 * restores the saved background and image drawables, and runs the subclass's applyExtra. Then, for
 * each revert item not excluded by skipsUpdate, it copies the saved value from the view JSON and
 * applies it. Finally it puts back the original click and item click listeners, unwrapped from the
 * tracking wrappers. renderAll runs renderItem over a list.
 */
public abstract class ViewRenderer {

    /**
     * 应用图片变更
     * @param data 已存的原始数据
     * @param targetView 目标视图View
     */
    private void applyImageChange(RevertData data, View targetView) {
        Drawable bg = data.getBackgroundDrawable();
        Drawable srcDrawable = data.getImageDrawable();
        Logger2.logLongError("RenderView", "processChangeImage -------- srcDrawable is null = " + (srcDrawable == null));
        Logger2.logLongError("RenderView", "processChangeImage -------- background is null = " + (bg == null));
        // Each drawable is restored only when its changed flag is set. A null saved image drawable
        // is still applied, which leaves the ImageView with no image.
        if (data.isBackgroundChanged()) {
            Logger2.logLongError("RenderView", "processChangeImage -------- change bg drawable");
            ViewUtils.setViewBackground(targetView, bg);
        }
        if ((targetView instanceof ImageView) && data.isImageChanged()) {
            Logger2.logLongError("RenderView", "processChangeImage -------- change src drawable");
            Logger2.logLongError(
                    "RenderView",
                    "saveRevertData -------- view code = " + targetView.hashCode());
            ((ImageView) targetView).setImageDrawable(srcDrawable);
        }
    }

    /**
     * 应用属性变更
     * @param targetView 目标视图View
     * @param property 属性变更项
     * @param controlData 视图信息
     */
    void applyProperty(View targetView, PropertyItem property, JSONObject controlData) {
        // The change item is updated in place with the saved value under its property name, or an
        // empty string when the saved JSON lacks that key. It is then handed to the renderer
        // ViewRenderUtils picks for the view, with no JSON passed on.
        property.setValue(controlData.optString(property.getProperty()));
        ViewRenderUtils.createRenderer(targetView).applyProperty(targetView, property, null);
    }

    /**
     * 渲染全部
     * @param dataList 待渲染数据
     */
    public void renderAll(List<RevertData> dataList) {
        if (dataList == null) {
            return;
        }
        // One try covers the whole loop. If the second of five items throws, the error is logged
        // and items three to five are not rendered.
        try {
            for (RevertData data : dataList) {
                renderItem(data);
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }

    /**
     * 校验是否需要更新
     * @param targetView 待渲染的View
     * @param change     变更项
     * @return true：不需要更新 或 false：需要更新
     */
    boolean skipsUpdate(View targetView, PropertyItem change) {
        int action = ActionTypes.fromName(change.getProperty());
        // Changes whose property maps to action 1000 or 1020 are never reapplied. The subclasses
        // shown keep this true result before any checks of their own.
        return (action == 1000) || (action == 1020);
    }

    /**
     * 判断是否视图需要重置
     * @param revertData 已存的原始数据
     * @return true：视图需要重置 或 false：视图无需重置
     */
    public boolean canRender(RevertData revertData) {
        // The base default lets every item render; subclasses may override it to filter.
        return true;
    }

    /**
     * 执行额外的操作内容
     * @param data 已存的原始数据
     */
    abstract void applyExtra(RevertData data);

    /**
     * 渲染单个
     * @param revertData 待渲染数据
     */
    public void renderItem(RevertData revertData) {
        if (!canRender(revertData)) {
            return;
        }
        // The view is used without a null check, so every revert data entry must carry a view.
        View targetView = revertData.getView();
        List<PropertyItem> changeList = revertData.getRevertItems();
        Logger2.logLongError("RenderView", "renderItem -------- " + targetView.getClass().getName());
        JSONObject controlData = revertData.getViewJson();
        Logger2.logLongError("RenderView", "renderItem -------- controlData = " + controlData);
        // Drawable restore and applyExtra both run before any property value in the loop below is
        // applied.
        applyImageChange(revertData, targetView);
        applyExtra(revertData);
        for (PropertyItem change : changeList) {
            if (skipsUpdate(targetView, change)) {
                continue;
            }
            applyProperty(targetView, change, controlData);
        }
        TrackedItemClickListener itemClickListener = revertData.getItemClickListener();
        // The item click wrapper is unwrapped only onto list views; if its wrapped listener is
        // null, the list ends up with no item click listener.
        if ((itemClickListener != null) && (targetView instanceof AbsListView)) {
            ((AbsListView) targetView).setOnItemClickListener(itemClickListener.getListener());
        }
        TrackedClickListener clickListener = revertData.getClickListener();
        if (clickListener != null) {
            // Setting the wrapped listener takes the tracking wrapper off the view.
            targetView.setOnClickListener(clickListener.getListener());
        }
    }

}
