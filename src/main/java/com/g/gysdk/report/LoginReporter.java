package com.g.gysdk.report;

import com.g.gysdk.util.LogUtil;

/**
 * Reports the outcome of a carrier login step (stand-in: the report server is not reached, the
 * report goes to the log).
 */
public class LoginReporter {

    /**
     * @param step    "preLogin" or "elogin"
     * @param vendor  carrier-login vendor, "jy"
     * @param status  the vendor's status, 200 on success
     * @param content the vendor's whole answer
     */
    public static void report(String step, String vendor, boolean success, int status, String content) {
        LogUtil.log("report " + step + "/" + vendor + " success=" + success + " status=" + status + " " + content);
    }
}
