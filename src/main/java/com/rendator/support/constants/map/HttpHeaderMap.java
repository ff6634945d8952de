/*
 * Names and ready-made header lines for request configuration: domain names, URL schemes and
 * "Name:value" header strings.
 */
package com.rendator.support.constants.map;

public final class HttpHeaderMap {
    public static final String TEST = "TEST";
    public static final String NORMAL = "NORMAL";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String JIBZ = "JIBZ";
    public static final String ACTIVITY = "ACTIVITY";
    public static final String NEW_URL = "NEW_URL";


    /**
     * Each line joins a header name and a value with a colon and no space; for example,
     * HEADER_JIBZ is "Domain-Name:JIBZ".
     */
    public static final String HEADER_JIBZ = "Domain-Name:" + JIBZ;
    public static final String HEADER_ACTIVITY = "Domain-Name:" + ACTIVITY;
    public static final String HEADER_TEST = "Domain-Name:" + TEST;
    public static final String HEADER_NORMAL = "Domain-Name:" + NORMAL;
    public static final String HEADER_NEED_LOGIN = "Need-Login:needLogin";
    public static final String HEADER_NEW_URL = "Domain-Name:" + NEW_URL;
}
