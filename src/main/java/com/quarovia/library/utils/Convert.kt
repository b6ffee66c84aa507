package com.quarovia.library.utils

import com.google.gson.JsonElement
import org.json.JSONObject

/**
 * Objects to JSON text, with the shared Gson of JsonUtils.
 */
object Convert {

    fun toJson(src: Any?): String = JsonUtils.toJson(src)
}

/**
 * Reads this JSON as clazz. A JSONObject is built from the text, since Gson cannot fill one.
 */
@Suppress("UNCHECKED_CAST")
fun <T> JsonElement.fromJson(clazz: Class<T>): T =
        if (clazz == JSONObject::class.java) JSONObject(toString()) as T else JsonUtils.fromJson(this, clazz)
