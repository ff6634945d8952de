/*
 * Reads telephony identifiers (an IMEI per SIM slot and the MEID), with fallbacks chosen by API
 * level. getDeviceIds is the shared source: after the READ_PHONE_STATE check it reads radio
 * properties through the hidden SystemProperties.get by reflection, then falls back to
 * TelephonyManager.getDeviceId per slot on API 23 and up. getImei prefers TelephonyManager values
 * that countDigits finds to be 15 to 17 digits long, and otherwise uses getValidImei.
 * getValidImei, getImei2 and getMeid consult getDeviceIds only when the TelephonyManager class
 * declares getPhoneCount. Most failures end in an empty string or a partly filled map rather than
 * an exception.
 */
package com.ixtario.task.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceIdUtil {

    /**
     * 统计数字串的位数，无法解析时返回0
     */
    static int countDigits(String value) {
        // Parses the trimmed text as a long and counts how often it divides by ten, e.g.
        // "123456789012345" gives 15 and "012" gives 2. Zero, a negative number, inner spaces,
        // letters or more digits than a long holds all give 0. A null value throws
        // NullPointerException, which is not caught, so callers map null to "" first.
        try {
            if (value.trim().isEmpty()) {
                return 0;
            }
            Long number = Long.parseLong(value.trim());
            int digits = 0;
            while (number > 0L) {
                number = number / 10L;
                digits++;
            }
            return digits;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns an empty map when READ_PHONE_STATE is not granted. Otherwise the map may hold
     * "meid", "imei1" and "imei2", and any of these values may be null or empty.
     */
    static Map<String, String> getDeviceIds(Context context) {
        Map<String, String> deviceIdMap = new HashMap<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return deviceIdMap;
        }
        try {
            // SystemProperties is not public API, so get(key, default) is looked up by reflection.
            // An exception here or in any later call goes to TaskLogger.logError, and the map
            // filled so far is returned.
            Method getMethod = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class, String.class});
            // This property may hold both IMEIs separated by a comma, e.g. "A,B" gives imei1 A and
            // imei2 B.
            String imeiValue = (String) getMethod.invoke(null, new Object[]{"ril.gsm.imei", ""});
            // meid is stored even when the property is empty.
            String meid = (String) getMethod.invoke(null, new Object[]{"ril.cdma.meid", ""});
            deviceIdMap.put("meid", meid);
            String imei2;
            if (!Util.isEmpty(imeiValue)) {
                String[] imeiArray = imeiValue.split(",");
                if (imeiArray.length > 0 && !Util.isEmpty(imeiArray[0])) {
                    deviceIdMap.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1 && !Util.isEmpty(imeiArray[1])) {
                        imei2 = imeiArray[1];
                    } else {
                        // Below API 23, getDeviceId(int) is not available, so the method returns
                        // with imei1 set and imei2 absent.
                        if (Build.VERSION.SDK_INT < 23) {
                            return deviceIdMap;
                        }
                        imei2 = telephonyManager.getDeviceId(1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 23) {
                        return deviceIdMap;
                    }
                    // The property had no usable first entry, so both slots are read from
                    // TelephonyManager.
                    deviceIdMap.put("imei1", telephonyManager.getDeviceId(0));
                    imei2 = telephonyManager.getDeviceId(1);
                }
            } else {
                if (Build.VERSION.SDK_INT < 23) {
                    return deviceIdMap;
                }
                deviceIdMap.put("imei1", telephonyManager.getDeviceId(0));
                imei2 = telephonyManager.getDeviceId(1);
            }
            // Reached only when the property supplied a second entry or the API level is 23 or
            // higher.
            deviceIdMap.put("imei2", imei2);
        } catch (Exception e) {
            TaskLogger.logError(e, new Object[0]);
        }
        return deviceIdMap;
    }

    /**
     * Chooses the source by API level: below 21 the single-slot getDeviceId, 21 to 25
     * getValidImei, 26 and up getImei per slot. Every path maps null to "", so the method never
     * returns null.
     */
    static String getImei(Context context) {
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String imei;
        if (Build.VERSION.SDK_INT < 21) {
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            return imei;
        } else if (Build.VERSION.SDK_INT < 26) {
            imei = getValidImei(context);
            return imei == null ? "" : imei;
        } else {
            String imeiValue1 = telephonyManager.getImei(0);
            int size = countDigits(imeiValue1 == null ? "" : imeiValue1);
            // A 15 to 17 digit value from slot 0, else from slot 1, is returned directly; anything
            // else goes through getValidImei.
            if (size >= 15 && size <= 17) {
                if (imeiValue1 == null) {
                    imeiValue1 = "";
                }
                return imeiValue1;
            }
            String imeiValue2 = telephonyManager.getImei(1);
            size = countDigits(imeiValue2 == null ? "" : imeiValue2);
            if (size >= 15 && size <= 17) {
                return imeiValue2;
            }
            imeiValue1 = getValidImei(context);
            return imeiValue1 == null ? "" : imeiValue1;
        }
    }

    /**
     * Uses getDeviceIds only when TelephonyManager declares getPhoneCount. It returns imei1 if it
     * counts 15 to 17 digits. Otherwise it returns imei2 as stored, with no digit check, or "" if
     * imei2 is missing. For example, imei1 "" and imei2 "12" returns "12". Any exception gives "".
     */
    private static String getValidImei(Context context) {
        String imeiValue2;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            boolean getPhoneCountMethod = false;
            // getDeclaredMethods sees only methods declared by the runtime class itself, not
            // inherited ones, so the result depends on which TelephonyManager subclass the device
            // returns.
            for (Method method : telephonyManager.getClass().getDeclaredMethods()) {
                if (method.getName().equals("getPhoneCount")) {
                    getPhoneCountMethod = true;
                    break;
                }
            }
            if (!getPhoneCountMethod) {
                return "";
            }
            String imeiValue1 = "";
            Map<String, String> ids = getDeviceIds(context);
            if (ids.containsKey("imei1") && ids.get("imei1") != null) {
                imeiValue1 = ids.get("imei1");
            }
            int size = countDigits(imeiValue1 == null ? "" : imeiValue1);
            if (size < 15 || size > 17) {
                if (ids.containsKey("imei2")) {
                    if (ids.get("imei2") != null) {
                        imeiValue2 = ids.get("imei2");
                        return imeiValue2;
                    }
                }
                imeiValue2 = "";
                return imeiValue2;
            } else {
                if (imeiValue1 == null) {
                    imeiValue2 = "";
                } else {
                    imeiValue2 = imeiValue1;
                }
                return imeiValue2;
            }
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"NewApi"})
    String getImei2(Context context) {
        if (Build.VERSION.SDK_INT < 21)
            return "";
        try {
            List<String> fields = new ArrayList<>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");


            boolean multiInserted = false;
            if (tm != null) {
                Method methods[] = tm.getClass().getDeclaredMethods();
                for (Method m : methods)
                    if (m.getName().equals("getPhoneCount")) {
                        multiInserted = true;
                        break;
                    }
            }
            if (multiInserted) {
                String imeiValue1 = "";
                Map<String, String> ids = getDeviceIds(context);
                if ((ids.containsKey("imei2")) && (ids.get("imei2") != null))
                    imeiValue1 = ids.get("imei2");
                return imeiValue1;
            }
            return "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Uses the same getPhoneCount gate as getImei2 but returns the "meid" entry. getDeviceIds
     * fills that entry from the cdma property whenever permission is granted and reflection
     * succeeds.
     */
    String getMeid(Context context) {
        if (Build.VERSION.SDK_INT < 21)
            return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");

            boolean multiInserted = false;
            if (tm != null) {
                Method methods[] = tm.getClass().getDeclaredMethods();
                for (Method method : methods) {
                    // setAccessible is applied to each method scanned, up to and including the
                    // match.
                    method.setAccessible(true);
                    if (method.getName().equals("getPhoneCount")) {
                        multiInserted = true;
                        break;
                    }
                }
            }

            if (multiInserted) {
                String meidValue = "";
                Map<String, String> ids = getDeviceIds(context);
                if (ids.containsKey("meid") && ids.get("meid") != null)
                    meidValue = ids.get("meid");
                return meidValue;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
