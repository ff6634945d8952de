/*
 * Retrofit converter factory that turns response bodies into objects with the Gson given to
 * create, and turns request objects into bodies with GsonWrapper's Gson.
 */
package com.rendator.common.network.retrofit.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.rendator.common.network.retrofit.gson.GsonWrapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    /**
     * Used only for response conversion.
     */
    private Gson mGson;

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        mGson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved from the declared return type once, when Retrofit asks for a
        // converter.
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(mGson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies ignore mGson; each getGson call builds a new Gson, so the adapter and the
        // Gson passed to the converter come from two separate builds.
        TypeAdapter<?> adapter = GsonWrapper.getGson().getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(GsonWrapper.getGson(), adapter);
    }
}
