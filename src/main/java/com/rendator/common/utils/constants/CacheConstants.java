/*
 * Time-unit lengths expressed in seconds: second, minute, hour and day.
 */
package com.rendator.common.utils.constants;

public interface CacheConstants {
    int SEC = 1;

    int MIN = 60;

    int HOUR = 3600;

    int DAY = 86400;
}
