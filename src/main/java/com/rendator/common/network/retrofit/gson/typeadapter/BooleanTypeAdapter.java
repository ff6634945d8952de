/*
 * Gson adapter for Boolean that also accepts numbers and strings, as well as true JSON booleans;
 * null stays null.
 */
package com.rendator.common.network.retrofit.gson.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean also from a number (non-zero is true) or a string ("true" or "1").
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // Any non-zero value is true, fractions included: 0 and 0.0 give false, 2 and 0.5
                // give true.
                return in.nextDouble() != 0;
            case STRING:
                String value = in.nextString().trim();
                // Only these spellings are true after trimming: " TRUE " is true, while "yes", "0"
                // and "" are false.
                return "true".equalsIgnoreCase(value) || "1".equals(value);
            default:
                return in.nextBoolean();
        }
    }
}
