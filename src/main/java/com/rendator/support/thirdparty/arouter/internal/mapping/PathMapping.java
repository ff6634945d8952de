/*
 * Holds route entries parsed from a "path-mapping" (or "pathMapping") list and a separate Flutter
 * list, and looks them up with linear scans that return the first match. merge folds another
 * mapping in by code. Lookups by code return null or "" on a miss, while lookup by path returns
 * PathInfo.EMPTY.
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

import com.google.gson.annotations.SerializedName;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.LogUtils;
import com.rendator.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathMapping {
    public static final PathMapping EMPTY = new PathMapping() ;

    @SerializedName(value = "path-mapping", alternate = {"pathMapping"})
    private List<PathInfo> mPaths = new ArrayList<>();

    /**
     * Defaults to an immutable empty list; nothing here adds to it.
     */
    @SerializedName("flutter-path-mapping")
    private List<PathInfo> mFlutterPaths = Collections.emptyList();

    public List<PathInfo> getPaths() {
        return mPaths;
    }

    public void setPaths(List<PathInfo> paths) {
        mPaths = paths;
    }

    public List<PathInfo> getFlutterPaths() {
        return mFlutterPaths;
    }

    public PathInfo getPathInfoByCode(String code) {
        if (!StringUtils.isEmpty(code)) {
            for (PathInfo pathInfo : mPaths) {
                if (StringUtils.equals(code, pathInfo.getCode())) {
                    return pathInfo;
                }
            }
        }
        return null;
    }


    PathInfo getFlutterPathInfoByCode(String code){
        if (!StringUtils.isEmpty(code)) {
            for (PathInfo pathInfo : mFlutterPaths) {
                if (StringUtils.equals(code, pathInfo.getCode())) {
                    return pathInfo;
                }
            }
        }
        return null;
    }
    /**
     * Only the incoming native list is used; its Flutter list is ignored. Each incoming entry is
     * matched by code: a code absent here is appended, and one already present is merged into the
     * existing entry.
     */
    public void merge(PathMapping pathMapping) {
        if (pathMapping == null || EmptyUtils.isEmpty(pathMapping.mPaths)) {
            return;
        }

        for (PathInfo target : pathMapping.getPaths()) {
            PathInfo pathInfo = getPathInfoByCode(target.getCode());
            if (pathInfo == null) {
                mPaths.add(target);
            } else {
                pathInfo.merge(target);
            }
        }
    }

    /**
     * Matches against getPath(), which prefers x_path, and logs the hit. On a miss it returns the
     * shared EMPTY entry, so getCode on an unknown path yields "".
     */
    public PathInfo getPathInfoByPath(String path) {
        if (!StringUtils.isEmpty(path)) {
            for (PathInfo pathInfo : mPaths) {
                if (StringUtils.equals(path, pathInfo.getPath())) {
                    LogUtils.dTag("PathMapping", pathInfo.toString());
                    return pathInfo;
                }
            }
        }
        return PathInfo.EMPTY;
    }

    public String getCode(String path) {
        return getPathInfoByPath(path).getCode();
    }

    /**
     * A non-empty x_path wins here too; an unknown code yields "".
     */
    public String getPath(String code) {
        PathInfo pathInfo = getPathInfoByCode(code);
        if (pathInfo == null){
            return "";
        }
        if(pathInfo.getxPath() == null || pathInfo.getxPath().isEmpty()){
            return pathInfo.getPath();
        }else {
            return pathInfo.getxPath();
        }
    }

    public String getAction(String code) {
        PathInfo pathInfo = getPathInfoByCode(code);
        if (pathInfo == null){
            return "";
        }
        if(pathInfo.getAction() == null || pathInfo.getAction().isEmpty()){
            return "";
        }else {
            return pathInfo.getAction();
        }
    }

    String getFlutterPath(String code){
       PathInfo pathInfo = getFlutterPathInfoByCode(code);
       if (pathInfo == null){
           return "";
       }
       return pathInfo.getPath();
    }
}
