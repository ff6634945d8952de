/*
 * Models the backend's JSON envelope for Gson: a success flag, a typed payload and an error object
 * read by its own adapter. Callers read the fields only through the getters. The error adapter
 * accepts both the long and the short member names but writes only the long ones, so an error it
 * writes reads back the same.
 */
package com.rendator.common.network.api.internal;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.rendator.common.intergation.error.ResponseError;

import java.io.IOException;

/**
 * The backend's envelope: {"success":bool,"data":...,"err":{"ec":int,"em":"..."}}.
 */
public class ApiResponse<T> {

    /**
     * A missing "success" member leaves this false, so the envelope counts as failed.
     */
    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("data")
    private T mData;

    @SerializedName("err")
    @JsonAdapter(ErrorAdapter.class)
    private ResponseError mError;

    public boolean isSuccess() {
        return mSuccess;
    }

    public T getData() {
        return mData;
    }

    public ResponseError getError() {
        return mError;
    }

    /**
     * Reads the error by ResponseError's own names, "code"/"ec" and "message"/"em", through its
     * setters, so Gson never reflects into the Throwable it extends.
     */
    static final class ErrorAdapter extends TypeAdapter<ResponseError> {

        @Override
        public void write(JsonWriter out, ResponseError value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject().name("code").value(value.getCode()).name("message").value(value.getMessage()).endObject();
        }

        @Override
        public ResponseError read(JsonReader in) throws IOException {
            // A JSON null for "err" gives a null error, which ApiSubscriber replaces with a
            // generic one.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ResponseError error = new ResponseError();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null member value is consumed and ignored, leaving that field of the error
                // unset.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if ("code".equals(name) || "ec".equals(name)) {
                    error.setCode(in.nextInt());
                } else if ("message".equals(name) || "em".equals(name)) {
                    error.setMessage(in.nextString());
                } else {
                    // Unknown members are skipped whole, nested values included, so the reader
                    // stays on the next name; e.g. {"ec":401,"em":"expired","ts":{"a":1}} sets
                    // code 401 and message "expired".
                    in.skipValue();
                }
            }
            in.endObject();
            return error;
        }
    }
}
