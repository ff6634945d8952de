package com.fentenor;

import java.lang.reflect.Proxy;
import com.ixtario.ad.util.Logger2;

/**
 * Puts a WindowManagerInvocationHandler between the process's window session and the window
 * server, so the SDK sees windows drawn and removed (dialogs, popups) and renders them too.
 */
public class HookInstaller {
    private static boolean installed;

    /**
     * Once per process; windows created afterwards use the hooked session. Failures are logged.
     */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object session = globalClass.getMethod("getWindowSession").invoke(null);
            if (session == null || Proxy.isProxyClass(session.getClass())
                    && Proxy.getInvocationHandler(session) instanceof WindowManagerInvocationHandler) {
                return;
            }
            Class<?> sessionInterface = Class.forName("android.view.IWindowSession");
            Object proxy = Proxy.newProxyInstance(sessionInterface.getClassLoader(),
                    new Class[]{sessionInterface}, new WindowManagerInvocationHandler(session));
            ReflectUtils2.writeField(ReflectUtils2.getField(globalClass, "sWindowSession"), null, proxy);
            installed = true;
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }
}
