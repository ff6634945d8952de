/*
 * Keeps a list of RevertData records for each Activity, with at most one record per view instance.
 * The three save methods follow the same steps: drop invalid input, get or create the activity's
 * list, find or create the view's record, then add properties or a listener. A new record takes a
 * JSON snapshot from ViewDataCollector when it is created. The take methods return the stored data
 * and remove it: one activity's list, the records under a given view, or the whole map.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class RevertStore {

    /**
     * Keyed by Activity instance. An entry stays until it is taken or removed, and the save
     * methods never insert a null key.
     */
    private Map<Activity, List<RevertData>> activityRevertData;

    public RevertStore() {
        activityRevertData = new HashMap<Activity, List<RevertData>>();
    }

    /**
     * 判断子控件是否为父控件本身或其子孙控件, 返回层级深度.
     * 子控件为父控件本身或其直接子控件时返回depth, 每向上多一层加1.
     * 若子控件不在父控件之下, 或父、子控件为null, 返回-1.
     *
     * @param parent 父控件
     * @param child  子控件
     * @param depth  默认从0开始
     * @return 深度. 返回值为-1, 表示子控件不存在; 返回值大于等于0, 表示搜索到.
     */
    private int getDescendantDepth(View parent, View child, int depth) {
        if (parent == null) {
            return -1;
        } else if (child == null) {
            return -1;
        }
        // Trace: a child whose grandparent is parent starts at depth 0. Its parent is not parent,
        // so the method recurses with that parent view at depth 1. That view's parent equals
        // parent, so the result is 1.
        if (parent == child) {
            return depth;
        } else {
            ViewParent childParent = child.getParent();
            if (childParent == null) {
                return -1;
            } else {
                // A parent that is not a ViewGroup, such as the object above a window's root view,
                // ends the search with -1.
                if (!(childParent instanceof ViewGroup)) {
                    return -1;
                } else {
                    View parentView = (View) childParent;
                    if (parentView == parent) {
                        return depth;
                    } else {
                        return getDescendantDepth(parent, parentView, depth + 1);
                    }
                }
            }
        }
    }

    /**
     * Matches by reference (==) and returns the first record found, or null.
     */
    private RevertData findRevertData(List<RevertData> revertDatas, View view) {
        for (RevertData revertData : revertDatas) {
            if (view == revertData.getView()) {
                return revertData;
            }
        }
        return null;
    }

    /**
     * 根据指定的Activity,获取其存储的RevertData数据,并从存储中移除此项.
     */
    public List<RevertData> takeRevertData(final Activity activity) {

        if (activity == null) {
            return null;
        }
        // HashMap.remove returns null when the activity has no entry, so callers must handle null
        // as well as a list.
        return activityRevertData.remove(activity);
    }

    /**
     * 根据指定的Activity, 从存储中筛选targetDescendant及其子组件的RevertData数据,并移除筛选完毕的项.
     */
    public List<RevertData> takeListRevertData(final Activity activity, final View targetDescendant) {

        // Returns null, not an empty list, when the activity has nothing stored.
        List<RevertData> revertData = activityRevertData.get(activity);
        if (revertData == null) {
            return null;
        }

        List<RevertData> descendantRevertData = new ArrayList<RevertData>();
        Logger2.logLongError("SdkRevert", "getListRevertData -------- activity revert data size = " + revertData.size());
        Iterator<RevertData> revertIterator = revertData.iterator();
        while (revertIterator.hasNext()) {
            RevertData item = revertIterator.next();
            // targetDescendant is the ancestor here. Any record whose view is that view or lies
            // below it is moved out.
            int depth = getDescendantDepth(targetDescendant, item.getView(), 0);
            if (depth == -1) {
                continue;
            } else {
                descendantRevertData.add(item);
                // Removing through the iterator changes the stored list in place. A list left
                // empty stays in the map under its activity.
                revertIterator.remove();
            }
        }
        return descendantRevertData;
    }

    public Map<Activity, List<RevertData>> takeAllRevertData() {
        // The copy is shallow: the caller gets the same list objects, and the store starts over
        // empty.
        Map<Activity, List<RevertData>> revertDatas = new HashMap<Activity, List<RevertData>>(activityRevertData);
        activityRevertData.clear();
        return revertDatas;

    }

    /**
     * 依据该控件的Activity,将视图属性修改事件提出的属性修改项存储起来.
     */
    public void saveRevertData(final Activity activity, final View view, final RenderItem item) {
        // Null arguments, or an item with no properties, are ignored without logging.
        if (activity == null) {
            return;
        } else if (view == null) {
            return;
        } else if (item == null) {
            return;
        }
        final PropertyItem[] properties = item.getProperties();
        if (properties == null) {
            return;
        } else if (properties.length == 0) {
            return;
        }

        Logger2.logLongError("SdkRevert", "saveRevertData -------- ");

        // Only used when this call creates the record; a record that already exists keeps its
        // original flag and operations.
        boolean needRevert = item.isNeedsRevert();

        List<RevertData> revertDatas = activityRevertData.get(activity);
        if (revertDatas == null) {
            revertDatas = new ArrayList<RevertData>();
            activityRevertData.put(activity, revertDatas);
        }

        RevertData revertData = findRevertData(revertDatas, view);
        // The snapshot and operations are taken only on the first save for this view. Later saves
        // for the same view add items but change neither.
        if (revertData == null) {

            JSONObject viewJson = ViewDataCollector.getInstance().collectViewData(view, null);
            revertData = new RevertData(view, viewJson, needRevert);
            if (needRevert) {
                revertData.setOperations(item.getOperations());
            }

            revertDatas.add(revertData);
        }

        // Each property is added before its drawable is captured. Because both drawable setters
        // keep only their first value, the background or image stored is whatever the view held at
        // the first save that touched it.
        for (PropertyItem property : properties) {
            revertData.addRevertItem(property);
            int actionType = ActionTypes.fromName(property.getProperty());
            // 1000: 背景, 1020: 图片
            switch (actionType) {
                case 1000: {
                    revertData.setBackgroundDrawable(view.getBackground());
                    break;
                }
                case 1020: {
                    // For views that are not ImageViews, an image property is recorded as an item
                    // but no drawable is captured.
                    if (view instanceof ImageView) {
                        revertData.setImageDrawable(((ImageView) view).getDrawable());
                    }
                    break;
                }
            }
        }
    }

    /**
     * 将OnItemClickListener以RevertData的形式记录在activity视图还原缓存中
     */
    public void saveItemClickedListener(final Activity activity, final View view, final StatPath path, final TrackedItemClickListener listener) {
        if (activity == null) {
            return;
        } else if (view == null) {
            return;
        } else if (path == null) {
            return;
        } else if (listener == null) {
            return;
        }

        // Returns without storing anything unless the path needs reverting, so a record this
        // method creates always has needsRevert true.
        boolean needRevert = path.isNeedsRevert();
        if (!needRevert) {
            return;
        }

        List<RevertData> revertDatas = activityRevertData.get(activity);
        if (revertDatas == null) {
            revertDatas = new ArrayList<RevertData>();
            activityRevertData.put(activity, revertDatas);
        }

        RevertData revertData = findRevertData(revertDatas, view);
        if (revertData == null) {
            JSONObject viewJson = ViewDataCollector.getInstance().collectViewData(view, null);
            revertData = new RevertData(view, viewJson, needRevert);
            if (needRevert) {
                revertData.setOperations(path.getOperations());
            }
            revertDatas.add(revertData);
        }
        // Only the first listener is kept. A later call for the same view does not replace it.
        if (revertData.getItemClickListener() == null)  //如果没有listener, 负责保存一下当前的listener
        {
            revertData.setItemClickListener(listener);
        }
    }

    /**
     * Follows the same steps as saveItemClickedListener but fills the separate click-listener
     * field, so one record can hold both kinds of listener.
     */
    public void saveClickedListener(final Activity activity, final View view, final StatPath path, final TrackedClickListener listener) {
        if (activity == null) {
            return;
        } else if (view == null) {
            return;
        } else if (path == null) {
            return;
        } else if (listener == null) {
            return;
        }

        boolean needRevert = path.isNeedsRevert();
        if (!needRevert) {
            return;
        }

        List<RevertData> revertDatas = activityRevertData.get(activity);
        if (revertDatas == null) {
            revertDatas = new ArrayList<RevertData>();
            activityRevertData.put(activity, revertDatas);
        }

        RevertData revertData = findRevertData(revertDatas, view);
        if (revertData == null) {
            JSONObject viewJson = ViewDataCollector.getInstance().collectViewData(view, null);
            revertData = new RevertData(view, viewJson, needRevert);
            if (needRevert) {
                revertData.setOperations(path.getOperations());
            }
            revertDatas.add(revertData);
        }
        if (revertData.getClickListener() == null)  //如果没有listener, 负责保存一下当前的listener
        {
            revertData.setClickListener(listener);
        }
    }


    public void removeActivityRevertData(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Drops the activity's records without returning them.
        activityRevertData.remove(activity);
    }
}
