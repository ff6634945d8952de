// Stand-in for the Tencent location SDK's TencentLocation (location service not available here).
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getDistrict();
}
