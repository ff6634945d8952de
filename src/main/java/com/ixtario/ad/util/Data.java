/*
 * Holder for the ad request parameters, with package-private fields that the constructor sets. The
 * constructor takes all 28 values in field order, so callers must pass them by position. Two
 * arguments of the same type given in swapped order compile without complaint and send wrong
 * values.
 */
package com.ixtario.ad.util;

/**
 * 请求广告（getad）时提交的 JSON 参数，字段名即 JSON 键名。
 */
public class Data {
    int apiVer;
    String sig;
    String aid;
    String appname;
    int agver;
    String imei;
    String imei1;
    int ostype;
    String osver;
    String brand;
    String model;
    String adxUid2;
    String adxuid;
    int nett;
    int carrier;
    String slots;
    int screenW;
    int screenH;
    /**
     * Primitive fields cannot be null, so an unknown location or count goes out as whatever number
     * the caller passes, such as 0.
     */
    double longitude;
    double latitude;
    String province;
    String city;
    String district;
    int multistage;
    String pname;
    String sdkver;
    int lang;
    int detail;

    /**
     * The constructor is package-private, so a request can only be built from inside
     * com.ixtario.ad.util.
     */
    Data(int apiVer, String sig, String aid, String appname, int agver, String imei, String imei1, int ostype,
         String osver, String brand, String model, String adxUid2, String adxuid, int nett, int carrier,
         String slots, int screenW, int screenH, double longitude, double latitude, String province,
         String city, String district, int multistage, String pname, String sdkver, int lang, int detail) {
        this.apiVer = apiVer;
        this.sig = sig;
        this.aid = aid;
        this.appname = appname;
        this.agver = agver;
        this.imei = imei;
        this.imei1 = imei1;
        this.ostype = ostype;
        this.osver = osver;
        this.brand = brand;
        this.model = model;
        this.adxUid2 = adxUid2;
        this.adxuid = adxuid;
        this.nett = nett;
        this.carrier = carrier;
        this.slots = slots;
        this.screenW = screenW;
        this.screenH = screenH;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.multistage = multistage;
        this.pname = pname;
        this.sdkver = sdkver;
        this.lang = lang;
        this.detail = detail;
    }
}
