/*
 * Callable yes/no check: it returns true only when LiveUtils.isEnabled() holds and the application
 * is judged a tablet, unless PatchProxy, through changeQuickRedirect, supplies the result first.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.LiveUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object CameraSupportCheck : () ->Boolean {

    override fun invoke(): Boolean {
        return PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            53278,
            emptyArray<Class<*>?>(),
            Boolean::class.javaObjectType
        ).let {
            if (it.isSupported) return@let it.result as Boolean
            // The && short-circuits, so the tablet check runs only when LiveUtils is enabled.
            LiveUtils.isEnabled() && DensityUtil.isTablet(AppContextHolder.getApplication())
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
