/*
 * Returns the Wi-Fi MAC address by a method chosen from the API level: WifiInfo below 23, the
 * wlan0 sysfs file on 23, and the wlan0 NetworkInterface from 24 up. Each path falls back to the
 * placeholder 02:00:00:00:00:00. The exception is readNetworkInterfaceMac, which returns "" when
 * wlan0 has no hardware address. getWifiMac and readNetworkInterfaceMac return uppercase text,
 * while the sysfs value is returned as read.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MacAddressUtil {
    /**
     * 读取wlan0的Mac
     * @return wlan0的地址
     */
    private static String  readWlan0Address(){
            // If the file cannot be opened or is empty, the placeholder is kept.
            String address="02:00:00:00:00:00";
            BufferedReader bufferedReader=null;
            try {
                // The first line of the file is used as is, with no case change or format check.
                bufferedReader=new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                String line=bufferedReader.readLine();
                if (line!=null) {
                    address=line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader!=null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return address;
    }

    private static String cachedMac;

    /**
     * 读取手机的Mac地址
     * @param context 上下文
     * @return Mac地址
     */
    public static  String getMacAddress(Context context){

        // A non-null cachedMac skips the whole lookup.
        if (cachedMac != null){
            return cachedMac;
        }
        // Every branch below overwrites this value, because the three conditions together cover
        // all API levels.
        String macAddress="02:00:00:00:00:00";

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            macAddress= getWifiMac(context);
        }else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M&&Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            macAddress= readWlan0Address();
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            macAddress=readNetworkInterfaceMac();
        }
        return macAddress;
    }
    private static String readNetworkInterfaceMac(){
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0, ignoring case, is used. If no such interface
                // exists, the loop ends and the placeholder is returned.
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac)
                    buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
    /**
     * 获取wifi Mac,如果返回<b>02:00:00:00:00:00</b>则无权限获取
     * @param context 上下文
     * @return wifi Mac address
     */
    private static String getWifiMac(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo wifiInfo = null;
        try {
            // An exception here is swallowed and treated like a null result.
            wifiInfo = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (wifiInfo == null) {
            return "02:00:00:00:00:00";
        }
        String address = wifiInfo.getMacAddress();
        // Locale.ENGLISH keeps the case mapping independent of the device locale. A null or empty
        // address gives the placeholder.
        if (TextUtils.isEmpty(address)) {
            return "02:00:00:00:00:00";
        }
        return address.toUpperCase(Locale.ENGLISH);
    }
}
