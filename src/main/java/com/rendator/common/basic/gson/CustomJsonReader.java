package com.rendator.common.basic.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * A JsonReader that forgives the backend's loose typing: a string may be read from a number or a
 * boolean, a boolean from a number or a string ("true"/"1"), and a number from a string, where an
 * empty string reads as 0.
 */
public class CustomJsonReader extends JsonReader {

    public CustomJsonReader(Reader in) {
        super(in);
    }

    @Override
    public String nextString() throws IOException {
        if (peek() == JsonToken.BOOLEAN) {
            return String.valueOf(super.nextBoolean());
        }
        return super.nextString();
    }

    @Override
    public boolean nextBoolean() throws IOException {
        JsonToken token = peek();
        if (token == JsonToken.NUMBER) {
            return super.nextDouble() != 0;
        }
        if (token == JsonToken.STRING) {
            String value = super.nextString().trim();
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }
        return super.nextBoolean();
    }

    @Override
    public int nextInt() throws IOException {
        if (peek() == JsonToken.STRING) {
            return (int) parseString(super.nextString());
        }
        return super.nextInt();
    }

    @Override
    public long nextLong() throws IOException {
        if (peek() == JsonToken.STRING) {
            String value = super.nextString().trim();
            try {
                return value.isEmpty() ? 0L : Long.parseLong(value);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble(value);
            }
        }
        return super.nextLong();
    }

    @Override
    public double nextDouble() throws IOException {
        if (peek() == JsonToken.STRING) {
            return parseString(super.nextString());
        }
        return super.nextDouble();
    }

    private static double parseString(String value) {
        String trimmed = value.trim();
        return trimmed.isEmpty() ? 0D : Double.parseDouble(trimmed);
    }
}
