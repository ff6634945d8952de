/*
 * Replaces a RecyclerView's adapter with a Byte Buddy subclass whose onBindViewHolder is delegated
 * to a RecyclerAdapterInterceptor. swizzle reads the current adapter from the private mAdapter
 * field and skips views whose adapter cannot or need not be proxied. It then builds the subclass
 * in an app-private directory, copies the old adapter's fields into a new instance and installs it
 * through ClickTagResolver.replaceAdapter. Each proxy is recorded in a static map keyed by the
 * activity's identity, and release later clears the "delegate$" fields of those proxies.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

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

public class RecyclerAdapterSwitcher {

    /**
     * The interface declares no methods; its nested default factory hands the given directory to
     * Byte Buddy's Android wrapping strategy, which loads generated classes through a class loader
     * built on that directory.
     */
    interface ClassLoaderFactory {

        class DefaultClassLoaderFactory implements ClassLoaderFactory {
            public AndroidClassLoadingStrategy createLoader(File file) {
                return new AndroidClassLoadingStrategy.Wrapping(file);
            }
        }
    }

    /**
     * Maps keyOf(activity) to the proxy adapters registered for that activity; an entry stays
     * until release is called with the same activity object.
     */
    private static HashMap<String, ArrayList<Object>> proxiesByClass = new HashMap<>();

    /**
     * Reads the private mAdapter field rather than calling getAdapter; returns null, after
     * logging, when the field cannot be found or read.
     */
    public static RecyclerView.Adapter getRecyclerAdapter(RecyclerView mRecyclerView) {
        Field field = null;
        try {
            field = ReflectUtils2.getField(RecyclerView.class, "mAdapter");
        } catch (NoSuchFieldException e) {
            Logger2.printException(e);
        }
        if (field == null) {
            Logger2.logLongError("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter -------- field is null.");
            return null;
        } else {
            RecyclerView.Adapter adapter = null;
            try {
                adapter = (RecyclerView.Adapter) ReflectUtils2.getFieldValue(field, mRecyclerView);
            } catch (IllegalAccessException e) {
                Logger2.printException(e);
            }
            return adapter;
        }
    }

    /**
     * Generated adapter classes are written to an app-private directory named "ElriToClassDir".
     */
    private static ClassLoadingStrategy createLoadingStrategy(Activity activity) {
        File tempFile = activity.getDir("ElriToClassDir", Context.MODE_PRIVATE);
        Logger2.logInfo("file name " + tempFile.getAbsolutePath());
        return new ClassLoaderFactory.DefaultClassLoaderFactory().createLoader(tempFile);
    }

    /**
     * Every Throwable is caught and logged here, so swizzle never throws to its caller; only
     * onBindViewHolder of the generated subclass is intercepted.
     */
    public static void swizzle(Activity activity, final RecyclerView recyclerView, RenderConfig absListBean) {
        try {

            //1. 检查一下recyclerView的adapter是否已经被替换
            if (isProxyAdapter(recyclerView)) {
                return;
            }
            //2. 获取 recyclerView的 adapter
            final RecyclerView.Adapter existingAdapter = getRecyclerAdapter(recyclerView);
            if (existingAdapter == null) {
                Logger2.logLongError("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter -------- existingAdapter is null");
                return;
            }
            //2.1 注册 DataObserver，当数据变化时会回调此方法
            final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    Logger2.logLongError("RecyclerAdapterSwitcher", "onChanged -------- ");

                    Logger2.logLongError("RecyclerAdapterSwitcher", "isProxyAdapter -------- object is not null");
                    Object object = recyclerView.getAdapter();
                    //复制属性
                    new ObjectCopier().copyFields(existingAdapter, (RecyclerView.Adapter) object);
                }

            };

            ClassLoadingStrategy classLoadingStrategy = createLoadingStrategy(activity);
            if (classLoadingStrategy == null) {
                Logger2.logWarning("Can not create an AndroidClassLoadingStrategy.");
                return;
            }
            //RecyclerView 新的 adapter 注入拦截器
            RecyclerAdapterInterceptor recyclerAdapterInterceptor = new RecyclerAdapterInterceptor(existingAdapter, recyclerView);
            recyclerAdapterInterceptor.setAbsListBean(absListBean);
            // Subclasses the adapter's runtime class as Java 6 class files and loads it with the
            // activity's class loader as parent through the wrapping strategy.
            Class proxyClass = new SubclassFactory(ClassFileVersion.JAVA_V6).subclass(existingAdapter.getClass()).method(ElementMatchers.named("onBindViewHolder"))
                    .intercept(MethodDelegation.to(recyclerAdapterInterceptor))
                    .make()
                    .load(activity.getClass().getClassLoader(), classLoadingStrategy)
                    .getLoaded();

            // createAndCopy instantiates the generated class and copies the original adapter's
            // fields into it; if it yields null, nothing is registered or replaced.
            RecyclerView.Adapter proxyAdapter = (RecyclerView.Adapter) new ObjectCopier().createAndCopy(proxyClass, existingAdapter);

            if (proxyAdapter != null) {
                // Order matters: the proxy is tracked and wired into the interceptor before the
                // view switches to it, and the observer is attached only after the swap.
                register(proxyAdapter, activity);
                recyclerAdapterInterceptor.setNewProxyAdapter(proxyAdapter);
                ClickTagResolver.replaceAdapter(recyclerView, proxyAdapter);
                existingAdapter.registerAdapterDataObserver(observer);
            }
            Logger2.logLongError("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter: switch end.");

        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }

    /**
     * Proxies are keyed by the activity instance passed to register, so this needs that same
     * object. The "delegate$" fields of each proxy are cleared, then its list is
     * emptied. The map entry is removed.
     */
    public static void release(Object object) {
        if (object == null) {
            return;
        }

        // Removing the entry first means a second release for the same object finds nothing and
        // returns at once.
        ArrayList<Object> proxyAdapterArray = proxiesByClass.remove(keyOf(object));
        if (proxyAdapterArray == null) {
            return;
        }

        for (int i = 0; i < proxyAdapterArray.size(); i++) {
            Object listObject = proxyAdapterArray.get(i);
            Field[] fields = listObject.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Byte Buddy names the field that holds a MethodDelegation target with this
                // prefix, so nulling it drops the proxy class's reference to the interceptor; a
                // failed write is logged and the loop continues.
                if (field.getName().startsWith("delegate$")) {
                    try {
                        ReflectUtils2.writeField(field, listObject, null);
                        Logger2.logInfo("release success!!!");
                    } catch (Throwable ignore) {
                        Logger2.logThrowable(ignore);
                    }
                }
            }
        }

        // The list is already out of the map; this only empties it for any other holder of the
        // same reference.
        for (int i = proxyAdapterArray.size() - 1; i >= 0; i--) {
            proxyAdapterArray.remove(i);
        }
    }

    /**
     * A null key object means the proxy is not tracked, so release can never clear it; duplicate
     * proxies are not checked, and each swizzled view adds one entry.
     */
    private static void register(Object proxyAdapterObject, Object object) {
        if (object == null) {
            return;
        }
        ArrayList<Object> arrayList = proxiesByClass.get(keyOf(object));
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            proxiesByClass.put(keyOf(object), arrayList);
        }
        arrayList.add(proxyAdapterObject);
    }

    /**
     * Uses the class name plus the identity hash rather than equals/hashCode, e.g.
     * "MainActivity@1a2b3c", so two instances of one activity class get separate entries.
     */
    private static String keyOf(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }


    public static boolean isProxyAdapter(RecyclerView recyclerView) {
        //替换掉了的数据，里面的adapter是有过反射的，反射过的不能再进行intercept了
        RecyclerView.Adapter existingAdapter = getRecyclerAdapter(recyclerView);

        Logger2.logLongError("RecyclerAdapterSwitcher", "isProxyAdapter -------- existingAdapter is null?=" + (existingAdapter == null));
        //判断adapter是否为最终类，finalClass不代理
        boolean finalClass = false;
        if (existingAdapter != null) {
            finalClass = Modifier.isFinal(existingAdapter.getClass().getModifiers());
            Logger2.logLongError("RecyclerAdapterSwitcher", "isProxyAdapter -------- existingAdapter name = " + existingAdapter.getClass().getName());
            if (finalClass) {
                Logger2.logWarning("is final class");
            }
        }
        // True means "do not swizzle": no adapter, a final class that cannot be subclassed, or a
        // class name containing "AdhocDC", which is treated as already proxied.
        return existingAdapter == null || finalClass || existingAdapter.getClass().getName().contains("AdhocDC");
    }

}
