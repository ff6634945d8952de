/*
 * Static entry point for starting a share. shareByPath maps a page path to a path code, and
 * shareByPathCode requests share content for that code and opens ShareActivity with it. When the
 * response has no items or the request fails, it uses content set through setShareInfo, and
 * failing that ShareInfo.DEFAULT. The fallback content lasts for one request, since onCompleted
 * nulls it and ShareActivity.onDestroy calls clear. setShareInfo also keeps the first item's image
 * bitmap and URL as defaults for other code to read.
 */
package com.rendator.support.modules.share;

import android.graphics.Bitmap;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.data.model.api.SupportApi;
import com.rendator.support.data.model.info.GetShareInfoReq;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.share.internal.ShareItemClickListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory;
import com.rendator.support.utils.SupportActivityUtils;

import java.util.HashMap;
import java.util.Map;

public final class ShareAgent {
    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_CANCEL = 1;
    public static final int SHARE_FAILURE = 2;

    private static Bitmap sDefaultImageBitmap;
    private static String sDefaultImageUrl;

    private ShareAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static ShareInfos sDefaultShareInfo;

    public static void setShareInfo(ShareInfos shareInfo) {
        sDefaultShareInfo = shareInfo;
        // The defaults change only when the content has items; null or empty content still
        // replaces sDefaultShareInfo but keeps the previous bitmap and URL.
        if (sDefaultShareInfo != null && !EmptyUtils.isEmpty(sDefaultShareInfo.getData())) {
            sDefaultImageBitmap = sDefaultShareInfo.getData().get(0).getImageBitmap();
            sDefaultImageUrl = sDefaultShareInfo.getData().get(0).getImageUrl();
        }
    }

    public static Bitmap getDefaultImageBitmap() {
        return sDefaultImageBitmap;
    }

    public static String getDefaultImageUrl() {
        return sDefaultImageUrl;
    }

    public static void clear() {
        // Called from ShareActivity.onDestroy so fallback content does not carry over to the next
        // share.
        sDefaultShareInfo = null;
        sDefaultImageBitmap = null;
    }

    public static ShareInfo.Builder build() {
        return new ShareInfo.Builder();
    }

    public static void setShareItemClickListener(ShareItemClickListener listener) {
        ShareActivity.setShareItemClickListener(listener);
    }

    public static void shareInfo(ShareInfos infos, String pathCode, Map<String, String> parameters) {
        // Empty content opens nothing, so no picker appears.
        if (!EmptyUtils.isEmpty(infos)) {
            SupportActivityUtils.startShareActivity(infos, pathCode, parameters);
        }
    }

    public static void shareByPathCode(String pathCode, Map<String, String> parameter) {
        if ("612".equals(pathCode)) {
            pathCode = "signInRedpacket";    // path code 612 is requested under its named code
        }
        // Copied into a variable that is never reassigned so the anonymous callback can capture
        // the possibly remapped code.
        String tmpCode = pathCode;
        requestShareInfo(pathCode, parameter, new ApiCallback<ApiResponse<ShareInfos>>() {
            @Override
            public void onSuccess(ApiResponse<ShareInfos> shareInfosApiResponse) {
                // For example, a response whose item list is empty falls through to the
                // setShareInfo content if there is any, otherwise to ShareInfo.DEFAULT.
                if (!EmptyUtils.isEmpty(shareInfosApiResponse.getData().getData())) {
                    ShareAgent.shareInfo(shareInfosApiResponse.getData(), tmpCode, parameter);
                } else if (sDefaultShareInfo != null) {
                    ShareAgent.shareInfo(sDefaultShareInfo, tmpCode, parameter);

                } else {
                    ShareAgent.shareInfo(ShareInfo.DEFAULT, tmpCode, parameter);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                if (sDefaultShareInfo != null) {
                    ShareAgent.shareInfo(sDefaultShareInfo, tmpCode, parameter);

                } else {
                    ShareAgent.shareInfo(ShareInfo.DEFAULT, tmpCode, parameter);

                }
            }

            @Override
            public void onCompleted() {
                sDefaultShareInfo = null;
            }
        });
    }



    public static void requestShareInfo(final String pathCode, Map<String, String> parameter, ApiCallback<ApiResponse<ShareInfos>> callback) {
        // A null or empty code makes no request, so no callback runs, no picker opens and
        // onCompleted never clears the fallback.
        if (!StringUtils.isEmpty(pathCode)) {
            GetShareInfoReq shareInfoReq = new GetShareInfoReq(pathCode, parameter);
            SupportApi api = ApiClient.getService(SupportApi.class);
            ApiClient.call(api.getShareInfo(shareInfoReq), new ApiSubscriber<>(callback));
        }
    }

    public static void shareByPath(String path, Map<String, String> parameter) {
        // The path is converted to a code first, then follows the same request and fallback steps
        // as shareByPathCode.
        shareByPathCode(PathMappingFactory.getInstance().getPathCode(path), parameter);
    }

    public static void shareByPath(String path) {
        shareByPath(path, null);
    }

    public static ParameterBuilder buildParameter() {
        return new ParameterBuilder();
    }

    /**
     * Collects caller parameters in a HashMap, where a repeated key keeps the last value; build
     * returns that same map, not a copy.
     */
    public static class ParameterBuilder {
        private Map<String, String> map;

        public ParameterBuilder() {
            map = new HashMap<>();
        }

        public ParameterBuilder put(String key, String value) {
            map.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return map;
        }
    }
}
