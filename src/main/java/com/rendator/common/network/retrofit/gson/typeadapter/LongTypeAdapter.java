/*
 * Gson adapter for Long that accepts whole and decimal numbers, quoted or not. Each form is first
 * read as a whole number, then as a decimal that is cut toward zero; a string that is neither
 * gives null.
 */
package com.rendator.common.network.retrofit.gson.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a long also from a quoted or decimal number; an empty or non-numeric string reads as null.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.STRING) {
            String value = in.nextString().trim();
            try {
                // Tried first so large whole numbers keep full precision rather than passing
                // through a double.
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                // e.g. " 12.9 " trims to "12.9", fails parseLong, parses as 12.9 and returns 12;
                // "abc" or "" gives null.
                Double number = TypeAdapters.parse(value);
                return number == null ? null : number.longValue();
            }
        }
        try {
            return in.nextLong();
        } catch (NumberFormatException e) {
            // After nextLong fails on a fraction such as 3.7, Gson keeps the number buffered, so
            // nextDouble reads it and the cast gives 3.
            return (long) in.nextDouble();
        }
    }
}
