/*
 * Relays one interaction payload to two containers held by a ContainerManager. init does nothing.
 * handleInteract looks up both containers by id and sends the same data string to each one as an
 * HXSendData signal.
 */
package com.dradenor.yike.mvp.container.service

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer
import com.dradenor.yike.mvp.plugin.ppt.PptRecoverManager.PptJsAction

class H5InteractAppContainerServiceImpl : H5InteractAppContainerService {

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override public fun init(context: Context?) {
    }

    override public fun handleInteract(containerManager: ContainerManager, H5_INTERACT_ID_1: String, H5_INTERACT_ID_2: String, data: String) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the method
        // returns before either container is looked up.
        if (PatchProxy.proxy(arrayOf<Any?>(containerManager, H5_INTERACT_ID_1, H5_INTERACT_ID_2, data), this, changeQuickRedirect, false, 39398, arrayOf<Class<*>>(ContainerManager::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Both ids must resolve to H5InteractAppContainer instances. Both lookups and casts run
        // before any signal is sent, so a failed cast leaves neither container signalled.
        val h5Container = containerManager.getContainer(H5_INTERACT_ID_1) as H5InteractAppContainer

        val dataContainer = containerManager.getContainer(H5_INTERACT_ID_2) as H5InteractAppContainer

        h5Container.onSignal(PptJsAction.HXSendData, data)
        dataContainer.onSignal(PptJsAction.HXSendData, data)
    }
}
