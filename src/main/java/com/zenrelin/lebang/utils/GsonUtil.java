package com.zenrelin.lebang.utils;

import com.google.gson.Gson;

/**
 * JSON text to a bean, by field names.
 */
public class GsonUtil {

    /**
     * @throws com.google.gson.JsonSyntaxException when the text does not fit the class
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
