/*
 * Locates target views by walking ViewPosition paths, and applies changes or click tracking to
 * them. findTargetView walks a full path from the page root. renderListView and walkToClickTarget
 * start from a list row and walk only the entries after the row entry. Each step goes through
 * findChildView, which handles pager items, tab content and plain child indexes. renderView picks
 * a type-specific ViewRender through createRenderer, and setViewClicked attaches tracked click or
 * item-click listeners and records them with AdhocManager's revert manager.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentenor.elrito.AdhocTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.ixtario.ad.util.Logger2;

public class ViewRenderUtils
{
    /**
     * 获取指定图片的 NinePatch Drawable
     *
     * @param bitmap    映射原型图片
     * @return          映射后的 ninePatch Drawable
     */
    static Drawable toNinePatchDrawable(Bitmap bitmap) {
        // Takes its context from the static AdhocTracker.sAdhocContext rather than from a caller.
        return NinePatchFactory.createNinePatchDrawable(AdhocTracker.sAdhocContext, bitmap, "adhoc-ninepatch");
    }

    public static View findViewPagerView(View view, int item_index) {
        List<String> list = new ArrayList<>();
        // Collects class names for the view's class into list and compares each with the support
        // ViewPager name as a string; a view that does not match yields null.
        ClickTagResolver.collectClassNames(view.getClass(),list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("android.support.v4.view.ViewPager")) {
                // item_index selects the pager item, which getViewPagerChild resolves either as a
                // View or through a getView method.
                Object return_data = ClickTagResolver.getPagerItem(view, item_index);
                Logger2.logLongInfo("ViewRenderUtils", "find pager view");
                return getViewPagerChild(return_data);
            }
        }
        return null;
    }

    public static View findChildView(View targetView, ViewPosition position, int current_index, boolean group_mode) {
        if (targetView == null) {
            return null;
        }
        try {
            if (targetView instanceof ViewGroup) {
                // current_index carries the previous entry's curItem; any value other than -1
                // routes to the pager lookup, which returns null if targetView does not match the
                // ViewPager name.
                if (current_index != -1) {
                    return findViewPagerView(targetView, current_index);
                } else if (targetView.getId() == android.R.id.tabcontent) {
                    // TabHost 的内容区域：取当前 tab 下可见且非空的子容器
                    int currentTab = TabHelper.getCurrentTab(targetView, -1);
                    Logger2.logInfo("currentTab is " + currentTab + " positionBean is " + position.toString());
                    // A child is returned only when this entry's index equals the selected tab,
                    // and it is the first visible ViewGroup child that has children; otherwise the
                    // result is null.
                    if (position.getIndex() == currentTab) {
                        int count = ((ViewGroup) targetView).getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = ((ViewGroup) targetView).getChildAt(i);
                            if (view.getVisibility() == View.VISIBLE && (view instanceof ViewGroup) && ((ViewGroup) view).getChildCount() > 0) {
                                return view;
                            }
                        }
                    }
                    return null;
                } else if (position != null) {
                    int sortIndex = position.getIndex();
                    // getChildAt gives null for an index out of range; group_mode then defers to
                    // SwipeRefreshChecker.findOtherChild, and otherwise findChildByClassName may
                    // replace the child by class and sort index.
                    View childView = ((ViewGroup) targetView).getChildAt(sortIndex);
                    if (group_mode) {
                        return SwipeRefreshChecker.findOtherChild(targetView, childView);
                    } else {
                        return findChildByClassName(position, childView, (ViewGroup) targetView);
                    }
                }
            }
        } catch(Throwable t) {
            // Any Throwable, including a failed cast or a reflection error in the pager path, is
            // logged, and the method returns null.
            Logger2.logThrowable(t);
        }
        return null;
    }

    /**
     * 当 position 的 viewName 和 sortIndex 不为空的情况下，需要检查原有 childView 是否满足分类的条件
     *
     * @param position      ViewPosition
     * @param targetView    查找到的 child view
     * @param group         待查找 child view 的父容器
     * @return              被修改后的 child view，未找到时仍为原来的 targetView
     */
    private static View findChildByClassName(ViewPosition position, View targetView, ViewGroup group) {
        if (position.hasNoSortIndex()) {
            return targetView;
        }
        View result = targetView;
        int count = group.getChildCount();
        String viewName = position.getView();
        int idx = -1;
        if (TextUtils.isEmpty(viewName)) {
            return result;
        }
        // Picks the sortIndex-th child, counting from 0, among children whose class name equals
        // viewName. With sortIndex 1 and children TextView, ImageView, TextView, idx becomes 0 at
        // the first child and 1 at the third, and the third is returned. With no match, the
        // indexed child stays.
        for (int i = 0; i < count; i++) {
            View childTmp = group.getChildAt(i);
            if (childTmp == null) {
                continue;
            }
            if (viewName.equals(childTmp.getClass().getName())) {
                idx += 1;
            }
            if (idx == position.getSortIndex()) {
                result = childTmp;
                break;
            }
        }
        return result;
    }

    private static View getViewPagerChild(Object pagerItem) {
        if(pagerItem == null) {
            return null;
        }
        View childView = null;
        try {
            // A failed cast throws ClassCastException, which is swallowed and leaves childView
            // null, so the reflection path below runs.
            childView = (View) pagerItem;
            Logger2.logLongError("ViewRenderUtils", "getViewPagerChildView -------- 111");
        } catch (Throwable e){

        }

        if (childView != null) {
            return childView;
        }

        // 不是 View 时，通过反射调用 Fragment 的 getView 获取
        Method method_getView = ReflectUtils2.findMethod(pagerItem.getClass(), "getView", "Fragment");
        // If findMethod yields null, invoke throws a NullPointerException that these catches do
        // not handle; when reached through findChildView, it is caught there and gives null.
        try {
            childView = (View) method_getView.invoke(pagerItem);
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (InvocationTargetException e) {
            Logger2.printException(e);
        }
        Logger2.logLongError("ViewRenderUtils", "getViewPagerChildView -------- view is null = " + (childView == null));
        return childView;
    }

    public static View findTargetView(String activity_name, View view, ViewPosition[] positions) {
        if (positions == null) {
            return null;
        }
        if (!activity_name.equals(positions[0].getActivity())) {
            return null;
        }
        if (positions.length <= 2) {
            return null;
        }
        int view_length = positions.length;
        int current_index = -1;  // 临时变量，用于代表上一个节点 item position 的值。
        // Entry 0 holds the activity and the walk starts at index 2; with four entries, steps run
        // at indices 2 and 3, and a null view at any step ends the walk with null.
        for (int i = 2; i < view_length; i++) {
            if (view == null) {
                return view;
            }
            ViewPosition viewPosition = positions[i];
            if (TextUtils.isEmpty(viewPosition.getViewId())) {
                view = findChildView(view, viewPosition, current_index, false);
            } else {
                int id; // res_id 为 0 表示无效 id
                // A named id is resolved to a resource id first; 0 means no such resource, and the
                // lookup falls back to the positional child search, while findViewById searches
                // the whole subtree, not just direct children.
                id = ViewUtils.getIdByName(viewPosition.getViewId());
                if (id != 0) {
                    // get subView from view id
                    view = view.findViewById(id);
                } else {
                    view = findChildView(view, viewPosition, current_index, false);
                }
                Logger2.logLongError("ViewRenderUtils", "getNormalTargetView --------id key = " + viewPosition.getViewId());
                Logger2.logLongError("ViewRenderUtils", "getNormalTargetView --------id value = " + id);
            }
            // The entry's curItem is passed on, so the next step can pick a pager item.
            current_index = viewPosition.getCurItem();
        }
        return view;
    }

    /**
     * 根据控件类型创建对应的 renderer
     *
     * @param view      目标视图
     *
     * @return          ViewRender 对象
     */
    public static ViewRender createRenderer(View view) {
        // Order follows the framework class hierarchy: NumberPicker extends LinearLayout,
        // RatingBar extends ProgressBar and CheckBox extends TextView, so each subclass is tested
        // before its parent; any other view gets the base ViewRender.
        if ( view instanceof ImageView ) {
            return new ImageViewRenderer();
        } else if ( view instanceof NumberPicker ) {
            return new NumberPickerRenderer();
        } else if ( view instanceof LinearLayout ) {
            return new LinearLayoutRenderer();
        } else if ( view instanceof RatingBar ) {
            return new RatingBarRenderer();
        } else if ( view instanceof ProgressBar ) {
            return new ProgressBarRenderer();
        } else if ( view instanceof CheckBox ) {
            return new CheckBoxRenderer();
        } else if ( view instanceof TextView ) {
            return new TextRender();
        }

        return new ViewRender();
    }

    /**
     * 渲染视图
     *
     * @param targetView    目标视图
     * @param renderItem    渲染souce
     * @param callback      当该参数不为空的时候，表明使用该 renderer
     */
    @TargetApi(11)
    public static void renderView(View targetView, RenderItem renderItem, RenderCallback2 callback) {
        // A callback takes over completely, even when targetView or renderItem is null, and no
        // built-in renderer runs.
        if ( callback != null ) {
            callback.onRender(targetView, renderItem);
            return;
        }
        if ( targetView == null || renderItem == null ) {
            return;
        }

        try {
            ViewRender renderer = createRenderer(targetView);
            renderer.renderView(targetView, renderItem);
        } catch (Throwable e) {
            // Renderer errors are swallowed with a warning, so a failure on one view does not stop
            // the caller's loop.
            Logger2.logWarning("render error!");
        }

    }

    public static void renderListView(View targetView, RenderItem renderItem, RowSortInfo sortInfo) {
        if ( renderItem == null ) {
            return;
        }

        ViewPosition[] positions = renderItem.getPositions();

        View childView = targetView;
        int current_index = -1;
        // Starts after the row entry, because targetView is already the row's view: with rowIndex
        // 3 and six positions the walk visits 4 and 5, and when rowIndex is the last entry the row
        // view itself is rendered.
        for (int i = sortInfo.getRowIndex() + 1; i < positions.length; i++) {
            Logger2.logLongInfo("ViewRenderUtils", "i = " + i);
            if (childView == null) {
                Logger2.logLongError("ViewRenderUtils", "dealRenderListView -------- view is null.");
            } else {
                Logger2.logLongError("ViewRenderUtils", "dealRenderListView -------- view name  = " + childView.getClass().getName());
            }
            ViewPosition viewPosition = positions[i];
            childView = findChildView(childView, viewPosition, current_index, true);
            current_index = viewPosition.getCurItem();
        }
        renderView(childView, renderItem, null);
    }

    public static void setViewClicked(View targetView, StatPath statPath, Activity activity, ViewGroup listView) {
        if (targetView == null) {
            return;
        }
        AdapterView adapterView = null;
        // Only an AdapterView list is passed to ClickFinder; otherwise it searches with a null
        // adapter view.
        if (listView != null && listView instanceof AdapterView) {
            Logger2.logLongError("ViewRenderUtils", "setViewCllicked -------- " + listView.getClass().getName());
            adapterView = (AdapterView) listView;
        }
        View realTargetView = ClickFinder.findClickView(targetView, adapterView);
        // An AdapterView target gets a wrapped item-click listener, and any other view gets a
        // click listener built from the stat key; both are saved with the current activity in the
        // revert manager.
        if (realTargetView instanceof AdapterView) {
            TrackedItemClickListener itemClickListener = ClickFinder.wrapItemClickListener((AdapterView) realTargetView, statPath);
            AdhocManager.getInstance().getRevertManager().saveItemClickedListener(activity, realTargetView, statPath, itemClickListener);
        } else {
            TrackedClickListener clickListener = ClickTagResolver.createClickListener(realTargetView, statPath.getStatKey());
            AdhocManager.getInstance().getRevertManager().saveClickedListener(activity, realTargetView, statPath, clickListener);
        }
    }

    public static void bindViewClick(View targetView, StatPath functionPath, RowSortInfo sortInfo) {
        // No enclosing group is given, so ClickFinder receives a null adapter view.
        bindViewClickInGroup(targetView, functionPath, sortInfo, null);
    }

    public static void bindViewClickInGroup(View targetView, StatPath functionPath, RowSortInfo sortInfo, ViewGroup groupView) {
        View realTargetView = walkToClickTarget(targetView, functionPath, sortInfo);
        setViewClicked(realTargetView, functionPath, RenderManager.getInstance().getCurrentActivity(), groupView);
    }
    /**
     * 判断是否为 NinePatch Bitmap 的合法名称格式
     *
     * @param url   资源 url
     * @return      是否以 .9.png 结尾
     */
    public static boolean isNinePatchPath(String url) {
        // Case-sensitive suffix test: "bg.9.png" passes, while "bg.png" and "bg.9.PNG" do not; a
        // null url throws.
        return url.endsWith(".9.png");
    }

    private static View walkToClickTarget(View targetView, StatPath statPath, RowSortInfo sortInfo) {
        if (targetView == null) {
            return null;
        }
        View realTargetView = targetView;
        int current_index = -1;
        ViewPosition[] itemScrollViewPaths = statPath.getPositions();
        // Same walk as renderListView: entries after the row index, each step feeding its curItem
        // to the next; a null start returns null before the walk.
        for (int i = sortInfo.getRowIndex() + 1; i < itemScrollViewPaths.length; i++) {
            Logger2.logLongInfo("ViewRenderUtils", "i = " + i);
            ViewPosition viewPosition = itemScrollViewPaths[i];
            realTargetView = findChildView(realTargetView, viewPosition, current_index, true);
            current_index = viewPosition.getCurItem();
        }
        return realTargetView;
    }
}
