/*
 * Holds one shared SessionManager, with a session timeout of 30 × 60 × 1000 = 1,800,000 ms and
 * start, last-active, scale and count fields, and exposes startSession, endSession and
 * onBackground as its lifecycle calls.
 */
package com.fentenor;

/**
 * Session 管理类
 */
public class SessionManager {
    /**
     * 超时时间（单位：毫秒）
     */
    private long timeoutMillis = 30 * 60 * 1000;

    /**
     * 数据存储相关
     */
    private long startTime = 0;
    private long lastActiveTime = 0;
    private float scale = 0;
    private int sessionCount = 0;

    /**
     * 单实例
     *
     * @return SessionManager 的单实例
     */
    public static SessionManager getInstance() {
        // The holder is the only source of the instance, since the constructor is private.
        return SessionManager.SingletonHolder.INSTANCE;
    }

    /**
     * 私有化构造函数，防止外部通过 new 方式创建 SessionManager
     */
    private SessionManager() {
    }

    public void startSession() {
    }

    public void endSession() {

    }

    public void onBackground() {
    }

    /**
     * 利用 Java 语言特性，实现线程安全的单实例
     */
    static class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();
    }
}
