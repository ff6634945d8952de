/*
 * Retrofit converter that reads a response body with the given Gson adapter through a lenient
 * reader, closing the body on success and on failure.
 */
package com.rendator.common.network.retrofit.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.rendator.common.basic.gson.CustomJsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body leniently through CustomJsonReader; the body is closed afterwards.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        CustomJsonReader reader = new CustomJsonReader(value.charStream());
        // Lenient mode accepts JSON that strict parsing rejects, such as unquoted names or
        // single-quoted strings.
        reader.setLenient(true);
        try {
            return adapter.read(reader);
        } finally {
            // Runs even when parsing throws, so a failed parse still releases the connection.
            value.close();
        }
    }
}
