package com.rendator.common.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and conversions.
 */
public final class StringUtils {

    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    private static final Pattern DECIMAL = Pattern.compile("^[-+]?\\d*\\.\\d+$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    /**
     * "" for null, otherwise the string without surrounding whitespace.
     */
    public static String trimNull(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Digits only (optionally signed) and within the int range.
     */
    public static boolean isInteger(String s) {
        if (s == null || !INTEGER.matcher(s).matches()) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Digits only (optionally signed) and within the long range.
     */
    public static boolean isLong(String s) {
        if (s == null || !INTEGER.matcher(s).matches()) {
            return false;
        }
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A decimal number with a fractional part, such as "1.5" or "-.25".
     */
    public static boolean isDouble(String s) {
        return s != null && DECIMAL.matcher(s).matches();
    }

    public static boolean isBoolean(String s) {
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    /**
     * True for a finite value with no fractional part that fits an int, such as 3.0.
     */
    public static boolean isIntegerForDouble(Double d) {
        return d != null && !d.isInfinite() && d == Math.floor(d)
                && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE;
    }

    /**
     * Groups thousands: 1234567 gives "1,234,567".
     */
    public static String number2Currency(int number) {
        return new DecimalFormat("#,##0").format(number);
    }
}
