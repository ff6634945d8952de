/*
 * Creates and drives the editor's floating window manager through reflection, so that class is
 * needed only at runtime. createManager returns null when AdhocLogger is disabled, when the class
 * is absent or when construction fails. addActivity and removeActivity do nothing for a null
 * manager, so callers can pass its result straight through.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import com.ixtario.ad.util.Logger2;

public class FloatWindowReflector {
    /**
     * The class is looked up by name on every call; Class.forName throws ClassNotFoundException
     * when it is not on the classpath.
     */
    private static Class loadManagerClass() throws ClassNotFoundException {
        return Class.forName("com.fentenor.editor.AdhocFloatWindowManager");
    }

    public static Object createManager(Context context) {
        if (!AdhocLogger.isEnabled()) {
            return null;
        }
        Object manager = null;

        Class mgrClass;
        try {
            mgrClass = loadManagerClass();
        } catch (ClassNotFoundException e) {
            // A missing class returns null without logging, unlike the failures below.
            return null;
        }

        try {
            // Needs a public constructor taking a Context; an exception thrown by that constructor
            // arrives wrapped in InvocationTargetException and is logged, leaving manager null.
            manager = mgrClass.getConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            Logger2.printException(e);
        } catch (InstantiationException e) {
            Logger2.printException(e);
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (InvocationTargetException e) {
            Logger2.printException(e);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
        return manager;
    }

    public static void addActivity(Object manager, Activity activity) {
        if (manager == null) {
            return;
        }

        try {
            // getMethod finds only public methods, so the manager must expose a public
            // add(Activity); any failure is logged and never reaches the caller.
            loadManagerClass().getMethod("add", Activity.class).invoke(manager, activity);
        } catch (ClassNotFoundException e) {
            Logger2.printException(e);
        } catch (NoSuchMethodException e) {
            Logger2.printException(e);
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (InvocationTargetException e) {
            Logger2.printException(e);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
    }

    public static void removeActivity(Object manager, Activity activity) {
        if (manager == null) {
            return;
        }

        try {
            loadManagerClass().getMethod("remove", Activity.class).invoke(manager, activity);
        } catch (ClassNotFoundException e) {
            Logger2.printException(e);
        } catch (NoSuchMethodException e) {
            Logger2.printException(e);
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (InvocationTargetException e) {
            Logger2.printException(e);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
    }
}
