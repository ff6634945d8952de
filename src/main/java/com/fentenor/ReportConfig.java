package com.fentenor;

/**
 * How the SDK reports its data, as AdhocConfig set it: only over Wi-Fi, and at once on start.
 */
public class ReportConfig {
    private static volatile boolean wifiReport;
    private static volatile boolean reportImmediately;

    public static void setWifiReport(boolean wifiReport) {
        ReportConfig.wifiReport = wifiReport;
    }

    public static void setReportImmediately(boolean reportImmediately) {
        ReportConfig.reportImmediately = reportImmediately;
    }
}
