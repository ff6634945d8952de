// Stand-in for Tencent COS Region (cosxml not served here).
package com.tencent.cos.xml.common;

public enum Region {
    AP_Shanghai("ap-shanghai");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
