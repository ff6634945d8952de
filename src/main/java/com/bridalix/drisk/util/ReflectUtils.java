package com.bridalix.drisk.util;

import java.lang.reflect.Method;

/**
 * Reflective calls that never throw: a missing class or method, or a failing call, gives null.
 */
public class ReflectUtils {

	/**
	 * Calls a method declared by the class itself, public or not.
	 */
	public static Object invokeDeclaredMethod(Class<?> clazz, String methodName, Object target, Class[] types, Object[] args) {
		try {
			Method method = clazz.getDeclaredMethod(methodName, types);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object invokeDeclaredMethod(String className, String methodName, Object target, Class[] types, Object[] args) {
		try {
			return invokeDeclaredMethod(Class.forName(className), methodName, target, types, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
		return invokeDeclaredMethod(className, methodName, null, types, args);
	}

	/**
	 * Calls a public method, inherited ones included.
	 */
	public static Object invokeMethod(String className, String methodName, Object target, Class[] types, Object[] args) {
		try {
			Method method = Class.forName(className).getMethod(methodName, types);
			return method.invoke(target, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
