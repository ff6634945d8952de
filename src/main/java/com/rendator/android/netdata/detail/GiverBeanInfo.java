package com.rendator.android.netdata.detail;

/**
 * The giver's info part of {@link GiverBean}; the response's fields here are read by no screen.
 */
public class GiverBeanInfo {
}
