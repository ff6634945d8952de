/*
 * Records where the row of a ViewPath sits: the array index of the last position, from index 2
 * onward, that has a row, together with that row number.
 */
package com.fentenor;

public class RowSortInfo {

    private int rowIndex;
    private int row = -1;

    /**
     * When no position has a row, rowIndex stays 0 and row stays -1. Example: rows at positions 3
     * and 5 give rowIndex 5, because the later match overwrites the earlier one.
     */
    public static RowSortInfo fromViewPath(ViewPath viewPath) {

        RowSortInfo sortInfo = new RowSortInfo();

        ViewPosition[] positions = viewPath.getPositions();
        for (int i = 2; i < positions.length; i++) {
            ViewPosition position = positions[i];
            if (position.getRow() != -1) {
                sortInfo.setRowIndex(i);
                sortInfo.setRow(position.getRow());
            }
        }

        return sortInfo;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * 获得rowSet的地方的index
     */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
