/*
 * Shows a chat message as a bubble view inside a room layout for a limited time, then removes it.
 * bind must come first: it picks the parent container and lets the subclass fill its view. show
 * attaches rootBubbleView, starts a main-thread timer and calls onShow. When the timer fires or
 * execute is called, the bubble is marked hidden, the timer is cancelled and the view is detached.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseBubble<T : BaseBubble<T>> (val mContext: Context) : ChatMessageHandler<T> {

    /**
     * Subclasses must set this before show, since attaching and removing both read it.
     */
    lateinit var rootBubbleView : View
    private var job : Job? = null
    var container: ViewGroup? = null
        private set
    private var showing : Boolean = false
    private var messageTime = 0L
    private var messageDelay = 0L

    fun bind(messageModel: ChatMessageModel, messageTime: Long, messageDelay: Long) : T {
        this.messageTime = messageTime
        this.messageDelay = messageDelay
        resolveContainer(messageModel.uid, messageModel.uType)
        return bindMessage(messageModel)
    }

    abstract fun bindMessage(model: ChatMessageModel) : T

    override fun show(messageModel: ChatMessageModel, displayTime: Long, animate: Boolean) {
        // Without a resolved container nothing is attached and isReady stays false.
        if (container != null) {
            // Remove the bubble again after displayTime seconds
            job = CoroutineScope(Dispatchers.Main).launch {
                // displayTime is in seconds, so a value of 3 waits 3000 ms.
                delay(displayTime * 1000)
                execute()
            }
            showing = true
            attachToContainer()
            onShow(messageModel, animate)
        }
    }

    abstract fun onShow(model: ChatMessageModel, animate: Boolean)

    open fun attachToContainer() {
        container?.addView(rootBubbleView)
    }


    override fun execute() {
        showing = false
        // When execute is called early, cancelling stops the pending timer from running it again.
        job?.cancel()
        container?.removeView(rootBubbleView)
    }

    override fun isReady(): Boolean {
        return showing
    }

    /**
     * Text bubbles use the centre layout when the sender uid equals the current layout id, and
     * otherwise the layout with that id; emoji and sticker bubbles use the bottom layout. Any
     * other type, or a missing layout service, leaves container unchanged.
     */
    private fun resolveContainer(layoutId: Long, type: Int) {
        val layoutApi = ComponentServices.ServiceLocator.getInstance().getService(
            RoomLayoutApi::class.java
        ) ?: return
        if (type == ChatMessageModel.TYPE_TEXT) {
            container = if (layoutId == LiveContext.getInstance().getCurrentLayoutId()) {
                layoutApi.getCenterLayout() as ViewGroup
            } else {
                layoutApi.getLayoutById(layoutId) as ViewGroup
            }
        } else if (type == ChatMessageModel.TYPE_EMOJI || type == ChatMessageModel.TYPE_STICKER) {
            container = layoutApi.getBottomLayout() as ViewGroup
        }
    }

    /**
     * Only teacher messages with a non-blank emoji URL become LOTTIE or IMAGE, chosen by the
     * animation flag; all others are TEXT.
     */
    fun getBubbleType(messageModel: ChatMessageModel, isTeacher : Boolean) : ChatMessageHandler.MessageType {
        if (isTeacher && messageModel.emojiUrls.url.isNotBlank()) {
            return if (messageModel.emojiUrls.isAnimation)
                ChatMessageHandler.MessageType.LOTTIE
            else
                ChatMessageHandler.MessageType.IMAGE
        }
        return ChatMessageHandler.MessageType.TEXT
    }
}
