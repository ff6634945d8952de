/*
 * Builds request addresses by appending an endpoint name to a mutable static base, which
 * useDebugUrl switches to the debug host.
 */
package com.ixtario.task.util;

public class UrlConfig {
    private static String baseUrl = Constants.BASE_URL + Constants.SDK_PATH;

    private String sdkVersion;
    private String sdkToken;

    public static String buildUrl(String path) {
        return baseUrl + path;
    }

    public static void useDebugUrl() {
        baseUrl = Constants.DEBUG_BASE_URL + Constants.SDK_PATH;
    }

}
