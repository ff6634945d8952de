package com.g.gysdk;

/**
 * Answer of an SDK call: code (30000 for a finished login step, 1xxxx/3xxxx for failures) and msg,
 * a JSON text for successes and most failures.
 */
public class GYResponse {
    private String gyuid;
    private boolean success;
    private int code;
    private String msg;

    public GYResponse(String gyuid, boolean success, int code, String msg) {
        this.gyuid = gyuid;
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{gyuid='" + gyuid + "', success=" + success + ", code=" + code + ", msg='" + msg + "'}";
    }
}
