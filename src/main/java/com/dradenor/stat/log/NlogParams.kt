/*
 * Flattens the params or headers of a NetParamsProvider into a String array of alternating keys
 * and values. toParamArray and toHeaderArray each take one map through an extract helper and hand
 * it to flatten. Any other object, or a null map, yields an empty array. Each function first lets
 * a PatchProxy redirect answer the call.
 */
package com.dradenor.stat.log

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.nlog.api.NetParamsProvider

object NlogParams {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun extractParams(netParams: Any): Map<String, String>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(netParams), this, changeQuickRedirect, false, 32631, arrayOf(Any::class.java), Map::class.java)
        if (result.isSupported) {
            return result.result as Map<String, String>?
        }
        // The safe cast gives null, not an exception, for an object that is not a
        // NetParamsProvider.
        return (netParams as? NetParamsProvider)?.getParams()
    }

    private fun extractHeaders(netParams: Any): Map<String, String>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(netParams), this, changeQuickRedirect, false, 32632, arrayOf(Any::class.java), Map::class.java)
        if (result.isSupported) {
            return result.result as Map<String, String>?
        }
        // Same cast rule as extractParams, but it reads the header map.
        return (netParams as? NetParamsProvider)?.getHeaders()
    }

    fun toParamArray(obj: Any): Array<String> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(obj), this, changeQuickRedirect, false, 32633, arrayOf(Any::class.java), Array<String>::class.java)
        if (result.isSupported) {
            return result.result as Array<String>
        }
        return flatten(extractParams(obj))
    }

    fun toHeaderArray(obj: Any): Array<String> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(obj), this, changeQuickRedirect, false, 32634, arrayOf(Any::class.java), Array<String>::class.java)
        if (result.isSupported) {
            return result.result as Array<String>
        }
        return flatten(extractHeaders(obj))
    }

    private fun flatten(map: Map<String, String>?): Array<String> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(map), this, changeQuickRedirect, false, 32635, arrayOf(Map::class.java), Array<String>::class.java)
        if (result.isSupported) {
            return result.result as Array<String>
        }
        // Example: {"a" to "1", "b" to "2"} becomes ["a", "1", "b", "2"] in the map's iteration
        // order. A null map skips the loop and returns an empty array.
        val list: MutableList<String> = ArrayList()
        if (map != null) {
            for ((key, value) in map.entries) {
                list.add(key)
                list.add(value)
            }
        }
        return list.toTypedArray()
    }
}
