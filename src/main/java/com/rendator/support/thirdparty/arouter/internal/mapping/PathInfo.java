/*
 * Describes one route entry read by Gson: a code, a native path with an optional override path
 * (x_path), a query, an alias, an extras map, and Flutter code and action strings. getPath prefers
 * the override. The typed extra getters fall back to fixed defaults when a key is missing or holds
 * another type. merge folds in an entry with the same code from another source.
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.StringUtils;

import java.util.Collections;
import java.util.Map;

public class PathInfo {
    /**
     * One shared mutable instance, so every caller handed EMPTY sees the same object.
     */
    public static final PathInfo EMPTY = new PathInfo() ;
    public static final String KEY_LOGIN = "login";

    public static final String IS_VISITOR = "is_visitor";
    @SerializedName("path")
    private String mPath = "";

    @SerializedName("code")
    private String mCode = "";

    @SerializedName("x_path")
    private String xPath;

    @SerializedName("description")
    private String mDescription ;

    @SerializedName("pathQuery")
    private String mPathQuery ;

    @SerializedName("alias")
    private String mAlias;

    /**
     * Stays an immutable empty map when the JSON has no extras; in that case merge replaces the
     * map rather than adding to it.
     */
    @SerializedName("extras")
    private Map<String, Object> mExtras = Collections.emptyMap();

    @SerializedName("flutterCode")
    private String flutterCode;

    @SerializedName("action")
    private String action;

    /**
     * A non-empty xPath wins over mPath; e.g. path "/app/a" with x_path "/app/b" gives "/app/b".
     */
    public String getPath() {
        if(TextUtils.isEmpty(xPath)){
            return mPath;
        }else {
            return xPath;
        }
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPathQuery() {
        return mPathQuery;
    }

    public void setPathQuery(String pathQuery) {
        this.mPathQuery = pathQuery;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.mExtras = extras;
    }

    public String getFlutterCode() {
        return flutterCode;
    }

    public void setFlutterCode(String flutterCode) {
        this.flutterCode = flutterCode;
    }

    @Override
    public String toString() {
        return GsonWrapper.toJson(this);
    }

    public Object getExtra(String key) {
        if (mExtras != null){
            return mExtras.get(key) ;
        }
        return null ;
    }

    /**
     * Returns "" unless the stored value is a String.
     */
    public String getStringExtra(String key) {
        Object extra = getExtra(key);
        if(extra instanceof String) {
            return (String) extra;
        }
        return "";
    }

    /**
     * Returns null unless the stored value is an Integer.
     */
    public Integer getIntExtra(String key){
        Object extra = getExtra(key);
        if(extra instanceof Integer) {
            return (Integer) extra;
        }
        return null;
    }

    /**
     * A missing or non-Boolean extra reads as false, never null.
     */
    public Boolean getBooleanExtra(String key){
        Object extra = getExtra(key);
        if(extra instanceof Boolean) {
            return (Boolean) extra;
        }
        return false;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getxPath() {
        return xPath;
    }

    public void setxPath(String xPath) {
        this.xPath = xPath;
    }

    /**
     * Returns null unless the value is a Map; the cast is unchecked, so key and value types are
     * not verified.
     */
    public Map<String,Object> getMapExtra(String key){
        Object extra = getExtra(key);
        if(extra instanceof Map) {
            return (Map<String, Object>) extra;
        }
        return null;
    }

    /**
     * Does nothing for a null target or a different code. With its own override path, this entry
     * copies that override into mPath and ignores the target. Otherwise it takes the target's
     * path, description, query, alias and extras, provided the target's path passes the check
     * below.
     */
    public void merge(PathInfo target) {
        if (target == null || !StringUtils.equals(mCode, target.getCode())) {
            return;
        }
        if(!TextUtils.isEmpty(xPath)){
            setPath(xPath);

        }else {
            // target.getPath() prefers the target's own x_path, so that value is both checked and
            // stored.
            String path = target.getPath();
            // The path must start with "/app/" and have something after it, i.e. length over 5.
            // "/app/" alone or "/home" leaves this entry untouched.
            if (TextUtils.isEmpty(path) || !path.startsWith("/app/") || path.length() <= 5) {
                return;
            }
            setPath(target.getPath());
            setDescription(target.getDescription());
            setPathQuery(target.getPathQuery());
            setAlias(target.getAlias());
            // Target extras are used only when non-empty. With none here, the target's map object
            // itself is adopted; otherwise its entries overwrite any same keys.
            if(!EmptyUtils.isEmpty(target.getExtras())) {
                if(EmptyUtils.isEmpty(getExtras())) {
                    setExtras(target.getExtras());
                } else {
                    mExtras.putAll(target.getExtras());
                }
            }

        }
    }
}
