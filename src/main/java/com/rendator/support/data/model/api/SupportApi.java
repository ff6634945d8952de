/*
 * Declares the Retrofit endpoints of this module, each a POST returning an RxJava Observable of
 * ApiResponse. Two calls carry the header Domain-Name:NORMAL. The update check is form-encoded,
 * while share info sends a request body.
 */
package com.rendator.support.data.model.api;

import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.support.data.model.info.GetShareInfoReq;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.update.model.info.UpdateInfo;
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMapping;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SupportApi {

     @POST("/CodePath/getList")
     @Headers({"Domain-Name:NORMAL"})
     Observable<ApiResponse<PathMapping>> getPathMapping();


    @POST("/v1/share/info")
    @Headers({"Domain-Name:NORMAL"})
    Observable<ApiResponse<ShareInfos>> getShareInfo(@Body GetShareInfoReq req);

    /**
     * The platform argument is sent as the form field named "type".
     */
    @FormUrlEncoded
    @POST("v1/AppVersion/index")
    Observable<ApiResponse<UpdateInfo>> getUpdateInfo(@Field("type") String platform);

}
