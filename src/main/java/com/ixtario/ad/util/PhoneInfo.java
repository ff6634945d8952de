/*
 * Reads device identifiers (the IMEI for each SIM slot, and the MEID), with fallbacks that depend
 * on the API level and on what the device exposes. On API 26 and up, getImei tries
 * TelephonyManager.getImei for each slot and accepts a value only if countDigits gives 15 to 17
 * digits. Otherwise it falls back to getImeiFallback, which, like getImei2 and getMeid, first
 * checks that TelephonyManager declares getPhoneCount and then reads from getImeiMap. getImeiMap
 * reads radio system properties by reflection and fills the gaps from getDeviceId for each slot.
 * Without READ_PHONE_STATE the string getters return empty strings.
 */
package com.ixtario.ad.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneInfo {

    /**
     * 计算imei有效位数
     */
    static int countDigits(String iImei) {
        // Counts the decimal digits of the trimmed string by repeated division, so
        // "123456789012345" gives 15. Leading zeros are not counted ("0012" gives 2), zero or
        // negative values give 0, and non-numeric text or a value beyond the Long range gives 0
        // through NumberFormatException. Callers must pass a non-null string, since trim is called
        // before the try can help.
        int iRet = 0;
        try {
            if (iImei.trim().isEmpty()) {
                return iRet;
            }
            Long iCount = Long.parseLong(iImei.trim());
            while (iCount > 0) {
                iRet++;
                iCount = iCount / 10;
            }
        } catch (NumberFormatException exp) {
            return 0;
        }
        return iRet;
    }

    /**
     * 获取IMEI[imei1,imei2,meid]
     */
    static Map<String, String> getImeiMap(final Context iCtx) {
        Map<String, String> iRetMap = new HashMap<>();
        TelephonyManager tm = (TelephonyManager) iCtx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission an empty map comes back, so readers find no keys.
        if (ActivityCompat.checkSelfPermission(iCtx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return iRetMap;
        }

        try {
            Class<?> myClass = Class.forName("android.os.SystemProperties");
            Method get = myClass.getMethod("get", String.class, String.class);
            // ril.gsm.imei is treated as a comma-separated pair, first slot then second. meid is
            // stored even when its property is empty, because the default passed to get is an
            // empty string.
            String IMEI_1 = (String) get.invoke(null, "ril.gsm.imei", "");
            String meid = (String) get.invoke(null, "ril.cdma.meid", "");
            iRetMap.put("meid", meid);
            final String iImei1;
            final String iImei2;
            if (!Util.isEmpty(IMEI_1)) {
                String parts[] = IMEI_1.split(",");
                // With a non-empty first part, imei1 comes from that part, and imei2 comes from
                // the second part or, on API 23 and up, from getDeviceId(1). Below API 23 the map
                // stops at meid and imei1. With an empty first part, both slots come from
                // getDeviceId on API 23 and up.
                if ((parts.length > 0) && !Util.isEmpty(parts[0])) {
                    iImei1 = parts[0];
                    iRetMap.put("imei1", iImei1);
                    if ((parts.length > 1) && !Util.isEmpty(parts[1])) {
                        iImei2 = parts[1];
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            return iRetMap;
                        }
                        iImei2 = tm.getDeviceId(1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return iRetMap;
                    }
                    iImei1=tm.getDeviceId(0);
                    iRetMap.put("imei1",iImei1);
                    iImei2 = tm.getDeviceId(1);
                }
                // imei2 can be stored as null here when getDeviceId(1) returns null, which is why
                // readers check the value as well as the key.
                iRetMap.put("imei2", iImei2);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return iRetMap;
                }
                iImei1 = tm.getDeviceId(0);
                iRetMap.put("imei1", iImei1);
                iImei2 = tm.getDeviceId(1);
                iRetMap.put("imei2", iImei2);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return iRetMap;
    }

    /**
     * 获取IMEI
     */
    static String getImei(final Context iCtx) {
        String iRetImei = "";

        if (ActivityCompat.checkSelfPermission(iCtx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return iRetImei;
        }

        TelephonyManager iTfm = (TelephonyManager) iCtx.getSystemService(Context.TELEPHONY_SERVICE);
        // Below API 21 the single getDeviceId value is returned directly, with no digit check and
        // no fallback. API 21 to 25 skips straight to getImeiFallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iRetImei = iTfm.getDeviceId();
            return (iRetImei == null) ? "" : iRetImei;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            iRetImei = iTfm.getImei(0);
            iRetImei = (iRetImei == null) ? "" : iRetImei;

            int iCount = countDigits(iRetImei);
            // An empty or non-numeric value counts as 0 digits, so it moves on to slot 1 and then
            // to the fallback.
            if (iCount >= 15 && iCount <= 17) {
                return iRetImei;
            } else {
                iRetImei = iTfm.getImei(1);
                iRetImei = (iRetImei == null) ? "" : iRetImei;
                iCount = countDigits(iRetImei);
                if (iCount >= 15 && iCount <= 17) {
                    return iRetImei;
                }
            }

        }
        // Reached on API 21 to 25, or on API 26 and up when neither slot had a value of valid
        // length.
        iRetImei = getImeiFallback(iCtx);

        return (iRetImei == null) ? "" : iRetImei;
    }

    private static String getImeiFallback(final Context iCtx) {
        try {
            boolean iSupport = false;
            TelephonyManager mTelephonyManager = (TelephonyManager) iCtx.getSystemService(Context.TELEPHONY_SERVICE);
            Method[] methods = mTelephonyManager.getClass().getDeclaredMethods();
            for (Method mt : methods) {
                // Only the presence of a method named getPhoneCount on the runtime
                // TelephonyManager class is checked, not its result. getDeclaredMethods does not
                // include inherited methods.
                if (mt.getName().equals("getPhoneCount")) {
                    iSupport = true;
                    break;
                }
            }
            if (!iSupport) return "";
            String iImei = "";
            Map<String, String> iImeiMap = getImeiMap(iCtx);
            if (iImeiMap.containsKey("imei1") && (null != iImeiMap.get("imei1")))
                iImei = iImeiMap.get("imei1");
            int iCount = countDigits(iImei);
            // A valid imei1 wins. Otherwise imei2 is returned without a digit check, or an empty
            // string if it is absent.
            if (iCount >= 15 && iCount <= 17) {
                return (iImei == null) ? "" : iImei;
            } else {
                if (iImeiMap.containsKey("imei2") && (null != iImeiMap.get("imei2")))
                    iImei = iImeiMap.get("imei2");
                else
                    iImei = "";
            }
            return (iImei == null) ? "" : iImei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取imei2[api 21]
     */
    @SuppressLint("NewApi")
    String getImei2(final Context iCtx) {
        boolean iSupport = false;
        String iImei = "";
        // Returns only the second-slot value from getImeiMap, on API 21 and up and only when
        // getPhoneCount is declared. Any reflection failure returns an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return iImei;
        }
        try {
            List<String> supportedList = new ArrayList<>();
            if (supportedList != null) {
                TelephonyManager mTelephonyManager = (TelephonyManager) iCtx.getSystemService(Context.TELEPHONY_SERVICE);
                Method[] methods = mTelephonyManager != null ? mTelephonyManager.getClass().getDeclaredMethods() : null;
                if (null != methods) {
                    for (Method mt : methods) {
                        if (mt.getName().equals("getPhoneCount")) {
                            iSupport = true;
                            break;
                        }
                    }
                }
            }
            if (!iSupport) return iImei;
            Map<String, String> iImeiMap = getImeiMap(iCtx);
            if (iImeiMap.containsKey("imei2") && (null != iImeiMap.get("imei2")))
                iImei = iImeiMap.get("imei2");
        } catch (Exception e) {
            return iImei;
        }
        return iImei;
    }

    /**
     * meid(api 21)
     */
    String getMeid(final Context iCtx) {
        String iMeid = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return iMeid;
        }
        boolean iSupport = false;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) iCtx.getSystemService(Context.TELEPHONY_SERVICE);
            Method[] methods = mTelephonyManager != null ? mTelephonyManager.getClass().getDeclaredMethods() : null;
            if (null != methods) {
                for (Method mt : methods) {
                    mt.setAccessible(true);
                    if (mt.getName().equals("getPhoneCount")) {
                        iSupport = true;
                        break;
                    }
                }
            }
            // Returns the meid entry of getImeiMap, which is the raw ril.cdma.meid property and
            // can be empty.
            if (!iSupport) return iMeid;
            Map<String, String> iImeiMap = getImeiMap(iCtx);
            if (iImeiMap.containsKey("meid") && (null != iImeiMap.get("meid")))
                iMeid = iImeiMap.get("meid");
        } catch (Exception e) {
            return iMeid;
        }
        return iMeid;
    }
}
