/*
 * Reads a response body into the target type with a Gson adapter, through a CustomJsonReader set
 * to lenient.
 */
package com.rendator.android.network

import com.google.gson.TypeAdapter
import com.rendator.common.basic.gson.CustomJsonReader
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * <pre>
 *     desc   : json转换器，将body转换成Model实体
 * </pre>
 */
class GsonResponseBodyConverter<T>
internal constructor(private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody?): T = readBody(value)

    private fun readBody(body: ResponseBody?): T {
                val customJsonReader =
                    CustomJsonReader(body?.charStream())
                customJsonReader.isLenient = true
                // use closes the body after reading, also when the adapter throws.
                return body.use { adapter.read(customJsonReader) }
    }
}
