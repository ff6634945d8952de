package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on fields and methods that the framework and the app keep private.
 */
public class ReflectUtils2 {

    /**
     * The field name declared by cls or one of its superclasses, made accessible.
     */
    public static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
        return getField(cls, name, null);
    }

    /**
     * Like getField(cls, name), but the search stops after the class named declaringClass (its
     * full or simple name), where the field is expected.
     */
    public static Field getField(Class<?> cls, String name, String declaringClass) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if (isNamed(c, declaringClass)) {
                    break;
                }
            }
        }
        throw new NoSuchFieldException(name + " in " + cls.getName());
    }

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(target);
    }

    public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The method name without parameters declared by cls or a superclass, searched up to the class
     * named declaringClass (full or simple name), made accessible; null when there is none.
     */
    public static Method findMethod(Class<?> cls, String name, String declaringClass) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                if (isNamed(c, declaringClass)) {
                    break;
                }
            }
        }
        return null;
    }

    private static boolean isNamed(Class<?> c, String name) {
        return name != null && (name.equals(c.getName()) || name.equals(c.getSimpleName()));
    }
}
