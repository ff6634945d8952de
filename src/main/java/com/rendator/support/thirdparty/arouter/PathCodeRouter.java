/*
 * Turns a link string or Uri into a screen launch, choosing the destination from its "code" query
 * parameter. navigate wraps the input in UrlWrapper and dispatches: no code opens a web page or
 * the main screen, "0" opens a mini program, "001" opens login, and other codes go, via
 * PathMappingFactory, to a mapped action, a web page, or a native or Flutter route. For native
 * routes, mapped extras and URL query parameters become typed extras through
 * ARouterAgent.withParameter.
 */
package com.rendator.support.thirdparty.arouter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathInfo;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;
import com.rendator.support.thirdparty.tencent.WXApi;
import com.rendator.support.utils.SupportActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class PathCodeRouter
{

    private PathCodeRouter()
    {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Aliases from URL query keys to the extra names the target screens read; a hit adds the value
     * under both names, e.g. ?topicid=7 also yields topic_id. The spellings topicid and topicId
     * share one alias.
     */
    private static final Map<String, String> sKeyToAutowiredMap = new HashMap<>(20);

    static
    {
        sKeyToAutowiredMap.put("invite_user", "invite_user_id");
        sKeyToAutowiredMap.put("topicid", "topic_id");
        sKeyToAutowiredMap.put("topicId", "topic_id");
        sKeyToAutowiredMap.put("tabbarIndex", "tabIndex");
        sKeyToAutowiredMap.put("tab", "tabIndex");
        sKeyToAutowiredMap.put("orderId", "order_id");
        sKeyToAutowiredMap.put("user_id", "userId");
        sKeyToAutowiredMap.put("buttonUrl", "actionUrl");
        sKeyToAutowiredMap.put("src", "url");
    }

    private static String wrapAutowiredKey(String key)
    {
        return sKeyToAutowiredMap.get(key);
    }

    private static final String PARAMETER_KEY_CODE = "code";

    private static final String PARAMETER_VALUE_CODE_MINI = "0";
    private static final String PARAMETER_VALUE_CODE_LOGIN = "001";

    private static final String PARAMETER_KEY_MINI_ID = "miniProgramID";
    private static final String PARAMETER_KEY_MINI_PATH = "path";

    public static void navigate(String url)
    {
        UrlWrapper wrapper = new UrlWrapper(url);
        navigate(wrapper);
    }

    public static void navigate(Uri uri)
    {
        UrlWrapper wrapper = new UrlWrapper(uri);
        navigate(wrapper);
    }

    /**
     * Wrappers with null or empty text are ignored. Precedence: missing code, then "0", then
     * "001", then the mapping table.
     */
    private static void navigate(UrlWrapper wrapper)
    {
        if (!wrapper.isValid())
        {
            return;
        }
        String code = wrapper.getUri().getQueryParameter(PARAMETER_KEY_CODE);
        if (StringUtils.isEmpty(code))
        {
            // This is a substring test, so "http" anywhere in the text, not only as the scheme,
            // sends the link to the web view; other code-less links fall back to the main screen.
            if ((wrapper.getPath().contains("http")))
            {
                navigateToH5(wrapper);
                return;
            }
            SupportActivityUtils.startMainActivity();
        } else if (PARAMETER_VALUE_CODE_MINI.equals(code))
        {
            navigateToMiniProject(wrapper);
        } else if (PARAMETER_VALUE_CODE_LOGIN.equals(code))
        {
            SupportActivityUtils.startLoginActivity();
        } else
        {
            if ("501".equals(code))
            {
                //501 按 580 处理
                code = "580";
            }
            // An action mapping wins over a path mapping, and a code with neither is treated as a
            // web link; e.g. if code 999 has no action and no path, ?code=999 goes through
            // navigateToH5.
            String action = PathMappingFactory.getInstance().getAction(code);
            if (!TextUtils.isEmpty(action))
            {
                ActionAgent.INSTANCE.navigationActionByCode(code, wrapper.getUri());
            } else if (StringUtils.isEmpty(PathMappingFactory.getInstance().getPath(code)))
            {
                navigateToH5(wrapper);
            } else
            {
                navigateToNative(wrapper);
            }
        }
    }

    private static void navigateToNative(UrlWrapper wrapper)
    {
        // The code is read again from the URI rather than passed in, so the 501 remap done in
        // navigate has to be repeated here.
        String code = wrapper.getUri().getQueryParameter(PARAMETER_KEY_CODE);
        if ("501".equals(code))
        {
            //501 按 580 处理
            code = "580";
        }
        // An unmapped code ends here without opening anything.
        PathInfo pathInfo = PathMappingFactory.getInstance().getPathInfoByCode(code);
        if (null == pathInfo)
        {
            return;
        }

        if (pathInfo.getCode().equals("802")){
            String gameParam = wrapper.getPath().split("\\?")[wrapper.getPath().split("\\?").length-1];
            String[] params = gameParam.split("&");
            String userId = "";
            for (String param:params){
                String[] keyValue = param.split("=");
                if (keyValue.length>=2 && keyValue[0].equals("userId")){
                    userId = keyValue[1];
                }
            }

            return;
        }

        // A set Flutter code redirects to that code's PathInfo, whose path and extras are used
        // from here on.
        if (!TextUtils.isEmpty(pathInfo.getFlutterCode()))
        {
            pathInfo = PathMappingFactory.getInstance().getPathInfoByCode(pathInfo.getFlutterCode());
        }

        String path = pathInfo.getPath();
        if (StringUtils.isEmpty(path))
        {
            return;
        }

        // Flutter targets all open the single /flutter/flutter container, which receives the whole
        // original link text as its route.
        if (path.contains("flutter"))
        {
            navigateToFlutter(pathInfo, wrapper.getPath());
            return;
        }
        try
        {
            // ARouterAgent records the path once, when the postcard is built for navigation below
            Postcard routeBuilder = ARouter.getInstance().build(path);
            // Mapped extras go in first and URL parameters second, so a query value overwrites a
            // mapped extra with the same key; checkParameter runs last to normalise userId
            // whatever its source.
            withExtraParameter(routeBuilder, pathInfo.getExtras());
            withUrlParameter(routeBuilder, wrapper.getUri());
            checkParameter(routeBuilder);
            // Only targets whose mapping has a true login extra can get the login-check flag, and
            // a link with is_visitor=true skips it.
            if (pathInfo.getExtras() != null && pathInfo.getBooleanExtra("login"))
            {
                //if source has login flag then navigation by checkLogin
                if (routeBuilder.getExtras() != null && !isVisitor(wrapper))
                {
                    ARouterAgent.buildWithLogin(routeBuilder).navigation();
                } else
                {
                    ARouterAgent.build(routeBuilder).navigation();
                }
            } else
            {
                ARouterAgent.build(routeBuilder).navigation();
            }
        } catch (Exception e)
        {
            // Debug builds rethrow to expose the failure; release builds show it as a short toast,
            // where appending "" prints a null message as "null".
            if (GlobalConfig.get().isDebug())
            {
                throw e;
            }
            ToastUtils.showShort(e.getMessage() + "");
        }
    }

    private static void navigateToFlutter(PathInfo pathInfo, String route)
    {
        ARouter.getInstance().build("/flutter/flutter").withString("route", route).navigation();
    }

    private static void withExtraParameter(Postcard routeBuilder, Map<String, Object> objectMap)
    {
        if (objectMap == null)
        {
            return;
        }
        for (String key : objectMap.keySet())
        {
            ARouterAgent.withParameter(routeBuilder, key, objectMap.get(key));
        }
    }

    private static void withUrlParameter(Postcard routeBuilder, Uri uri)
    {
        if (uri == null)
        {
            return;
        }
        // Each parameter is added under its own name and, when aliased, again under the alias,
        // e.g. ?tab=2 sets both tab and tabIndex through the same typed conversion.
        for (String key : uri.getQueryParameterNames())
        {
            String val = uri.getQueryParameter(key);
            ARouterAgent.withParameter(routeBuilder, key, val);
            String autowiredKey = wrapAutowiredKey(key);
            if (autowiredKey != null && !TextUtils.isEmpty(autowiredKey))
            {
                ARouterAgent.withParameter(routeBuilder, autowiredKey, val);
            }
        }
    }

    private static void checkParameter(Postcard routeBuilder)
    {
        Bundle bundle = routeBuilder.getExtras();
        if (bundle != null && bundle.containsKey("userId"))
        {
            // withParameter stores a numeric id as an int; the screens read userId as a String.
            Object userId = bundle.get("userId");
            // A null or empty value is replaced by DataCenter.getUserId(); any other value is
            // stringified, e.g. an int 42 becomes "42".
            routeBuilder.withString("userId", userId == null || "".equals(userId) ? DataCenter.getUserId() : String.valueOf(userId));
        }
    }

    private static void navigateToMiniProject(UrlWrapper wrapper)
    {
        String id = wrapper.getUri().getQueryParameter(PARAMETER_KEY_MINI_ID);
        String miniPath = wrapper.getUri().getQueryParameter(PARAMETER_KEY_MINI_PATH);
        // The mini-program path comes from the "path" query parameter, falling back to the whole
        // link text when that is empty.
        WXApi.openMiniProject(StringUtils.isEmpty(miniPath) ? wrapper.getPath() : miniPath, id);
    }

    private static void navigateToH5(UrlWrapper wrapper)
    {
        // Web pages open only with a logged-in session or for a link marked is_visitor=true;
        // otherwise the login screen opens instead.
        if (DataCenter.isLogin() || isVisitor(wrapper))
        {
            SupportActivityUtils.startWebviewActivity(wrapper.getPath());
        } else
        {
            SupportActivityUtils.startLoginActivity();
        }
    }

    private static boolean isVisitor(UrlWrapper wrapper)
    {
        if (wrapper == null || wrapper.getUri() == null)
        {
            return false;
        }
        // A missing parameter reads as false; Android's parser also treats "false" and "0" as
        // false and any other value as true.
        return wrapper.getUri().getBooleanQueryParameter("is_visitor", false);
    }

}
