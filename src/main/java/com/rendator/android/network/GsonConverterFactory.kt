/*
 * Plugs Gson into Retrofit in both directions: request values are written as JSON bodies, and
 * response bodies are read into the declared type. create() with no argument uses the Gson from
 * GsonManager, so both converters share its settings.
 */
package com.rendator.android.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendator.common.basic.gson.GsonManager
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GsonConverterFactory(private val gson: Gson) : Converter.Factory() {
    companion object {
        fun create(): GsonConverterFactory {
            return create(GsonManager.getGson())
        }

        fun create(gson: Gson): GsonConverterFactory {
            return GsonConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        // Gson caches adapters by type, so repeated lookups for the same type reuse one adapter.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(adapter)
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(gson, adapter)
    }

}
