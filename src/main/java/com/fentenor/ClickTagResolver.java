package com.fentenor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import com.ixtario.ad.util.Logger2;

/**
 * What the SDK reads from and puts into views, windows and lists that the framework keeps
 * private: listeners, window roots, popups, pager pages, adapters.
 */
public class ClickTagResolver {
    /**
     * The SDK's scroll listener of each list, so it is installed once.
     */
    private static final Map<View, Object> scrollListeners = new WeakHashMap<>();

    // ============ lists ============

    /**
     * The scroll listener setScrollListener put on the list, or null.
     */
    public static Object getScrollListener(View listView) {
        return scrollListeners.get(listView);
    }

    /**
     * Puts the SDK's scroll listener on the list. An AbsListView holds one listener, so the app's
     * own listener becomes the delegate of ours; a RecyclerView keeps both.
     */
    public static void setScrollListener(ViewGroup listView, Object listener) {
        if (listView instanceof AbsListView && listener instanceof AbsListView.OnScrollListener) {
            if (listener instanceof BaseScrollListener) {
                try {
                    Field field = ReflectUtils2.getField(AbsListView.class, "mOnScrollListener");
                    ((BaseScrollListener) listener).setDelegate(
                            (AbsListView.OnScrollListener) ReflectUtils2.getFieldValue(field, listView));
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
            ((AbsListView) listView).setOnScrollListener((AbsListView.OnScrollListener) listener);
        } else if (RecyclerViewChecker.isRecyclerViewAvailable() && listView instanceof RecyclerView
                && listener instanceof RecyclerView.OnScrollListener) {
            ((RecyclerView) listView).addOnScrollListener((RecyclerView.OnScrollListener) listener);
        } else {
            return;
        }
        scrollListeners.put(listView, listener);
    }

    public static void replaceAdapter(AbsListView listView, ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public static void replaceAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.swapAdapter(adapter, false);
    }

    public static AdapterView.OnItemClickListener findItemClickListener(AbsListView listView) {
        return listView.getOnItemClickListener();
    }

    /**
     * Binds every row again, so rows drop the changes made to them and get only the current ones.
     */
    public static void processRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // ============ listeners ============

    private static Object getListenerInfoField(View view, String name) {
        try {
            Object info = ReflectUtils2.getFieldValue(ReflectUtils2.getField(View.class, "mListenerInfo"), view);
            if (info == null) {
                return null;
            }
            return ReflectUtils2.getFieldValue(ReflectUtils2.getField(info.getClass(), name), info);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    public static View.OnTouchListener getTouchListener(View view) {
        return (View.OnTouchListener) getListenerInfoField(view, "mOnTouchListener");
    }

    /**
     * Puts a TrackedClickListener for the event on the view, wrapping the click listener it had;
     * on a view already tracked, the new one wraps the view's own listener in its place.
     */
    public static TrackedClickListener createClickListener(View view, String eventName) {
        Object current = getListenerInfoField(view, "mOnClickListener");
        if (current instanceof TrackedClickListener) {
            current = ((TrackedClickListener) current).getListener();
        }
        TrackedClickListener listener = new TrackedClickListener(eventName, (View.OnClickListener) current);
        view.setOnClickListener(listener);
        return listener;
    }

    /**
     * A click on the view then counts the event trackName.
     */
    public static void bindTrackName(View view, String trackName) {
        if (view == null) {
            return;
        }
        createClickListener(view, trackName);
    }

    // ============ windows ============

    private static Object getWindowManagerGlobal(WindowManager windowManager) throws Exception {
        return ReflectUtils2.getFieldValue(ReflectUtils2.getField(windowManager.getClass(), "mGlobal"), windowManager);
    }

    /**
     * The root views of all windows of the process, oldest first; empty when they can't be read.
     */
    public static View[] getWindowViews(WindowManager windowManager) {
        try {
            Object global = getWindowManagerGlobal(windowManager);
            List<?> views = (List<?>) ReflectUtils2.getFieldValue(ReflectUtils2.getField(global.getClass(), "mViews"), global);
            return views.toArray(new View[0]);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            return new View[0];
        }
    }

    /**
     * The layout params of the windows of getWindowViews, in the same order.
     */
    public static WindowManager.LayoutParams[] getWindowLayoutParams(WindowManager windowManager) {
        try {
            Object global = getWindowManagerGlobal(windowManager);
            List<?> params = (List<?>) ReflectUtils2.getFieldValue(ReflectUtils2.getField(global.getClass(), "mParams"), global);
            return params.toArray(new WindowManager.LayoutParams[0]);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            return new WindowManager.LayoutParams[0];
        }
    }

    /**
     * Whether a window root belongs to a PopupWindow (its decor view is an inner class of it).
     */
    public static boolean isPopupWindow(View view) {
        return view != null && view.getClass().getName().startsWith(PopupWindow.class.getName() + "$");
    }

    public static PopupWindow getPopupWindow(View popupDecorView) {
        try {
            Object outer = ReflectUtils2.getFieldValue(ReflectUtils2.getField(popupDecorView.getClass(), "this$0"), popupDecorView);
            return outer instanceof PopupWindow ? (PopupWindow) outer : null;
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    public static View getPopupContentView(PopupWindow popupWindow) {
        return popupWindow == null ? null : popupWindow.getContentView();
    }

    /**
     * Wraps the window's callback once, so the activity is rendered again each time its window
     * gets the focus back (a dialog or popup above it closed).
     */
    public static void hookWindow(Window window, Activity activity) {
        final Window.Callback callback = window.getCallback();
        if (callback == null || Proxy.isProxyClass(callback.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("onWindowFocusChanged".equals(method.getName()) && Boolean.TRUE.equals(args[0])) {
                            AdhocManager.getInstance().refresh();
                        }
                        try {
                            return method.invoke(callback, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
        Logger2.logLongError("ClickTagResolver", "hookWindow -------- " + activity.getClass().getName());
    }

    // ============ classes and pagers ============

    /**
     * Adds the names of cls and its superclasses, cls first.
     */
    public static void collectClassNames(Class<?> cls, List<String> names) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            names.add(c.getName());
        }
    }

    /**
     * The page object (a view or a fragment) that a ViewPager holds for the position, or null when
     * that page is not instantiated.
     */
    public static Object getPagerItem(View pager, int position) {
        try {
            List<?> items = (List<?>) ReflectUtils2.getFieldValue(ReflectUtils2.getField(pager.getClass(), "mItems"), pager);
            for (Object item : new ArrayList<Object>(items)) {
                int itemPosition = (Integer) ReflectUtils2.getFieldValue(ReflectUtils2.getField(item.getClass(), "position"), item);
                if (itemPosition == position) {
                    return ReflectUtils2.getFieldValue(ReflectUtils2.getField(item.getClass(), "object"), item);
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return null;
    }
}
