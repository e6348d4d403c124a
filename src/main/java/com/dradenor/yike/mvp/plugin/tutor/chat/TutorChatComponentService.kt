/*
 * Builds the chat panel for the tutor room and links it to the room's signal flow. On construction
 * it reads the class room data and the cached "can talk" flag. It then builds a TutorChatInputer
 * and an anonymous ChatDataHolder that answers chat limits, full-screen state, label and assistant
 * queries. These and a chat list host go into a TutorChatPlugin. A TutorChatMsgHandler wrapping
 * that plugin is registered as a signal consumer until onDestroy removes it. Scrolling the chat
 * list hides the control bar, and onCanTalkChanged expands or collapses the plugin.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator
import com.baidu.homework.livecommon.baseroom.data.room.ClassRoomData
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.baidu.homework.livecommon.baseroom.model.Signalrestore
import com.dradenor.yike.mvp.animation.Expandable
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.ChatListManager.ChatListHost
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter
import com.dradenor.yike.mvp.hx.chat.ChatRoomControl
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener
import com.dradenor.yike.mvp.plugin.tutor.chat.view.TutorChatMessageAdapter

/**
 * host must be non-null and its context must be a LiveBaseActivity, because init dereferences it
 * with !! and casts it.
 */
class TutorChatComponentService(
    host: ComponentHost?,
    pptContainer: ViewGroup,
    container: ViewGroup,
    userStatusManager: UserStatusManager?,
    classId: Long,
    lessonId: Long
) : AbsComponentService(host), TutorChatCallback {
    private var chatPlugin: TutorChatPlugin? = null
    private val lcsAdapter: TutorChatMsgHandler
    private val chatDataHolder: ChatDataHolder
    private val classId: Long
    private val lessonId: Long
    private var userStatusManager: UserStatusManager? = null

    /**
     * Holds the room data that the chat limits are read from; bind may store null, and each getter
     * below then falls back to a default.
     */
    abstract class ChatDataHolder : ChatRoomControl {
        var data: ClassRoomData? = null

        fun bind(data: ClassRoomData?) {
            this.data = data
        }

        abstract fun switchFullScreen()
    }

    init {
        val cfgRoomData: ClassRoomData? = ClassRoomData.obtain(classId, lessonId)
        // The cached signal value for this class and lesson is cast to Signalrestore, and its
        // canTalk sets the inputer's starting state; later changes arrive through
        // onCanTalkChanged.
        val canTalk =
            (SignalCache.getInstance().getValue(classId, lessonId) as Signalrestore).featureStatus.canTalk
        val chatRoomControl = TutorChatInputer((host!!.getContext() as LiveBaseActivity), lessonId, classId, canTalk)
        chatDataHolder = object : ChatDataHolder() {

            override fun getChatInterCval(): Long {
                // chatInterval is in seconds and is returned in milliseconds, for example 3 gives
                // 3000; missing data or an interval of 0 both give 5000.
                return if (data == null) 5000 else (if (data!!.teachingInit.chat.chatInterval == 0) 5000 else (data!!.teachingInit.chat.chatInterval * 1000).toLong())
            }

            // Missing data or a word count of 0 gives a limit of 60; any other configured value is
            // used as is.
            override fun getChatWordCount(): Int =
                if (data == null) 60 else (if (data!!.teachingInit.chat.chatWordCount == 0) 60 else data!!.teachingInit.chat.chatWordCount)

            override fun onStartRecord() {
            }

            override fun onStopRecord() {
            }

            override fun onOpenChat() {
            }

            override fun onCloseChat() {
            }

            // The Expandable service is looked up on every call, so this reflects whichever
            // instance is registered at that moment.
            override fun isFullScreen(): Boolean {
                val expandable: Expandable? = ServiceLocator.getInstance()
                    .getService(Expandable::class.java)
                return null != expandable && expandable.isShown()
            }

            // This only ever sets the Expandable to shown; nothing in this method hides it again.
            override fun switchFullScreen() {
                val expandable: Expandable? = ServiceLocator.getInstance()
                    .getService(Expandable::class.java)
                expandable?.setShown(true)
            }

            // Returns 0 when there is no UserStatusManager or it has no own-user entry.
            override fun getOwnerLabelId(): Int {
                val userStatusManager: UserStatusManager? =
                    this@TutorChatComponentService.userStatusManager
                if (null != userStatusManager) {
                    val info: UserStatusManager.UserItem? = userStatusManager.getOwnUserInfo()
                    if (null != info) {
                        return info.labelId
                    }
                }
                return 0
            }

            override fun queryLabelUrl(labelId: Long): String {
                val userStatusManager: UserStatusManager? =
                    this@TutorChatComponentService.userStatusManager
                // The Long label id is narrowed to Int for the lookup; without a UserStatusManager
                // an empty string is returned.
                return if (userStatusManager != null) userStatusManager.getLabelUrl(labelId.toInt()) else ""
            }

            override fun getAssistantInfo(): AssistantInfo? =
                data?.studentInfo?.assistantInfo
        }
        chatDataHolder.bind(cfgRoomData)
        this.classId = classId
        this.lessonId = lessonId
        this.userStatusManager = userStatusManager
        chatPlugin = TutorChatPlugin(
            pptContainer,
            container,
            chatRoomControl,
            chatDataHolder,
            createChatViewProvider()
        )
        // The handler wraps the plugin and is registered as its signal consumer; onDestroy removes
        // this same instance.
        lcsAdapter = TutorChatMsgHandler(chatPlugin)
        chatPlugin?.addSignalConsumer(lcsAdapter)
    }

    private fun createChatViewProvider(): ChatListHost {
        return object : ChatListHost {
            // layout resource id of the chat list
            override fun getLayoutRes(): Int {
                return 2131559330
            }

            override fun createAdapter(context: Context): ChatMessageAdapter {
                return TutorChatMessageAdapter(context)
            }

            override fun bindRecyclerView(rv: RecyclerView) {
                setupTouchListener(rv)
            }

            override fun isChatHiddenByDefault(): Boolean {
                return true
            }
        }
    }

    /**
     * The touch listener returns the GestureDetector's result, so a touch is reported as consumed
     * only when the detector says it handled it.
     */
    private fun setupTouchListener(rv: RecyclerView?) {
        rv ?: return
        val recognized = GestureDetector(rv.context, ChatGestureListener())
        rv.setOnTouchListener { _, event ->
            recognized.onTouchEvent(event)
        }
    }

    private class ChatGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val controlBarListener: ControlBarListener? =
                ServiceLocator.getInstance().getService(ControlBarListener::class.java)
            if (null != controlBarListener) {
                controlBarListener.isBpLectureMode()
            }
            return super.onSingleTapUp(e)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val controlBarListener: ControlBarListener? =
                ServiceLocator.getInstance().getService(ControlBarListener::class.java)
            // Any scroll gesture on the chat list hides the control bar, if that service is
            // registered.
            controlBarListener?.setBpVisible(false)
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // The consumer is removed before the plugin is dropped; after this, onCanTalkChanged does
        // nothing because chatPlugin is null.
        chatPlugin?.removeSignalConsumer(lcsAdapter)
        chatPlugin = null
    }

    override fun onCanTalkChanged(canTalk: Boolean) {
        chatPlugin?.setExpanded(canTalk)
    }
}
