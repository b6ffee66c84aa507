/*
 * Wraps one shared Gson instance behind static fromJson and toJson overloads; that instance reads
 * and writes dates with the pattern yyyy-MM-dd HH:mm:ss. Each overload gets the instance through
 * getGson, which reads GsonHolder.gson, and passes its arguments straight to the matching Gson
 * method. The overloads differ only in the input source (String, JsonElement, Reader or
 * JsonReader) and in whether the target is a Class or a Type. Type targets carry generic
 * information, such as a list's element type.
 */
package com.quarovia.library.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON数据转换类
 *
 */
public class JsonUtils {

    /**
     * The first call loads GsonHolder, whose static initialiser builds the Gson. The JVM runs that
     * initialiser once, so later and concurrent calls all get the same instance.
     */
    private static Gson getGson(){
        return GsonHolder.gson;
    }

    /*JSON转换成Object*/
    public static <T> T fromJson(String json, Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json,classOfT);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json,classOfT);
    }

    /*列表、Map转换*/
    public static <T> T fromJson(JsonElement json, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json,typeOfT);
    }

    /**
     * ParameterizedType is a Type, so this overload is picked only when the argument's static type
     * is ParameterizedType; it behaves like the Type version.
     */
    public static <T> T fromJson(JsonElement json, ParameterizedType typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json,typeOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * This method serializes the specified object into its equivalent Json representation.
     */
    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * This method serializes the specified object, including those of generic types, into its equivalent
     * Json representation.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * 常量初始化类 （基于类级别装载机制-静态内部类,用于单利模式）
     */
    private static class GsonHolder {
        private static Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }
}
