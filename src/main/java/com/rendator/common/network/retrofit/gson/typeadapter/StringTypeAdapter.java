/*
 * Gson adapter for String that turns any scalar into text and nests objects or arrays as their
 * compact JSON; null stays null.
 */
package com.rendator.common.network.retrofit.gson.typeadapter;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a string also from a number or a boolean, and an object or array as its JSON text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return String.valueOf(in.nextBoolean());
            case BEGIN_OBJECT:
            case BEGIN_ARRAY:
                // Parses the whole nested value and returns its compact JSON text, e.g. {"a": 1}
                // becomes {"a":1}.
                return new JsonParser().parse(in).toString();
            default:
                // Covers strings and numbers, since nextString also returns a number as text, e.g.
                // 12 becomes "12".
                return in.nextString();
        }
    }
}
