package com.dradenor.imp.models

import com.baidu.homework.common.net.model.v1.common.InputBase

/** A request of the commerce pages: its path, method and answer model, and the parameters put in it. */
open class ImpInput(url: String, aClass: Class<*>, method: Int = METHOD_POST) : InputBase() {
    private val params = LinkedHashMap<String, Any?>()

    init {
        __url = url
        __aClass = aClass
        __method = method
    }

    fun put(key: String, value: Any?): ImpInput {
        params[key] = value ?: ""
        return this
    }

    override fun getParams(): MutableMap<String, Any> = HashMap<String, Any>().apply {
        params.forEach { (k, v) -> put(k, v ?: "") }
    }
}
