// Stand-in for DSBridge's DWebView (JitPack-only, not served here): a WebView whose page calls @JavascriptInterface methods of one Java object through window._dsbridge.call(name, argsJson), and which calls page functions by name.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String CALLBACK_KEY = "_dscbstub";

    private Object javascriptInterface;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Enables JavaScript and registers the bridge, but installs no WebChromeClient, so page
     * dialogs get the platform default; the library's DWebView installs its own WebChromeClient to
     * handle them.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
    }

    /** Calls window.method(args...) in the page and hands its JSON result to the handler. */
    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray params = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                params.put(arg);
            }
        }
        String script = "window." + method + ".apply(window," + params.toString() + ")";
        evaluateJavascript(script, handler == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handler.onValue((T) value);
            }
        });
    }

    private void answer(final String callback, final String value, final boolean last) {
        post(new Runnable() {
            @Override
            public void run() {
                String arg = value == null ? "undefined" : JSONObject.quote(value);
                evaluateJavascript("window." + callback + "&&window." + callback + "(" + arg + "," + last + ")", null);
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            Object target = javascriptInterface;
            if (target == null) {
                return "";
            }
            JSONObject args;
            try {
                args = argsJson == null || argsJson.isEmpty() ? new JSONObject() : new JSONObject(argsJson);
            } catch (JSONException e) {
                return "";
            }
            final String callback = args.optString(CALLBACK_KEY, null);
            args.remove(CALLBACK_KEY);
            try {
                if (callback != null) {
                    Method method = target.getClass().getMethod(methodName, JSONObject.class, CompletionHandler.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.invoke(target, args, new CompletionHandler() {
                            @Override
                            public void complete(String retValue) {
                                answer(callback, retValue, true);
                            }

                            @Override
                            public void complete() {
                                answer(callback, null, true);
                            }

                            @Override
                            public void setProgressData(String value) {
                                answer(callback, value, false);
                            }
                        });
                    }
                    return "";
                }
                Method method = target.getClass().getMethod(methodName, JSONObject.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return "";
                }
                Object result = method.invoke(target, args);
                return result == null ? "" : result.toString();
            } catch (ReflectiveOperationException e) {
                return "";
            }
        }
    }
}
