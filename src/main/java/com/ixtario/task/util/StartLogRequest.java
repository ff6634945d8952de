/*
 * Serializable request body that TaskApi.startTaskLog fills and Gson turns into JSON, so each
 * field name becomes a JSON key. It carries the user token, the SDK user id, the app and task ids,
 * an OS type, and device details: the device id in imei, idfa and model. The getters and setters
 * only read and write single fields.
 */
package com.ixtario.task.util;

import java.io.Serializable;

public class StartLogRequest implements Serializable {

    /**
     * The default of 1 is replaced by the constructor argument; TaskApi passes
     * Constants.TYPE_FIRST, which is also 1.
     */
    private int ostype = 1;
    private String token;
    private long sdkuseriid;
    private long appiid;
    private long taskiid;
    private String imei;
    private String idfa;
    private String model;

    public StartLogRequest(String token, long sdkuseriid, long appiid, long taskiid, int ostype, String imei, String idfa,
                           String model) {
        this.token = token;
        this.sdkuseriid = sdkuseriid;
        this.appiid = appiid;
        this.taskiid = taskiid;
        this.ostype = ostype;
        this.imei = imei;
        this.idfa = idfa;
        this.model = model;
    }

    public long getAppiid() {
        return appiid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public int getOstype() {
        return ostype;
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

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOstype(int ostype) {
        this.ostype = ostype;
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
