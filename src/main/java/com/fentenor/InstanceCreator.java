package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates an object of a class without running any of its constructors (its fields are then
 * copied in by ObjectCopier), through sun.misc.Unsafe.allocateInstance, which both Android and
 * the JVM have.
 */
public class InstanceCreator {
    private static InstanceCreator instance;

    private final Object unsafe;
    private final Method allocateInstance;

    private InstanceCreator() throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException,
            IllegalAccessException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        unsafe = field.get(null);
        allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
    }

    public static synchronized InstanceCreator getInstance() throws ClassNotFoundException, NoSuchFieldException,
            NoSuchMethodException, IllegalAccessException {
        if (instance == null) {
            instance = new InstanceCreator();
        }
        return instance;
    }

    public Object newInstance(Class<?> clazz) throws IllegalAccessException, InvocationTargetException {
        return allocateInstance.invoke(unsafe, clazz);
    }
}
