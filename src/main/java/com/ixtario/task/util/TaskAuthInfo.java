/*
 * Holds the four values that identify an authorised task: the app id, the task id, the client user
 * id and the token. It only stores and returns them and checks nothing, so unset ids read as 0 and
 * an unset token reads as null.
 */
package com.ixtario.task.util;

import java.io.Serializable;

public class TaskAuthInfo implements Serializable {

    private long appiid;//APP id
    private long taskiid;//任务 id
    private long sdkuseriid;//客户端用户 id
    private String token;//授权 token

    public long getAppiid() {
        return appiid;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public long getTaskiid() {
        return taskiid;
    }

    public String getToken() {
        return token;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public void setTaskiid(long taskiid) {
        this.taskiid = taskiid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
