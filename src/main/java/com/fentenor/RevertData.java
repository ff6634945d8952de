/*
 * Records one view's state before property changes are applied to it: a JSON snapshot, an optional
 * operations array, copies of the changed property items, the first background and image drawables
 * seen, and any tracked click listeners. RevertStore creates one record per view the first time
 * that view is saved and then feeds it more items, drawables and listeners. Both drawable setters
 * keep only the first value they are given. Equality depends only on the wrapped view.
 */
package com.fentenor;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class RevertData {

    private View view;
    private JSONObject viewJson;
    /**
     * Fixed at construction. RevertStore passes the flag of whichever item or path first created
     * the record for this view.
     */
    private boolean needsRevert = false;
    private TrackedItemClickListener itemClickListener;
    private TrackedClickListener clickListener;
    /**
     * Holds objects rebuilt from each added item's JSON text, not the items the callers passed in.
     */
    private List<PropertyItem> revertItems;

    private Drawable imageDrawable;
    private boolean imageChanged;

    private Operation[] operations;

    private Drawable backgroundDrawable;
    private boolean backgroundChanged;

    public RevertData(View view, JSONObject viewJson, boolean needsRevert) {
        this.view = view;
        this.viewJson = viewJson;
        this.needsRevert = needsRevert;
        revertItems = new ArrayList<PropertyItem>();
    }

    public View getView() {
        return view;
    }

    /**
     * The first call sets imageChanged and stores the drawable, even when that drawable is null.
     * Every later call returns early, so repeated image changes keep the earliest drawable.
     */
    public void setImageDrawable(Drawable drawable) {
        if (imageChanged) {
            return;
        }
        if (imageDrawable != null) {
            return;
        }
        imageChanged = true;
        imageDrawable = drawable;

    }

    public void setItemClickListener(TrackedItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setClickListener(TrackedClickListener listener) {
        clickListener = listener;
    }

    /**
     * An item for which contains finds a match under PropertyItem's equals is skipped. Otherwise
     * the item is stored as the object PropertyItem.fromJson builds from its toString text. If
     * that text does not parse, the exception is logged and nothing is stored.
     */
    public void addRevertItem(PropertyItem revertItem) {
        if (revertItems.contains(revertItem)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(revertItem.toString());
            PropertyItem newItem = PropertyItem.fromJson(json);
            revertItems.add(newItem);
        } catch (JSONException e) {
            Logger2.printException(e);
        }
    }

    public void setOperations(Operation[] operations) {
        this.operations = operations;
    }

    public JSONObject getViewJson() {
        return viewJson;
    }

    /**
     * Uses the same first-value-wins rule as setImageDrawable. The two log lines run on every
     * call, including calls that are ignored.
     */
    public void setBackgroundDrawable(Drawable background) {
        Logger2.logLongError("SdkRevertData", "setBackGroundDrawable -------- mBackGroundDrawable =" + (backgroundDrawable == null));
        Logger2.logLongError("SdkRevertData", "setBackGroundDrawable -------- mChangedBG =" + backgroundChanged);
        if (backgroundChanged) {
            return;
        }
        if (backgroundDrawable != null) {
            return;
        }
        backgroundChanged = true;
        backgroundDrawable = background;
    }

    public boolean isNeedsRevert() {
        return needsRevert;
    }

    public TrackedItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public TrackedClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Two records are equal when their views are equal, whatever their items, drawables or
     * listeners. RevertStore does not use this method to find records; findRevertData compares
     * views with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof RevertData)) {
            return false;
        }
        RevertData other = (RevertData) o;
        if (view.equals(other.view)) {
            return true;
        } else {
            return false;
        }
    }

    public List<PropertyItem> getRevertItems() {
        return revertItems;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public Drawable getBackgroundDrawable() {
        // Logs the drawable's class name, or that it is null, before returning it.
        Logger2.logLongError("SdkRevertData", (backgroundDrawable == null ? "getBackGroundDrawable -------- mBackGroundDrawable is null." : ("getBackGroundDrawable -------- mBackGroundDrawable naem = " + backgroundDrawable.getClass().getName())));
        return backgroundDrawable;
    }

    public boolean isBackgroundChanged() {
        return backgroundChanged;
    }

    public boolean isImageChanged() {
        return imageChanged;
    }
}
