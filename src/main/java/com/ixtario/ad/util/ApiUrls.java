/*
 * Holds the endpoint URLs for fetching server time and ads, built from one base path under a
 * production host and the same path under a debug host.
 */
package com.ixtario.ad.util;

public class ApiUrls {
    private static final String PROTOCOL = "http://";

    private static final String HOST = "api.adnetwork.example";
    private static final String BASE_URL = PROTOCOL + HOST + "/adxhomeclient";


    protected static final String GET_TIME_URL = BASE_URL + "/gettime";
    protected static final String GET_AD_URL = BASE_URL + "/getad";

    private static final String DEBUG_HOST = "debug.api.adnetwork.example";
    private static final String DEBUG_BASE_URL = PROTOCOL + DEBUG_HOST + "/adxhomeclient";

    protected static final String DEBUG_GET_TIME_URL = DEBUG_BASE_URL + "/gettime";
    protected static final String DEBUG_GET_AD_URL = DEBUG_BASE_URL + "/getad";
}
