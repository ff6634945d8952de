/*
 * Request body for task-list calls, carrying paging, identity and device details. build fills it
 * in one pass from its arguments and the agent's application context, then returns the same
 * instance. Fields that build does not touch keep their initializers: the fixed cip, the empty
 * idfa, lo and la of 1 and age 0.
 */
package com.ixtario.task.util;

import android.os.Build;

import com.ixtario.ad.util.ScreenUtil;
import com.ixtario.task.core.XPandTaskAgent;

import java.io.Serializable;

public class TaskRequestParams implements Serializable {

    private int apiv = 1; //版本号
    private long appiid;//APP 分配的 id
    private long sdkuseriid;//SDK 用户 id
    private String token; //签名
    private int currpage;// 当前页
    /**
     * Defaults to 10, and build replaces it with its pageCount argument.
     */
    private int pagecnt = 10;//一页多少
    private String imei;//imei
    private String mac;
    /**
     * build never writes cip or idfa, so only their setters change these defaults.
     */
    private String cip = "127.0.0.1";
    private String idfa = "";
    /**
     * Manufacturer and model come from android.os.Build when the object is constructed, not when
     * build runs.
     */
    private String vendor = Build.MANUFACTURER;
    private String model = Build.MODEL;
    private int sh;
    private int sw;
    private float lo = 1f;
    private float la = 1f;
    private int ostype = 1;
    private int catagory = 0; // 0 默认；1为手机；2为平板
    private int isptype;
    private int connect;
    private int age = 0;
    private String ua;

    /**
     * Every device lookup and the tablet resource read here go through
     * XPandTaskAgent.getAppContext(), so the agent's application context has to be available
     * before this is called.
     */
    public TaskRequestParams build(long appIId, long sdkUserId, String token, int pageCount, int currPage, String ua) {
        this.setAppiid(appIId);
        this.setSdkuseriid(sdkUserId);
        this.setToken(token);
        this.setPagecnt(pageCount);
        this.setCurrpage(currPage);

        this.setImei(Util.getDeviceId(XPandTaskAgent.getAppContext()));
        this.setMac(MacAddressUtil.getMacAddress(XPandTaskAgent.getAppContext()));

        // Sets ostype to 1 again even though that is its initial value, so a reused instance
        // always sends 1.
        this.setOstype(1);
        // isptype and connect carry enum ordinals, so their numbers follow the order in which
        // those enum constants are declared.
        this.setIsptype(Util.getTelecomOperator(XPandTaskAgent.getAppContext()).ordinal());

        // Reads a boolean resource whose id comes from the agent: true sends 2 and false sends 1,
        // so the default 0 is never sent after build.
        this.setCatagory(XPandTaskAgent.getAppContext().getResources().getBoolean(XPandTaskAgent.getIsTablet()) ? 2 : 1);
        this.setConnect(Util.getConnectionType(XPandTaskAgent.getAppContext()).ordinal());
        this.setUa(ua);
        // sw and sh hold the screen width and height exactly as ScreenUtil reports them.
        this.setSw(ScreenUtil.getScreenWidth(XPandTaskAgent.getAppContext()));
        this.setSh(ScreenUtil.getScreenHeight(XPandTaskAgent.getAppContext()));
        return this;
    }

    public int getAge() {
        return age;
    }

    public int getApiv() {
        return apiv;
    }

    public long getAppiid() {
        return appiid;
    }

    public int getCatagory() {
        return catagory;
    }

    public String getCip() {
        return cip;
    }

    public int getConnect() {
        return connect;
    }

    public int getCurrpage() {
        return currpage;
    }

    public String getIdfa() {
        return idfa;
    }


    public String getImei() {
        return imei;
    }


    public int getIsptype() {
        return isptype;
    }

    public float getLa() {
        return la;
    }

    public float getLo() {
        return lo;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public int getOstype() {
        return ostype;
    }

    public int getPagecnt() {
        return pagecnt;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public int getSh() {
        return sh;
    }

    public int getSw() {
        return sw;
    }

    public String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setApiv(int apiv) {
        this.apiv = apiv;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public void setCatagory(int catagory) {
        this.catagory = catagory;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public void setCurrpage(int currpage) {
        this.currpage = currpage;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsptype(int isptype) {
        this.isptype = isptype;
    }

    public void setLa(float la) {
        this.la = la;
    }

    public void setLo(float lo) {
        this.lo = lo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOstype(int ostype) {
        this.ostype = ostype;
    }

    public void setPagecnt(int pagecnt) {
        this.pagecnt = pagecnt;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
