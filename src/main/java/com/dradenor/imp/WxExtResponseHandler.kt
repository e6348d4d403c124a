/*
 * Network listener that casts each response to a nullable WxExt and passes it to onWxExt. A
 * non-null response of another type throws.
 */
package com.dradenor.imp

import com.baidu.homework.common.net.NetRequest
import com.dradenor.imp.models.WxExt

class WxExtResponseHandler: NetRequest.ResponseListener<Any?>() {
    override fun onResponse(response: Any?) {
        val ext = response as WxExt?
        onWxExt(ext)
    }

    fun onWxExt(ext: WxExt?) {

    }
}
