/*
 * Turns live signals of one type into ChatOnWallData attached to each signal, and drives a
 * ChatOnWallContainer with them. handleMessage parses each single signal's payload and stores it
 * under the ext key "chat_on_wall". trimProcessedSignals instead compacts a backlog into add
 * signals that already carry their later edits. onBatchReceived and recoverSignals then pass the
 * prepared signals to the container. The container reference is fetched or built lazily by
 * ensureComponent and cleared after a deleteAll or once a signal is consumed, so the next add or
 * recovery fetches it again.
 */
package com.dradenor.yike.mvp.container.consumer

import com.baidu.homework.livecommon.signal.LiveSignal
import com.baidu.homework.livecommon.util.JsonUtil
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.appimpl.ChatOnWallContainer
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData
import com.dradenor.yike.mvp.plugin.onwall.chat.ChatData
import com.dradenor.yike.mvp.plugin.onwall.chat.ChatOnWallData
import com.dradenor.yike.mvp.plugin.onwall.chat.ChatParameter
import com.dradenor.yike.mvp.plugin.onwall.chat.ChatPosition
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService

class ChatOnWallConsumer(
    containerManager: ContainerManager?,
    private val service: NaChatOnWallComponentService
) : ContainerSignalConsumer(containerManager) {
    private val tag = javaClass.simpleName

    /**
     * The only signal type this consumer accepts; it is also appended to the container name.
     */
    private val type = 34203

    /**
     * Null until ensureComponent runs and reset after deleteAll or onSignalConsumed; every forward
     * uses a safe call, so signals arriving while it is null are skipped.
     */
    private var component: ChatOnWallContainer? = null

    companion object {
        private const val CONTAINER_NAME_SUFFIX = "chatOnWall"
    }

    override fun getContainerName(): String {
        return buildContainerId(CONTAINER_NAME_SUFFIX) + type
    }

    override fun getSignalTypes(): IntArray {
        return intArrayOf(type)
    }

    override fun onSignalConsumed(signal: LiveSignal?, fromId: String?, delay: Boolean) {
        super.onSignalConsumed(signal, fromId, delay)
        // Reports the container as ready and forgets the cached container, so a later add or
        // recovery looks it up again through containerManager.
        notifyContainerReady()
        component = null
    }

    override fun handleMessage(signal: LiveSignal?): Boolean {
        // The blocking decision comes from the base class; this override only attaches parsed data
        // and returns that decision unchanged.
        val shouldBlock = super.handleMessage(signal)
        val data = SignalData.fromSignal(signal)
        val action = data.action
        // Every action gets a ChatOnWallData with its action and pageId; an action not listed
        // below keeps only these two fields.
        val chatOnWallData = ChatOnWallData(action, pageId = data.pageId)
        when (action) {
            "ChatOnWall_add" -> {
                val chatData = JsonUtil.getGson().fromJson<ChatData>(
                    data.payload.toString(),
                    ChatData::class.java
                )
                chatOnWallData.chatData = chatData
                // Posting defers the container lookup or creation to the handler instead of
                // running it while the signal is being parsed.
                handler.post { // 只有新增时候才需要
                    ensureComponent()
                }
            }
            "ChatOnWall_updatePosition" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
            "ChatOnWall_delete" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
            "ChatOnWall_dragMove" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
            "ChatOnWall_deleteAll" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
            "ChatOnWall_dragStart" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
            "ChatOnWall_dragEnd" -> {
                chatOnWallData.chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                    data.payload.toString(),
                    ChatParameter::class.java
                )
            }
        }
        SignalLogger.logInfo(
            tag,
            "shouldBlock(single)：普通信令数据转换为 chatOnWallData:  $chatOnWallData"
        )
        // onBatchReceived casts this ext back without a null check, so a signal must pass through
        // here or trimProcessedSignals before it is dispatched.
        signal?.setExt("chat_on_wall", chatOnWallData)
        return shouldBlock
    }

    override fun trimProcessedSignals(list: MutableList<LiveSignal>?): Boolean {
        val shouldBlock = super.trimProcessedSignals(list)
        if (!list.isNullOrEmpty()) {
            // Collects the signals kept by the first pass, newest first.
            val originList = ArrayList<LiveSignal>()
            // 从最新一条开始倒序处理
            list.reverse()
            for (item in list.withIndex()) { // 第一次拦截：把dragMove的信令排除，先把不带ext的信令进行处理
                val index = item.index
                val signal = item.value
                val data = SignalData.fromSignal(signal)
                val action = data.action
                // After the reverse, index 0 is the newest signal, so a trailing deleteAll wipes
                // the whole backlog.
                if (index == 0 && "ChatOnWall_deleteAll" == action) { // 首位是清除全部，之前数据都不处理
                    list.clear()
                    return shouldBlock
                }
                // Stops at the newest deleteAll; it and every older signal are dropped, leaving
                // only what came after it.
                if ("ChatOnWall_deleteAll" == action) { // 清空列表后面可以不管
                    break
                }
                if ("ChatOnWall_dragMove" == action) {
                    // A dragMove is dropped only when the previously kept signal, which is newer,
                    // is also a dragMove, so within a run of consecutive dragMoves only the newest
                    // survives; the index in the payload is not compared.
                    if (originList.size > 0) { // 如果上一条不为dragMove效果和这条一样可以直接取上一条
                        val lastOne =
                            originList[originList.size - 1]
                        val lastData =
                            SignalData.fromSignal(lastOne)
                        if ("ChatOnWall_dragMove" != lastData.action) {
                            originList.add(signal)
                        }
                    } else {
                        originList.add(signal)
                    }
                } else {
                    originList.add(signal)
                }
            }
            // 恢复原来的先后顺序
            originList.reverse()
            SignalLogger.logInfo(
                tag,
                "shouldBlock(list): 恢复信令数据第一次过滤 filterList size ${originList.size}  :  $originList"
            )
            // The list is refilled with add signals only; other actions are merged into them by
            // index. Example: add, add, dragMove, dragMove, updatePosition becomes add, add,
            // dragMove, updatePosition after the first pass, then two add signals whose data carry
            // the newer drag position and the new parameter.
            list.clear()
            for (item in originList.withIndex()) { // 第二次数据组装
                val signal = item.value
                val data = SignalData.fromSignal(signal)
                val action = data.action
                try { // 防止parse json crash
                    when (data.action) {
                        "ChatOnWall_add" -> {
                            // formExt marks data built in this compaction pass rather than in
                            // handleMessage.
                            val chatOnWallData = ChatOnWallData(action, pageId = data.pageId, formExt = true)
                            chatOnWallData.chatData = JsonUtil.getGson().fromJson<ChatData>(
                                data.payload.toString(),
                                ChatData::class.java
                            )
                            signal.setExt("chat_on_wall", chatOnWallData)
                            list.add(signal)
                        }
                        "ChatOnWall_updatePosition" -> {
                            val chatParameter = JsonUtil.getGson().fromJson<ChatParameter>(
                                data.payload.toString(),
                                ChatParameter::class.java
                            )
                            // The index counts positions in the rebuilt list, that is the n-th
                            // kept add; an out-of-range index throws and is caught below.
                            val index: Int = chatParameter!!.index
                            val lastSignal = list[index]
                            val chatOnWallData = lastSignal.getExt("chat_on_wall", null)
                            if (chatOnWallData is ChatOnWallData) {
                                chatOnWallData.chatParameter = chatParameter
                            }
                        }
                        "ChatOnWall_delete" -> {
                            val payload = data.payload
                            // optInt yields 0 when "index" is missing, so such a delete marks the
                            // first kept add.
                            val index = payload.optInt("index")
                            val lastSignal = list[index]
                            val chatOnWallData = lastSignal.getExt("chat_on_wall", null)
                            if (chatOnWallData is ChatOnWallData) {
                                chatOnWallData.isDelete = true
                            }
                        }
                        "ChatOnWall_dragMove" -> {
                            val payload = data.payload
                            val index: Int = payload.optInt("index")
                            // The position arrives as a string under "pos" and is parsed
                            // separately from the rest of the payload.
                            val pos = JsonUtil.getGson().fromJson<ChatPosition>(
                                payload.optString("pos"),
                                ChatPosition::class.java
                            )
                            val lastSignal = list[index]
                            val chatOnWallData = lastSignal.getExt("chat_on_wall", null)
                            if (chatOnWallData is ChatOnWallData) {
                                val chatParameter = chatOnWallData.chatParameter
                                // Mutates the chatParameter already held by the add's data, so the
                                // position is stored on that add signal.
                                chatParameter.pos = pos
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failing signal is skipped; edits already applied to earlier signals stay.
                    e.printStackTrace()
                }
            }
            SignalLogger.logInfo(
                tag,
                "shouldBlock(list): 恢复信令数据第二次过滤整理 models size ${list.size}  :   $list"
            )
        }
        return shouldBlock
    }

    override fun onBatchReceived(signals: List<LiveSignal>?) {
        super.onBatchReceived(signals)
        if (signals.isNullOrEmpty()) return
        signals.forEach {
            SignalLogger.logInfo(
                tag,
                "consumeMessage(): 执行信令数据 LcsModel:  $it"
            )
            // Throws if a signal reaches here without the ext set by handleMessage or
            // trimProcessedSignals.
            val chatOnWallData = it.getExt("chat_on_wall", null) as ChatOnWallData
            // A deleteAll is not forwarded; the container is reported ready and its reference
            // dropped.
            if ("ChatOnWall_deleteAll" == chatOnWallData.action) { // 清空状态销毁，重置容器
                notifyContainerReady()
                component = null
                return@forEach
            }
            component?.onStatusChanged(it)
        }
    }

    override fun recoverSignals(signals: List<LiveSignal>) {
        super.recoverSignals(signals)
        // Runs synchronously here, unlike the posted call in handleMessage.
        ensureComponent()
        // The recovered signals are forwarded 50 ms later on the handler; ones without the ext are
        // logged but not forwarded.
        handler.postDelayed({
            signals.forEach {
                val chatOnWallData = it.getExt("chat_on_wall", null)
                SignalLogger.logInfo(
                    tag,
                    "consumeMessage(): 执行恢复信令的数据 LcsModel:  $it"
                )
                if (chatOnWallData != null) {
                    component?.onStatusChanged(it)
                }
            }
        }, 50L)
    }

    fun ensureComponent() {
        // Reuses a container already registered under this name; the cast throws if a different
        // type is registered there.
        component = containerManager.getContainer(containerName) as ChatOnWallContainer?
        if (component == null) {
            // Built at the interactive wall level with the same name, so a later lookup under that
            // name targets this container.
            component = ChatOnWallContainer(
                containerManager,
                containerName,
                ContainerLevel.LEVEL_H5_INTERACT_WALL,
                service
            )
        }
    }
}
