/*
 * Callbacks for network loss and for switching to a Wi-Fi or mobile connection.
 */
package com.rendator.common.manager.network;

public interface IOnNetworkStateChangedListener {
    /**
     * 网络断开
     */
    void onDisconnected();
    /**
     * 网络连接：wifi
     */
    void onChangeToWifi();
    /**
     * 网络连接：mobile
     */
    void onChangeToMobile();
}
