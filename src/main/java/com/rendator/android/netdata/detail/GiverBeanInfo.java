package com.rendator.android.netdata.detail;

import java.io.Serializable;

/**
 * The giver's info part of {@link GiverBean}; the response's fields here are read by no screen.
 */
public class GiverBeanInfo implements Serializable {
}
