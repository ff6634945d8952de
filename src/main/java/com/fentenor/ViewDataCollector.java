/*
 * Walks a view hierarchy and writes it into JSON for the visual editor. collectTree visits the
 * tree depth first: it fills each node with collectViewData, adds the node's place in the tree,
 * and recurses into visible children only. collectViewData always writes the common View values,
 * then adds one group of keys for each widget class the view belongs to. The single instance has
 * no fields, so calls share no state.
 */
package com.fentenor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentenor.elrito.AdhocTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

/**
 * Reads the current values of a view's properties under the names of ActionTypes, in the form the
 * renderers take them back (sizes in dp, colors as int), so a change can be undone.
 */
public class ViewDataCollector {
    /**
     * The class holds no fields, so every caller can use this one instance.
     */
    private static final ViewDataCollector INSTANCE = new ViewDataCollector();

    public static ViewDataCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the view's class, id name and property values into data (a new object when null)
     * and returns it.
     */
    public JSONObject collectViewData(View view, JSONObject data) {
        // A null data lets the caller use the return value as the result object.
        if (data == null) {
            data = new JSONObject();
        }
        // With no view there is nothing to read, so data comes back as passed in (or empty).
        if (view == null) {
            return data;
        }
        // One try covers all the puts: if a put fails, the keys after it are skipped, but the keys
        // already written stay and data is still returned.
        try {
            data.put("view", view.getClass().getName());
            data.put("view_id", ViewUtils.getIdName(AdhocTracker.sAdhocContext, view.getId()));
            // Every value is stored as a string through String.valueOf, e.g. an alpha of 0.5f
            // becomes "0.5" and a GONE view has visibility "8".
            data.put("alpha", String.valueOf(view.getAlpha()));
            data.put("visibility", String.valueOf(view.getVisibility()));
            data.put("paddingTop", String.valueOf(AdhocUtils.pxToDp(view.getPaddingTop())));
            data.put("paddingBottom", String.valueOf(AdhocUtils.pxToDp(view.getPaddingBottom())));
            data.put("paddingLeft", String.valueOf(AdhocUtils.pxToDp(view.getPaddingLeft())));
            data.put("paddingRight", String.valueOf(AdhocUtils.pxToDp(view.getPaddingRight())));
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT have no dp value, so only exact sizes are kept.
            if (params != null && params.width >= 0) {
                data.put("width", String.valueOf(AdhocUtils.pxToDp(params.width)));
            }
            if (params != null && params.height >= 0) {
                data.put("height", String.valueOf(AdhocUtils.pxToDp(params.height)));
            }
            // Only the vertical scrollbar flag is read; horizontal scrollbars are not recorded.
            data.put("scrollbars", String.valueOf(view.isVerticalScrollBarEnabled()));
            data.put("translationX", String.valueOf(AdhocUtils.pxToDp(view.getTranslationX())));
            data.put("translationY", String.valueOf(AdhocUtils.pxToDp(view.getTranslationY())));
            // These type checks do not exclude each other: a CompoundButton also passes the
            // TextView check, so it gets the text keys plus "checked" from collectText.
            if (view instanceof TextView) {
                collectText((TextView) view, data);
            }
            if (view instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) view;
                data.put("orientation", String.valueOf(layout.getOrientation()));
                // LinearLayout.getGravity exists only from API 24, so older devices leave this key
                // out.
                if (Build.VERSION.SDK_INT >= 24) {
                    data.put("layoutGravity", String.valueOf(layout.getGravity()));
                }
            }
            if (view instanceof NumberPicker) {
                data.put("minValue", String.valueOf(((NumberPicker) view).getMinValue()));
                data.put("maxValue", String.valueOf(((NumberPicker) view).getMaxValue()));
            }
            if (view instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) view;
                data.put("progress", String.valueOf(progressBar.getProgress()));
                data.put("max", String.valueOf(progressBar.getMax()));
                data.put("indeterminate", String.valueOf(progressBar.isIndeterminate()));
            }
            // RatingBar extends ProgressBar, so a rating bar carries both the progress keys above
            // and these three.
            if (view instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) view;
                data.put("numStars", String.valueOf(ratingBar.getNumStars()));
                data.put("rating", String.valueOf(ratingBar.getRating()));
                data.put("stepSize", String.valueOf(ratingBar.getStepSize()));
            }
        } catch (JSONException e) {
            Logger2.printException(e);
        }
        return data;
    }

    private void collectText(TextView textView, JSONObject data) throws JSONException {
        // A null text is stored as "" so that the key is always present for a TextView.
        data.put("text", textView.getText() == null ? "" : textView.getText().toString());
        data.put("textColor", String.valueOf(textView.getCurrentTextColor()));
        data.put("textSize", String.valueOf(AdhocUtils.pxToDp(textView.getTextSize())));
        // The TruncateAt enum name, e.g. "END", or "none" when no ellipsizing is set.
        data.put("ellipsize", textView.getEllipsize() == null ? "none" : textView.getEllipsize().name());
        // TextView.getMaxLines is available only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            data.put("maxLines", String.valueOf(textView.getMaxLines()));
        }
        data.put("gravity", String.valueOf(textView.getGravity()));
        data.put("hint", ViewUtils.getHintText(textView));
        Typeface typeface = textView.getTypeface();
        // A null typeface counts as NORMAL (0). getStyle returns the BOLD (1) and ITALIC (2) bits,
        // so bold italic is stored as "3".
        data.put("textStyle", String.valueOf(typeface == null ? Typeface.NORMAL : typeface.getStyle()));
        data.put("textIsSelectable", String.valueOf(textView.isTextSelectable()));
        if (textView instanceof CompoundButton) {
            data.put("checked", String.valueOf(((CompoundButton) textView).isChecked()));
        }
    }

    /**
     * Writes the tree under view into out: its data (collectViewData), its child index, its
     * parent's id, its depth and sort index, and its visible children under "children", each the
     * same way. With needsPageInfo the root also names the activities shown.
     */
    public void collectTree(JSONObject out, int index, int parentId, View view, Activity activity, int depth,
                            int sortIndex, boolean needsPageInfo) throws JSONException {
        collectViewData(view, out);
        out.put("index", index);
        out.put("parent_id", parentId);
        out.put("depth", depth);
        out.put("sort_index", sortIndex);
        // Only the root call can pass true; every recursive call passes false, so "activity"
        // appears on the root node alone.
        if (needsPageInfo) {
            out.put("activity", RenderManager.getInstance().getActivityName());
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        JSONArray children = new JSONArray();
        // i counts all children, including the skipped ones, so "index" can have gaps, e.g. 0 and
        // 2 when child 1 is GONE.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // INVISIBLE and GONE children are left out together with their whole subtrees.
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The position of the child among its siblings of the same class, as ViewPosition's
            // sort index.
            int sameClass = 0;
            // Earlier siblings count whatever their visibility. For example, with children
            // TextView, Button, TextView, the second TextView gets sort index 1.
            for (int j = 0; j < i; j++) {
                if (group.getChildAt(j).getClass() == child.getClass()) {
                    sameClass++;
                }
            }
            JSONObject childJson = new JSONObject();
            // The parent id is the group's own id, which is View.NO_ID (-1) when none is set;
            // depth grows by one at each level of recursion.
            collectTree(childJson, i, view.getId(), child, activity, depth + 1, sameClass, false);
            children.put(childJson);
        }
        // Each ViewGroup gets a "children" array, empty when no child is visible.
        out.put("children", children);
    }
}
