/*
 * Redirects route codes for A/B tests, using groups that Gson reads from a list under
 * "path-mapping" or "pathMapping".
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

import com.google.gson.annotations.SerializedName;
import com.rendator.support.thirdparty.adhoc.AdHocAgent;

import java.util.List;

public class ABPathMapping {

    @SerializedName(value = "path-mapping", alternate = {"pathMapping"})
    private List<ABEventPathInfo> mPaths ;//包含 A/B版本

    /**
     * Walks the groups in list order, skipping any whose key AdHocAgent does not report as a B
     * user. In the others it returns the replaceCode of the first entry equal to the input; e.g.
     * an entry "12" with replaceCode "34" turns "12" into "34".
     */
    public String getABTestCode(String code){

        if (mPaths != null && mPaths.size() > 0) {

            for (ABEventPathInfo eventPathInfo : mPaths){
                //是否是B版本 或者AB版本
                if (AdHocAgent.INSTANCE.getIsBUserByKey(eventPathInfo.getABEventKey())){
                    List<ABPathInfo> paths = eventPathInfo.getPaths();

                    if (paths == null || paths.size() <= 0){
                        continue;
                    }

                    for (ABPathInfo pathInfo : paths){
                        if (code.equals(pathInfo.getCode())){
                            return pathInfo.getReplaceCode();
                        }
                    }
                }
            }
        }

        // A null or empty group list, or no match, returns the input unchanged.
        return code;
    }

    public List<ABEventPathInfo> getmPaths() {
        return mPaths;
    }

    public void setmPaths(List<ABEventPathInfo> mPaths) {
        this.mPaths = mPaths;
    }
}
