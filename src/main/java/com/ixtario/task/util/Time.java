package com.ixtario.task.util;

/**
 * Reply of the gettime call: c is the result code (0 on success), t the server time in seconds.
 */
class Time {
    Long c = -1L;
    long t;
}
