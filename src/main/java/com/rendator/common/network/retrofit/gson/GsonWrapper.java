/*
 * Static front for Gson that serialises and parses JSON with custom adapters for Boolean, Integer,
 * Long, Double (both boxed and primitive) and String. Every method is synchronized on the class
 * and obtains its Gson through getGson, which builds a new Gson with those adapters on each call.
 * fromJson taking a JsonObject goes through CustomJsonReader in lenient mode, while the String
 * overloads use Gson's own parsing.
 */
package com.rendator.common.network.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.rendator.common.network.retrofit.gson.typeadapter.BooleanTypeAdapter;
import com.rendator.common.basic.gson.CustomJsonReader;
import com.rendator.common.network.retrofit.gson.typeadapter.DoubleTypeAdapter;
import com.rendator.common.network.retrofit.gson.typeadapter.IntegerTypeAdapter;
import com.rendator.common.network.retrofit.gson.typeadapter.LongTypeAdapter;
import com.rendator.common.network.retrofit.gson.typeadapter.StringTypeAdapter;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonWrapper {
  /**
   * Replaced by every getGson call; kept only as the slot the latest build is written to.
   */
  private static Gson mGson;

  private static void rebuildGson() {
    mGson = new GsonBuilder().registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(String.class, new StringTypeAdapter()).create();
  }

  /**
   * The JsonObject is turned back into text so it can be read through CustomJsonReader, with
   * lenient parsing accepting input strict JSON would reject.
   */
  public static synchronized <T> T fromJson(JsonObject json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
    JsonReader jsonReader = new CustomJsonReader(new StringReader(json.toString()));
    jsonReader.setLenient(true);
    return getGson().fromJson(jsonReader, classOfT);
  }

  /**
   * Takes a Type so generic targets such as a list of a given class can be parsed.
   */
  public static synchronized <T> T fromJson(String json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
    return getGson().fromJson(json, typeOfT);
  }

  public static synchronized <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
    return getGson().fromJson(json, classOfT);
  }

  public static synchronized String toJson(Object src, Class<?> typeOfSrc) throws JsonIOException, JsonSyntaxException {
    return getGson().toJson(src, typeOfSrc);
  }

  public static synchronized String toJson(Object src) throws JsonIOException, JsonSyntaxException {
    return getGson().toJson(src);
  }

  /**
   * Serialises the map using the runtime types of its values.
   */
  public static synchronized String toJson(Map<String, Object> body) throws JsonIOException, JsonSyntaxException {
    return getGson().toJson(body);
  }

  public static synchronized Gson getGson() {
    // A fresh Gson is built on every call, so two calls never return the same instance.
    rebuildGson();
    return mGson;
  }
}
