/*
 * Connects a hands-up signal parser to a lazily built IMCHandsUpPlugin. Construction creates the
 * plugin and registers the parser as its signal consumer, parsed callbacks forward to
 * handleHandsUp, and onDestroy unregisters the parser and drops both references.
 */
package com.dradenor.yike.mvp.hx.imc.handsup

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.common.net.model.v1.IMCHandsUpData
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost

class IMCHandsUpComponentService(
    controllerProvider: ComponentHost,
    private val roomId: Long,
    private val classId: Long
) : AbsComponentService(controllerProvider), HandsUpListener {

    private var plugin: IMCHandsUpPlugin? = null

    // 首次使用时创建插件
    private val pluginInstance: IMCHandsUpPlugin
        get() {
            // Built only while plugin is null; the context from ActivityProvider must be an
            // Activity or the cast throws.
            var tmp = plugin

            if (tmp == null) {
                tmp = IMCHandsUpPlugin(
                    roomId, classId,
                    ActivityProvider.getContext() as Activity
                )
                plugin = tmp
            }

            return tmp
        }

    private var listener: HandsUpParser? = null

    init {
        val listener = HandsUpParser(this)
        this.listener = listener
        pluginInstance.addSignalConsumer(listener)
    }

    override fun onHandsUpData(data: IMCHandsUpData) {
        // Reads the backing field, not pluginInstance, so after onDestroy these callbacks do
        // nothing instead of rebuilding the plugin.
        plugin?.handleHandsUp(data, null)
    }

    override fun onHandsUp(lessonId: Long) {
        plugin?.handleHandsUp(null, lessonId)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregister before clearing listener, since the consumer can't be removed afterwards.
        listener?.let { plugin?.removeSignalConsumer(it) }
        listener = null
        plugin = null
    }
}
