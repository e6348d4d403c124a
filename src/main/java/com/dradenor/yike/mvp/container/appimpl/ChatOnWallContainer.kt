/*
 * Hosts the chat-on-wall view as a container. When a live signal arrives, the base class handles
 * it first, and the signal is then passed to the container view inside a JSON object under the key
 * chat_on_wall.
 */
package com.dradenor.yike.mvp.container.appimpl

import com.baidu.homework.livecommon.signal.LiveSignal
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.builder.ContainerParams
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallView

import org.json.JSONObject

class ChatOnWallContainer constructor(
    containerManager: ContainerManager, containerId: String, containerLevel: ContainerLevel, service: NaChatOnWallComponentService) : BaseContainer(containerManager, containerId, containerLevel, service) {

    override fun onStatusChanged(model: LiveSignal) {
        super.onStatusChanged(model)
        containerView.update(JSONObject().apply { put("chat_on_wall", model)})
    }

    /**
     * Builds the view from the container params and the component service, cast to the
     * chat-on-wall service type.
     */
    override fun createContainerView(containerInfo: ContainerParams): AbsLifeCycleContainerView =
            NaChatOnWallView(containerInfo, componentService as NaChatOnWallComponentService)
}
