/*
 * Registers quick reply as a room component. It creates a QuickReplyPlugin over the host activity
 * and the given container; the host context must be a LiveBaseActivity, or the cast throws during
 * construction. A QuickReplyMessageHandler wrapping that plugin is added as its signal consumer
 * and removed again on destroy.
 */
package com.dradenor.yike.mvp.mix.quickreply

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost

/**
 * 快捷回复模块Service
 */
@ComponentAlias(name = "快捷回复")
class QuickReplyServiceImpl(
    controllerProvider: ComponentHost,
    chat2BtnContainer: FrameLayout,
    private val roomId: Long,
    private val stageId: Long,
) : AbsComponentService(controllerProvider) {

    /**
     * 快捷回复代码封装调用
     */
    private val quickReplyPlugin: QuickReplyPlugin? =
        QuickReplyPlugin(
            controllerProvider.getHostContext() as LiveBaseActivity,
            chat2BtnContainer
        )

    /**
     * 事件回调
     */
    private val pluginEventListener = QuickReplyMessageHandler(quickReplyPlugin)

    init {
        // Property initializers run in declaration order before this block, so both the plugin and
        // the handler exist here.
        quickReplyPlugin?.addSignalConsumer(pluginEventListener)
    }

    /**
     * 负责生命周期销毁回调
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unsubscribes the same handler instance that init added.
        quickReplyPlugin?.removeSignalConsumer(pluginEventListener)
    }
}
