/*
 * Gson target for one page of the task list: the result code under JSON key "c", the task rows and
 * the total count. data starts as an empty list, which stays in place when the JSON has no data
 * key.
 */
package com.ixtario.task.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListResponse implements Serializable {

    @SerializedName(value="c")
    private int code; // 结果码
    private List<TaskItem> data = new ArrayList<>();

    // 总数
    private int allcnt;

    public int getAllcnt() {
        return allcnt;
    }

    public int getCode() {
        return code;
    }

    public List<TaskItem> getData() {
        return data;
    }

    public void setAllcnt(int allcnt) {
        this.allcnt = allcnt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<TaskItem> data) {
        this.data = data;
    }
}
