/*
 * Describes where a view sits as an array of ViewPosition entries, with position 0 naming the
 * activity. It also holds flags filled while parsing, plus optional operations and a revert flag.
 * Subclasses define identity through getKey, which equals and hashCode use, and buildPathString
 * derives viewName from the positions. Parcelling writes the fields in a fixed order that the
 * Parcel constructor reads back.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * view path
 * 由{@link ViewPosition}组成，表达了一个view的位置。
 */
public class ViewPath implements Parcelable {

    protected ViewPosition[] positions;// view path位置
    protected String activity;
    protected String viewName;
    protected boolean dialog;
    /**
     * ViewPosition.fromJson sets this to true when any position has a row; that method never
     * clears it.
     */
    protected boolean rowSet;
    protected boolean curItemSet;
    protected boolean needsRevert = true;// 撤销时是否还原该 view
    protected Operation[] operations;

    /**
     * Read order must match writeToParcel: positions, rowSet, curItemSet, activity, viewName, needsRevert,
     * operations.
     */
    protected ViewPath(Parcel in) {
        positions = in.createTypedArray(ViewPosition.CREATOR);
        rowSet = in.readByte() != 0;
        curItemSet = in.readByte() != 0;
        activity = in.readString();
        viewName = in.readString();
        needsRevert = in.readByte() != 0;
        operations = Operation.fromJsonText(in.readString());
    }

    public ViewPath() {
    }

    /**
     * Starts with "activity#", then adds segments from position 2 onward. A normal position adds
     * view#cur_item# when cur_item is set, otherwise view#index#. A row position moves the pending
     * segments into the result and starts a new one with view#row#. Only text moved at a row
     * position reaches the result. Example: activity A, then V with index 3, L with row 2, and T
     * with cur_item 1 gives "A#V#3#", while L#2#T#1# is still pending when the loop ends.
     */
    protected StringBuilder buildPathString(ViewPath viewPath) {
        ViewPosition[] viewPositions = viewPath.getPositions();
        StringBuilder builder = new StringBuilder();
        if (viewPositions == null || viewPositions.length == 0) {
            return builder;
        }
        builder.append(viewPositions[0].getActivity()).append("#");
        StringBuilder subPathSb = new StringBuilder();
        for (int i = 2; i < viewPositions.length; i++) {
            ViewPosition viewPosition = viewPositions[i];
            if (viewPosition.getRow() == -1) {// 正常情况下的处理
                // 拼接 view#
                subPathSb.append(viewPosition.getView()).append("#");
                int subIndex;
                if (viewPosition.getCurItem() != -1) {
                    subIndex = viewPosition.getCurItem();
                } else {// 普通view
                    subIndex = viewPosition.getIndex();
                }
                // 拼接 index#
                subPathSb.append(subIndex).append("#");
            } else {// 遇到row时，把之前的子路径拼接进builder，并从当前view重新开始
                builder.append(subPathSb.toString());//把上一个知道的内容拼接
                subPathSb.delete(0, subPathSb.length());
                subPathSb.append(viewPosition.getView()).append("#");
                subPathSb.append(viewPosition.getRow()).append("#");
            }
        }
        return builder;

    }

    public void setRowSet(boolean rowSet) {
        this.rowSet = rowSet;
    }

    public void setPositions(ViewPosition[] positions) {
        this.positions = positions;
    }

    /**
     * Subclasses override this to define identity; equals and hashCode use nothing else.
     */
    public String getKey() {
        return "";
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns an empty string when there are no positions.
     */
    public String getFirstActivity() {
        String activity = "";
        if (null != positions && positions.length > 0) {
            activity = positions[0].getActivity();
        }
        return activity;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setCurItemSet(boolean curItemSet) {
        this.curItemSet = curItemSet;
    }

    public ViewPosition[] getPositions() {
        return positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedArray(positions, i);
        parcel.writeByte((byte) (rowSet ? 1 : 0));
        parcel.writeByte((byte) (curItemSet ? 1 : 0));
        parcel.writeString(activity);
        parcel.writeString(viewName);
        parcel.writeByte((byte) (needsRevert ? 1 : 0));
        // Operations travel as JSON text and are rebuilt by Operation.fromJsonText in the Parcel
        // constructor.
        parcel.writeString(Operation.toJsonText(operations));
    }

    public static final Creator<ViewPath> CREATOR = new Creator<ViewPath>() {
        @Override
        public ViewPath createFromParcel(Parcel in) {
            return new ViewPath(in);
        }

        @Override
        public ViewPath[] newArray(int size) {
            return new ViewPath[size];
        }
    };

    public boolean isRowSet() {
        return rowSet;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only getKey results, so a StatPath and any other ViewPath with the
        // same key are equal. hashCode hashes the same key to stay consistent with this.
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof ViewPath)) {
            return false;
        }
        ViewPath other = (ViewPath) obj;
        String key1 = this.getKey();
        String key2 = other.getKey();
        return key1.equals(key2);
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    /**
     * Reads "need_revert" (true when absent) and the "operations" array of a stat or change.
     */
    protected void readRevertInfo(JSONObject json) {
        needsRevert = json.optBoolean("need_revert", true);
        operations = Operation.fromJsonArray(json.optJSONArray("operations"));
    }

    public boolean isNeedsRevert() {
        return needsRevert;
    }

    public Operation[] getOperations() {
        return operations;
    }

    public boolean isDialog() {
        return dialog;
    }

    public String getViewName() {
        return viewName;
    }
}
