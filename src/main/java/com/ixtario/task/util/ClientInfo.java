/*
 * Holds one client's identity as plain mutable values: a token, an SDK user id, an app id, an OS
 * type and the device identifiers imei, idfa and model. Values are set through the constructor or
 * the setters, and the class is Serializable so an instance can be passed or stored as a whole.
 */
package com.ixtario.task.util;

import java.io.Serializable;

/**
 * <p>
 *    终端信息
 * </p>
 */
public class ClientInfo implements Serializable {

    /**
     * 系统类型，默认 1
     */
    private int ostype = 1;

    /**
     * imei 号
     */
    private String imei;
    /**
     * idfa
     */
    private String idfa;

    /**
     * 手机型号
     */
    private String model;

    /**
     * sdk 用户 id
     */
    private long sdkuseriid;

    /**
     * 应用 id
     */
    private long appiid;


    /**
     * token
     */
    private String token;

    /**
     * The only constructor assigns every field, including ostype, so the field initialiser's
     * default of 1 is always replaced by the argument given here. Parameter order is token first,
     * then the two long ids, then ostype and the three strings.
     */
    public ClientInfo(String token,long sdkuseriid, long appiid, int ostype, String imei, String idfa, String model) {
        this.token = token;
        this.sdkuseriid = sdkuseriid;
        this.appiid = appiid;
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

    public void setToken(String token) {
        this.token = token;
    }
}
