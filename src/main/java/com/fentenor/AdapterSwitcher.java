/*
 * Replaces an AbsListView's adapter with a generated subclass of that adapter's class whose
 * getView is delegated to an AbsListAdapterInterceptor. swizzleListViewAdapter builds the subclass
 * with Byte Buddy, creates an instance and copies all fields from the original into it, records it
 * against the activity, and installs it. A data observer on the original adapter copies its fields
 * into the installed proxy again each time the original reports a change. Proxies stay in a static
 * map keyed by the activity's class name and identity until releaseProxies clears them.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.fentenor.elrito.AdhocTracker;

import net.bytebuddy.ClassFileVersion;
import net.bytebuddy.android.AndroidClassLoadingStrategy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import com.ixtario.ad.util.Logger2;

public class AdapterSwitcher {


     /**
      * Holds one factory that makes a wrapping Android class-loading strategy for a given
      * directory; the dex files it writes are placed there.
      */
     public interface StrategyFactory {
         public class DirStrategyFactory implements StrategyFactory {

             public AndroidClassLoadingStrategy create(File tempDir) {
                 return new AndroidClassLoadingStrategy.Wrapping(tempDir);
             }
         }

     }
    /**
     * Key is the class name and identity of the object passed to registerProxy, which is the
     * activity in swizzleListViewAdapter. Proxies stay referenced here until releaseProxies runs for
     * that same object.
     */
    private static HashMap<String, ArrayList<Object>> proxiesByClassName = new HashMap<String, ArrayList<Object>>();


    /**
     * Looks up a string resource by name in the package of AdhocTracker.sAdhocContext; the id is
     * used as the view tag key under which the original adapter is kept. That context must be set
     * before this runs.
     */
    public static int getSwitchTagId() {
        return  AdhocTracker.sAdhocContext.getResources().getIdentifier("adhoc_tester_editor_in", "string", AdhocTracker.sAdhocContext.getPackageName());
    }



    /**
     * Uses a private app directory named by the string literal; getDir creates it when it is
     * missing.
     */
    private static ClassLoadingStrategy createClassLoadingStrategy(Activity activity) {
        File startDir = activity.getDir("ElriToClassDir", Context.MODE_PRIVATE);
        StrategyFactory.DirStrategyFactory dirStrategyFactory = new StrategyFactory.DirStrategyFactory();
        return dirStrategyFactory.create(startDir);
    }

    public static void swizzleListViewAdapter(final Activity activity, final AbsListView listView, RenderConfig absListBean) {
        try {
            // Also stops when the list holds no adapter or a final adapter class, since no
            // subclass can be made.
            if (isProxyAdapter(listView)) {
                return;
            }
            ListAdapter adapter = listView.getAdapter();

            // Registered on the original adapter. When the original changes, its fields are copied
            // into whatever adapter the list now holds, so the proxy shows the new data. The copy
            // runs only when isProxyAdapter says the current adapter qualifies.
            final DataSetObserver observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    Logger2.logLongError("AbsListAdapterSwitcher", "onChanged -------- ");
                    if (isProxyAdapter(listView)) {
                        Logger2.logLongError("AbsListAdapterSwitcher", "isProxyAdapter -------- object is null");
                        ObjectCopier copier = new ObjectCopier();
                        copier.copyFields(adapter, listView.getAdapter());
                    } else {
                        Logger2.logLongError("AbsListAdapterSwitcher", "isProxyAdapter -------- object is not null");
                    }
                }
            };

            ClassLoadingStrategy strategy = createClassLoadingStrategy(activity);
            if (strategy == null) {
                Logger2.logWarning("Can not create an AndroidClassLoadingStrategy.");
                return;
            }
            AbsListAdapterInterceptor interceptor = new AbsListAdapterInterceptor(adapter);
            interceptor.setAbsListBean(absListBean);
            // generate a subclass of the adapter whose getView goes to the interceptor
            Class<?> clazz = new SubclassFactory(ClassFileVersion.JAVA_V6).
                    subclass(adapter.getClass()).
                    method(ElementMatchers.named("getView")).
                    intercept(MethodDelegation.to(interceptor)).
                    make().
                    load(activity.getClass().getClassLoader(), strategy).
                    getLoaded();
            ObjectCopier objectCopier = new ObjectCopier();
            // The new instance gets every field of the original, including those of its
            // superclasses, by shallow reference, so both adapters share the same lists and
            // objects.
            android.widget.ListAdapter proxyAdapter = (android.widget.ListAdapter) objectCopier.createAndCopy(clazz, adapter);
            Logger2.logLongError("runable", "switch adapter abslist");
            // proxyAdapter is null when ObjectCopier could not create the instance; then the list
            // keeps its original adapter and no observer is added.
            if (proxyAdapter != null) {
                registerProxy(proxyAdapter, activity);
                ClickTagResolver.replaceAdapter(listView, proxyAdapter);
                adapter.registerDataSetObserver(observer);
                // Keeps the original adapter reachable from the list view under the resource id
                // from getSwitchTagId.
                listView.setTag(getSwitchTagId(), adapter);
                Logger2.logLongError("AbsListAdapterSwitcher", "swizzleListViewAdapter -------- 11111");
            }


        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }



    /**
     * Releases only the proxies registered for this object. Fields whose names start with
     * "delegate$" are nulled, then the list is emptied and its entry removed.
     */
    public static void releaseProxies(Object object) {
        // Removing the entry first means a second call for the same object finds nothing and
        // returns early.
        if (object == null) return;
        ArrayList<Object> proxies = proxiesByClassName.remove(keyOf(object));
        if (proxies == null) {
            return;
        }
        for (int i = 0; i < proxies.size(); i++) {
            Object proxy = proxies.get(i);
            Class<?> cls = proxy.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                // Only fields declared directly on the proxy's own class are checked;
                // getDeclaredFields does not include inherited ones.
                if (field.getName().startsWith("delegate$")) {
                    try {
                        ReflectUtils2.writeField(field, proxy, null);
                        Logger2.logInfo("release success!!!");
                    } catch (Throwable e) {
                        Logger2.logThrowable(e);
                    }
                }
            }
        }
        for (int i = proxies.size() - 1; i >= 0; i--) {
            proxies.remove(i);
        }
    }

    /**
     * Several proxies can build up under one key when more than one list in the same activity is
     * switched.
     */
    private static void registerProxy(Object proxyAdapter, Object object) {
        if (object == null) return;
        ArrayList<Object> proxies =
                AdapterSwitcher.proxiesByClassName.get(keyOf(object));
        if (proxies == null) {
            proxies = new ArrayList<Object>();
            AdapterSwitcher.proxiesByClassName.put(keyOf(object), proxies);
        }
        proxies.add(proxyAdapter);
    }

    /**
     * Joins the class name and the hex identity hash. For example, an activity of class
     * MainActivity with identity hash 31 gives "MainActivity@1f" after its package prefix.
     */
    private static String keyOf(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    // also true when the adapter is missing or cannot be subclassed
    public static boolean isProxyAdapter(AbsListView listView) {
        Logger2.logLongError("runable", "check is ProxyAdapter");
        ListAdapter adapter = listView.getAdapter();
        boolean haveFinal = false;
        if (adapter != null) {
            haveFinal = Modifier.isFinal(adapter.getClass().getModifiers());
            if (haveFinal) {
                Logger2.logWarning("have final AdapterClass ");
            }
        }

        // Returns true for any of these cases: no adapter, a final class, a class name containing
        // "AdhocDC", or the platform preference adapter.
        if (adapter == null || haveFinal || adapter.getClass().getName().contains("AdhocDC") || adapter.getClass().getName().equals("android.preference.PreferenceGroupAdapter")) {
            return true;
        }
        return false;
    }
}
