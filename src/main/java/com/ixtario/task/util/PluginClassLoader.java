/*
 * Defines classes from .class files under a base directory and keeps one shared loader instance.
 * create reuses that instance only while the base path and the set of class names stay the same;
 * otherwise it builds a new loader, which defines every named class up front in preload. loadClass
 * answers listed names only from classes this loader has defined, and delegates every other name
 * to the system class loader.
 */
package com.ixtario.task.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

class PluginClassLoader extends ClassLoader {
    private String basePath;
    private HashSet<String> ownClassNames;

    public PluginClassLoader(String basePath, String[] classNames) throws IOException {
        this.basePath = basePath;
        ownClassNames = new HashSet<>();
        preload(classNames);
    }


    private static PluginClassLoader instance;

    /**
     * The static instance is read and replaced without locking. If preload throws IOException, the
     * trace is printed and null is returned and stored, so the next call tries again.
     */
    public static PluginClassLoader create(String basePath, String[] classNames) {
        if (instance == null
                || !(instance.basePath.equals(basePath) && sameNames(instance.ownClassNames, classNames))) {
            try {
                instance = new PluginClassLoader(basePath, classNames);
            } catch (IOException ex) {
                ex.printStackTrace();
                instance = null;
            }
        }
        return instance;
    }

    private Class<?> defineFromFile(String className) throws IOException {
        StringBuffer path = new StringBuffer(basePath);
        // For example, base path "base" and name "a.b.C" give "base/a/b/C.class" when the
        // separator is '/'.
        String classPath = className.replace('.', File.separatorChar) + ".class";
        File file = new File(path.append(File.separator + classPath).toString());

        return defineFromStream(className, new FileInputStream(file), file.length());
    }

    private Class<?> defineFromStream(String className, InputStream in, long length) throws IOException {
        // Okio reads the whole stream into memory. Closing the buffered source also closes the
        // FileInputStream.
        okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(in));
        byte[] bodyBytes = source.readByteArray();
        source.close();
        return defineClass(className, bodyBytes, 0, bodyBytes.length);
    }

    private void preload(String[] classNames) throws IOException {
        for (int i = 0; i < classNames.length; i++) {
            defineFromFile(classNames[i]);
            // A name is recorded only after its class is defined, so a failing class makes the
            // constructor throw before the loader is used.
            ownClassNames.add(classNames[i]);
        }
    }

    private static boolean sameNames(HashSet<String> names, String[] classNames) {
        // Checks set equality: the sizes must match and every array name must be in the set.
        if (names.size() != classNames.length) {
            return false;
        }
        for (int i = 0; i < classNames.length; i++) {
            if (!names.contains(classNames[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class clazz = findLoadedClass(className);
        // A listed name is never delegated; if findLoadedClass does not have it,
        // ClassNotFoundException follows.
        if (!ownClassNames.contains(className)) {
            if (clazz == null) {
                clazz = getSystemClassLoader().loadClass(className);
            }
        }
        if (clazz == null) {
            throw new ClassNotFoundException(className);
        }
        if (resolve) {
            resolveClass(clazz);
        }
        return clazz;
    }
}
