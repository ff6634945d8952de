package com.fentenor;

/**
 * Authority and base uri of the SDK's preferences provider, set by AdhocConfig.initialize from the
 * app's package: "<package>.adhoc_provider".
 */
public class ProviderConfig {
    public static String authority;
    public static String contentUri;
}
