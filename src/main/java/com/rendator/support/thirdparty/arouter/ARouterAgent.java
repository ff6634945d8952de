/*
 * Wraps ARouter postcard creation so a route built through build carries both its path and its
 * path code as extras. PathMappingFactory supplies whichever of the two is missing, and each
 * record shifts the last stored path and code into the previous slots before storing the new ones,
 * so getPrePath and getPrePathCode hold the values from the record before. init must run before
 * build(String), which goes through ARouter.getInstance().
 */
package com.rendator.support.thirdparty.arouter;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;
import com.rendator.support.thirdparty.arouter.internal.utils.ParameterUtils;

/**
 * 路由代理类：构建带 path 与 path_code 的路由，记录当前及上一次的 path 与 path_code，
 * 并按参数值的类型写入路由参数
 */
public class ARouterAgent {

    /**
     * Shared static state, written only by setPathCode and setPath; the getters return "" until
     * the first build.
     */
    private static String sPathCode = "";
    private static String sPath = "";
    private static String sPrePathCode = "";
    private static String sPrePath = "";

    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     * build with checkLogin
     *
     * @param path desc path
     * @return Postcard
     */
    public static Postcard buildWithLogin(String path) {
        return buildWithLogin(build(path));
    }

    /**
     * Goes through build(Postcard), so the postcard is tagged and recorded before the
     * switch_key_check_login flag is added.
     */
    public static Postcard buildWithLogin(Postcard builder) {
        return build(builder).withBoolean("switch_key_check_login", true);
    }

    /**
     * build with path
     *
     * @param path route path
     * @return Postcard
     */
    public static Postcard build(String path) {
        return build(ARouter.getInstance().build(path));
    }

    /**
     * Derives the path code from the postcard's own path; build(Postcard, String) does the reverse
     * lookup from code to path.
     */
    public static Postcard build(Postcard builder) {
        String path = builder.getPath();
        return build(builder, PathMappingFactory.getInstance().getPathCode(path), path);
    }

    public static Postcard build(Postcard builder, String pathCode) {
        String path = PathMappingFactory.getInstance().getPath(pathCode);
        return build(builder, pathCode, path);
    }

    /**
     * Every build overload ends here, so writing the extras and updating the current/previous
     * history happen in the same call, even if navigation() is never called on the result.
     */
    public static Postcard build(Postcard builder, String pathCode, String path) {
        builder.withString("path" ,path);
        builder.withString("xws_path_code", pathCode);
        setPathCode(pathCode);
        setPath(path);
        return builder;
    }

    /**
     * Order matters: the old value must be copied to the previous slot before it is overwritten,
     * or the previous value would be lost.
     */
    public static void setPathCode(String pathCode) {
        sPrePathCode = sPathCode;
        sPathCode = pathCode;
    }

    public static void setPath(String path) {
        sPrePath = sPath;
        sPath = path;
    }

    public static String getPathCode() {
        return sPathCode;
    }

    public static String getPath() {
        return sPath;
    }

    public static String getPrePathCode() {
        return sPrePathCode;
    }

    public static String getPrePath() {
        return sPrePath;
    }

    /**
     * navigate by uri
     *
     * @param uri uri code params
     */
    public static void navigateByPathCode(Uri uri) {
        PathCodeRouter.navigate(uri);
    }

    /**
     * navigate by url carrying the code parameter
     *
     * @param code url with code parameter
     */
    public static void navigateByPathCode(String code) {
        PathCodeRouter.navigate(code);
    }

    /**
     * 按参数值的类型写入路由参数，字符串会先尝试解析为数字或布尔值
     *
     * @param routeBuilder Postcard
     * @param key          key
     * @param val          val
     * @return Postcard
     */
    public static Postcard withParameter(Postcard routeBuilder, String key, Object val) {
        // A Double that StringUtils.isIntegerForDouble accepts is narrowed to an Integer with
        // intValue, so it is then stored by the Integer branch with withInt instead of withDouble.
        if (val instanceof Double && StringUtils.isIntegerForDouble((Double) val)) {
            val = ((Double) val).intValue();
        }

        // String checks run in the order integer, double, long, boolean, so the first check that
        // matches decides the extra's type; only strings matching none are stored as strings,
        // after placeholder replacement.
        if (val instanceof String) {
            if (StringUtils.isInteger((String) val)) {
                routeBuilder.withInt(key, Integer.valueOf((String) val).intValue());
            } else if (StringUtils.isDouble((String) val)) {
                routeBuilder.withDouble(key, Double.valueOf((String) val).doubleValue());
            } else if (StringUtils.isLong((String) val)) {
                routeBuilder.withDouble(key, (double) Long.valueOf((String) val).longValue());
            } else if (StringUtils.isBoolean((String) val)) {
                routeBuilder.withBoolean(key, Boolean.valueOf((String) val).booleanValue());
            } else {
                routeBuilder.withString(key, ParameterUtils.replacePlaceHolderParameter((String) val));
            }
        } else if (val instanceof Integer) {
            routeBuilder.withInt(key, (int) val);
        } else if (val instanceof Boolean) {
            routeBuilder.withBoolean(key, (boolean) val);
        } else if (val instanceof Double) {
            routeBuilder.withDouble(key, (double) val);
        } else if (val instanceof Long) {
            // Values of any other type, and null, match no branch and are left out of the
            // postcard.
            routeBuilder.withLong(key, (long) val);
        }
        return routeBuilder;
    }
}
