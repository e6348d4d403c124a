/*
 * Network error listener that discards every error response without logging or reporting it.
 */
package com.dradenor.imp

import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest

class NoOpErrorListener: NetRequest.ErrorListener() {
    override fun onErrorResponse(netError: NetError) {
        // Errors are ignored.
    }
}
