package com.ixtario.ad.util;

/**
 * 服务器时间接口（gettime）的返回：{@link #c c} 状态码，0 为成功；{@link #t t} 服务器时间，单位秒。
 */
class Time {
    int c = -1;
    long t = 0;
}
