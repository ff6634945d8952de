/*
 * Lazily builds one shared route table. On the first getInstance call the factory parses the
 * bundled "path-mapping" and "ab-path-mapping" assets, then requests the table through SupportApi.
 * Until that reply arrives, lookups see only the asset data; a successful reply then replaces or
 * merges into it. Code lookups marked below first pass through the A/B mapping.
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.Utils;
import com.rendator.support.data.model.api.SupportApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public class PathMappingFactory {
    private PathMapping mPathMapping;
    private ABPathMapping mABPathMapping;

    /**
     * The JVM loads Holder, and so builds the instance, only on the first getInstance call, once
     * and thread-safely.
     */
    static class Holder {
        public static final PathMappingFactory INSTANCE = new PathMappingFactory();
    }

    public static PathMappingFactory getInstance() {
        return Holder.INSTANCE;
    }

    private PathMappingFactory() {
        init();
    }

    /**
     * Assets are read synchronously first, so a remote reply merges into them instead of becoming
     * the whole table.
     */
    private void init() {
        mPathMapping = loadFromAssets();
        mABPathMapping = loadABMapFromAssets();
        loadFromRemote();
    }

    /**
     * Parses the asset's "data" object. An IOException yields the shared EMPTY, which
     * mergePathMapping later replaces outright.
     */
    private PathMapping loadFromAssets() {
        final String FILE_NAME = "path-mapping";
        try (InputStream asset = Utils.getApp().getAssets().open(FILE_NAME);
             InputStreamReader reader = new InputStreamReader(asset, "UTF-8")) {
            final JsonObject jsonObject = new JsonParser().parse(reader).getAsJsonObject();
            return GsonWrapper.getGson().fromJson(jsonObject.get("data"), PathMapping.class);
        } catch (IOException e) {
            mPathMapping = PathMapping.EMPTY;
            Timber.e(e);
        }
        return PathMapping.EMPTY;
    }

    /**
     * Returns null when the asset can't be read; getABPathCode then returns codes unchanged.
     */
    private ABPathMapping loadABMapFromAssets(){
        final String FILE_NAME = "ab-path-mapping";
        try (InputStream asset = Utils.getApp().getAssets().open(FILE_NAME);
             InputStreamReader reader = new InputStreamReader(asset, "UTF-8")) {
            final JsonObject jsonObject = new JsonParser().parse(reader).getAsJsonObject();
            return GsonWrapper.getGson().fromJson(jsonObject.get("data"), ABPathMapping.class);
        } catch (IOException e) {
            Timber.e(e);
        }
        return  null;
    }

    private void loadFromRemote() {
        SupportApi service = ApiClient.getService(SupportApi.class);
        ApiClient.call(service.getPathMapping(), new ApiSubscriber(new ApiCallback<ApiResponse<PathMapping>>() {
            @Override
            public void onSuccess(ApiResponse<PathMapping> response) {
                long startTime = System.currentTimeMillis();

                // Only a non-empty response is merged; the timing log covers just the merge.
                if (!EmptyUtils.isEmpty(response)) {
                    mergePathMapping(response.getData());
                }
                Log.e("PathMappingFactory", "spend time " + (System.currentTimeMillis() - startTime));
            }
        }));
    }

    private void mergePathMapping(PathMapping pathMapping) {
        if (pathMapping == null) {
            return;
        }
        // A null or EMPTY base is replaced by the remote table rather than merged into, so the
        // shared EMPTY instance is not modified here.
        if (mPathMapping == null || mPathMapping == PathMapping.EMPTY) {
            mPathMapping = pathMapping;
        } else {
            mPathMapping.merge(pathMapping);
        }
    }

    /**
     * Returns "0" only if the lookup throws. An unknown path gives EMPTY's code "".
     */
    public String getPathCode(String path){
        try {
            return mPathMapping.getCode(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Applies the A/B replacement before lookup; getAction and the Flutter lookups use the code as
     * given.
     */
    public String getPath(String code) {

        return  mPathMapping.getPath(getABPathCode(code));

    }

    public String getAction(String code) {

        return  mPathMapping.getAction(code);

    }


    public PathInfo getPathInfoByCode(String code){
        return  mPathMapping.getPathInfoByCode(getABPathCode(code));
    }

    public String getFlutterPath(String code){
        return mPathMapping.getFlutterPath(code);
    }

    public PathInfo getFlutterPathInfoByCode(String code){
        return mPathMapping.getFlutterPathInfoByCode(code);
    }

    public String getABPathCode(String code){
        if (mABPathMapping != null) {
           return mABPathMapping.getABTestCode(code);
        }
        return code;
    }

}
