package com.dradenor.imp

import com.google.gson.Gson
import java.lang.reflect.Type

/** Reads the page JSON of the commerce pages. */
object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }

    @JvmStatic
    fun fromJson(json: String?, type: Type): Any? = json?.let { gson.fromJson<Any>(it, type) }
}
