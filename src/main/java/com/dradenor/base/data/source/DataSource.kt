package com.dradenor.base.data.source

import com.android.volley.Request
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.net.model.v1.common.InputBase

/**
 * Sends an API request for a view model: the answer arrives through the listeners, on the main
 * thread. The request is returned so it can be cancelled.
 */
open class DataSource {
    suspend fun <T> request(
        input: InputBase,
        listener: NetRequest.ResponseListener<T>,
        errorListener: NetRequest.ErrorListener,
    ): Request<*>? = NetRequest.request(AppContextHolder.getAppContext(), input, listener, errorListener)
}
