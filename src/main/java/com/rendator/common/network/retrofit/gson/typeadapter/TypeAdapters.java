package com.rendator.common.network.retrofit.gson.typeadapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Number reading shared by the lenient number adapters.
 */
final class TypeAdapters {

    private TypeAdapters() {
    }

    /**
     * The next number or numeric string as a double; an empty or non-numeric string gives null.
     */
    static Double readNumber(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            return parse(in.nextString());
        }
        return in.nextDouble();
    }

    static Double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
