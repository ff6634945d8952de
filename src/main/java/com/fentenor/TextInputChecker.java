/*
 * Tells whether the design-library TextInputLayout class can be loaded, caching the result in a
 * volatile three-state field. Once state is set, calls just read it; the first call loads the
 * class once to set state and again for its return value. Load failures are logged and treated as
 * unavailable.
 */
package com.fentenor;

import com.ixtario.ad.util.Logger2;

/**
 * 检测 TextInputLayout 类是否可用的静态检测类
 *
 * @hide
 */
public class TextInputChecker {

    private static final int DEFAULT = 0;
    private static final int AVAILABLE = 1;
    private static final int UNSUPPORTED = 2;

    private static volatile int state = DEFAULT;

    public static boolean isTextInputAvailable() {
        switch (state) {
            case AVAILABLE:
                return true;
            case UNSUPPORTED:
                return false;
            case DEFAULT:
                initState();
                return checkTextInputClass();
        }
        return false;
    }

    private static void initState() {
        state = checkTextInputClass() ? AVAILABLE : UNSUPPORTED;
    }

    private static boolean checkTextInputClass() {
        try {
            Class.forName("android.support.design.widget.TextInputLayout");
            return true;
        } catch (Throwable ignored) {
            Logger2.logThrowable(ignored);
            return false;
        }
    }


}
