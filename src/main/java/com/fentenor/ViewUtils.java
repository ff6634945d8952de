/*
 * Static view helpers for orientation, visible RecyclerView positions, mapping between id values
 * and their R$id field names, finding the view under a touch, hint text, a view-tree JSON report
 * and a background setter. The id helpers look in the app's R$id class first and then
 * android.R$id. They check fieldCache before reading fields, and neither method adds to it, so an
 * uncached class is loaded through Class.forName on every lookup. The touch-target lookup reads a
 * private ViewGroup field by reflection and passes any reflection exception to its caller.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class ViewUtils {

    private static Map<String, Field[]> fieldCache = new HashMap<String, Field[]>();

    /*
     * 获取屏幕方向
     */
    public static int getOrientation(Activity activity) {

        // Landscape maps to 1. Every other value, including portrait and undefined, maps to 0.
        int orientation = activity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;// 横屏
        } else {
            orientation = 0;// 竖屏
        }
        return orientation;
    }

    public static int getFirstRecyclerPosition(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        // Scans child indexes 0 up to childCount - 1. For example, with 5 children the loop runs
        // for i = 0 to 4.
        return findRecyclerPosition(recyclerView, 0, recyclerView.getChildCount(), true);
    }

    /**
     * Walks child indexes from start toward end, excluding end, moving in whichever direction
     * reaches end. It returns the adapter position of the first non-null child, and -1 when there
     * is no layout manager, no children, or start equals end. The first parameter is not read.
     */
    public static int findRecyclerPosition(RecyclerView recyclerView, final int start, final int end, final boolean first) {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return -1;
        }
        // Example: start 4 and end -1 give step -1, so i runs 4, 3, 2, 1, 0 and stops when it
        // reaches -1.
        int step = (start > end) ? -1 : 1;
        for (int i = start; i != end; i += step) {
            final View candidate = layoutManager.getChildAt(i);
            if (candidate != null) {
                return layoutManager.getPosition(candidate);
            } else {
                Logger2.logLongError("ViewUtils", "getFirstRecyclerPosition: child view is null.");
            }
        }
        return -1;
    }


    /**
     * Looks up an id by its field name, in the app's R first and then the framework's, the order
     * getIdName records names in. Returns 0 when the name is not found or reflection fails.
     */
    public static int getIdByName(String idMember) {
        // With no tracker context, the app's R is skipped and only the framework ids are searched.
        // An app lookup that returns 0 also falls through to the framework.
        Context context = com.fentenor.elrito.AdhocTracker.sAdhocContext;
        int id = context == null ? 0 : getStaticIntField(context.getPackageName() + ".R$id", idMember);
        return id != 0 ? id : getStaticIntField("android.R$id", idMember);
    }

    private static int getStaticIntField(String className, String fieldName) {
        try {
            // getFields lists only public fields.
            Field[] declaredFields = fieldCache.containsKey(className) ? fieldCache
                    .get(className) : Class.forName(className).getFields();
            for (Field field : declaredFields) {
                if (field.getName().equals(fieldName)) {
                    // Returns the first public field with a matching name. Passing null to
                    // field.get reads the static value.
                    return (Integer) field.get(null);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isInvalidId(int id) {
        return id == View.NO_ID;
    }

    /**
     * Walks down from rootView along ViewGroup's mFirstTouchTarget. At each level it reads the
     * touch target's child field. A ViewGroup child continues the descent, and any other view ends
     * it and is returned. A group with no touch target is returned as it is.
     */
    public static View getTouchTargetView(ViewGroup rootView) throws NoSuchFieldException, IllegalAccessException {

        View targetView = rootView;
        while (targetView != null) {
            // Throws NoSuchFieldException to the caller if the platform has no field by this name.
            Field field = ReflectUtils2.getField(ViewGroup.class, "mFirstTouchTarget");
            Object touchTarget = ReflectUtils2.getFieldValue(field, targetView);
            if (touchTarget != null) {
                Field childField = ReflectUtils2.getField(touchTarget.getClass(), "child");
                View child = (View) ReflectUtils2.getFieldValue(childField, touchTarget);
                if (child instanceof ViewGroup) {
                    targetView = child;
                } else if (child instanceof android.view.View) {
                    targetView = child;
                    break;
                }
            } else {
                break;
            }
        }
        return targetView;
    }

    /**
     * When TextInputLayout is available and the view's grandparent is one, the hint comes from
     * that layout; otherwise it comes from the view itself. A null hint is returned as "", so the
     * result is never null.
     */
    public static String getHintText(TextView view) {
        String ret = null;
        boolean usualway = true;
        if (TextInputChecker.isTextInputAvailable()) {
            if (view.getParent() != null && view.getParent().getParent() instanceof TextInputLayout) {
                TextInputLayout inputLayout = (TextInputLayout) view.getParent().getParent();
                ret = (inputLayout.getHint() == null) ? "" : inputLayout.getHint().toString();
                usualway = false;
            }
        }
        if (usualway) {
            ret = (view.getHint() == null) ? "" : view.getHint().toString();
        }
        return ret;
    }

    public static void setHintText(TextView view, String value) {
        boolean usualway = true;
        //尝试使用TextInputLyout
        if (TextInputChecker.isTextInputAvailable()) {
            // Writes to the same place getHintText reads from, so a hint set here is read back
            // unchanged.
            if (view.getParent() != null && view.getParent().getParent() instanceof TextInputLayout) {
                TextInputLayout inputLayout = (TextInputLayout) view.getParent().getParent();
                inputLayout.setHint(value);
                usualway = false;
            }
        }
        //普通模式
        if (usualway) {
            view.setHint(value);
        }
    }

    public static int getLastRecyclerPosition(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        // Scans from the last child index down to 0.
        return findRecyclerPosition(recyclerView, recyclerView.getChildCount() - 1, -1, true);
    }

    /*
     * 获取组件id资源名称
     */
    public static String getIdName(Context context, int id) {
        String idFieldName = "";
        if (isInvalidId(id)) {
            Logger2.logLongError("ViewUtils", "findIDField: id is invaild");
            return idFieldName;
        }
        String packageName = context.getPackageName();
        String idClassName = packageName + ".R$id";
        idFieldName = findIdFieldName(idClassName, id);
        if ("".equals(idFieldName)) {
            idFieldName = findIdFieldName("android.R$id", id);
        }
        return idFieldName;
    }

    private static String findIdFieldName(String clazzName, int id) {
        try {
            Field[] declaredFields = fieldCache.containsKey(clazzName) ? fieldCache
                    .get(clazzName) : Class.forName(clazzName).getFields();
            Field[] fieldArray = declaredFields;
            int length = declaredFields.length;
            for (int i = 0; i < length; ++i) {
                Field field = fieldArray[i];
                // Compares each public field's int value. The first match in getFields order wins,
                // and that order is not specified if two names share a value.
                int value = ((Integer) field.get(null)).intValue();
                if (id == value) {
                    return field.getName();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
     * 获取View树及屏幕信息
     */
    public static JSONObject buildViewTreeJson(final View rootView, final Activity activity, final boolean needsPageInfo) {


        long start = System.currentTimeMillis();


        JSONObject trees = new JSONObject();

        try {

            // Fills trees with the whole tree under rootView. If this throws JSONException, the
            // error is logged and the partly filled trees is still reported below.
            ViewDataCollector.getInstance().collectTree(trees, 0, View.NO_ID, rootView, activity, 1, 1, needsPageInfo);

        } catch (JSONException e) {
            Logger2.printException(e);
        }

        Logger2.logInfo("" + (System.currentTimeMillis() - start) + " getViewTree time");

        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();

        // The report contains dpi (the display density), the decor view's width and height
        // converted by AdhocUtils.pxToDp, a one-element "windows" array holding the tree, and a
        // "position" object. For example, a landscape activity gets position.orientation 1.
        float dpi = activity.getResources().getDisplayMetrics().density;

        try {
            obj.put("dpi", dpi);
            obj.put("screenWidth", AdhocUtils.pxToDp(activity.getWindow().getDecorView().getWidth()));
            obj.put("screenHeight", AdhocUtils.pxToDp(activity.getWindow().getDecorView().getHeight()));
            array.put(trees);
            obj.put("windows", array);
            JSONObject position = new JSONObject();
            position.put("orientation", getOrientation(activity));
            position.put("activity", RenderManager.getInstance().getActivityName());
            obj.put("position", position);
        } catch (JSONException e) {
            // A failure here is logged, and the report is returned with whatever keys were already
            // put.
            Logger2.logInfo(e.toString());
        }
        return obj;
    }

    public static void setViewBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16 (JELLY_BEAN). Older versions use the deprecated
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
