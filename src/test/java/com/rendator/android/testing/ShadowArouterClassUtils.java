/*
 * A Robolectric shadow replaces ARouter's ClassUtils lookup so that route discovery works on the
 * JVM. It collects the class names that sit directly in a package from every class-path root
 * holding it, whether a directory or a jar. Classes in subpackages are not included.
 */
package com.rendator.android.testing;

import android.content.Context;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's route discovery: on a device ARouter lists its generated route tables
 * by scanning the APK's dex files; on the JVM this lists the same classes from the class path.
 * Registered in robolectric.properties (with instrumentedPackages=com.alibaba.android.arouter.utils).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowArouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        String dir = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        // getResources returns every root containing the directory, so classes spread over build
        // output and jars are all found.
        Enumeration<URL> urls = ShadowArouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if ("file".equals(u.getProtocol())) {
                // list returns null when the URL is not a readable directory, which is treated as
                // empty.
                String[] files = new File(u.toURI()).list();
                for (String f : files == null ? new String[0] : files) {
                    // Dropping the six characters of ".class" turns "Foo.class" into "pkg.Foo".
                    if (f.endsWith(".class")) names.add(packageName + "." + f.substring(0, f.length() - 6));
                }
            } else if ("jar".equals(u.getProtocol())) {
                // try-with-resources closes the jar after its entries are read.
                try (JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // No further '/' after the prefix means the entry is directly in the
                        // package: with dir "a/b", "a/b/C.class" is kept and "a/b/c/D.class" is
                        // skipped.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        // Being a set, it lists a class found in several roots only once.
        return names;
    }
}
