package com.rendator.support.modules.login;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** What the app sees on its next start: a fresh user center reading the stored session back. */
final class Session {

    private Session() {
    }

    static boolean loggedInAfterRestart() throws Exception {
        Constructor<?> c = Class.forName("com.rendator.support.data._UserCenter").getDeclaredConstructor();
        c.setAccessible(true);
        Object center = c.newInstance();
        Method isLogin = center.getClass().getMethod("isLogin");
        isLogin.setAccessible(true);
        return (Boolean) isLogin.invoke(center);
    }
}
