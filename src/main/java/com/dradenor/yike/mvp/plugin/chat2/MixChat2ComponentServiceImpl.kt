/*
 * Builds and drives a chat panel for a live classroom, exposing it through ChatPanelService so
 * other components can show messages, toggle visibility and move it between parents. When enabled,
 * the init block collects talk permission, hot words, emoji words and a personal title URL from
 * the class info and signal cache, binds the class info to a DefaultChatConfig, then creates a
 * MixChat2Plugin, registers a ChatSignalHandler on it and attaches it to the container. Most
 * service calls forward to that plugin and become no-ops once onDestroy clears it.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.dradenor.yike.mvp.animation.Expandable
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.ChatListManager
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter
import com.dradenor.yike.mvp.hx.chat.ChatRoomControl
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService
import com.dradenor.yike.mvp.mix.service.chat.container.ChatContainerService
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener
import com.dradenor.yike.mvp.plugin.chat2.view.MixChat2MessageAdapter
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatSignalHandler
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractEventListener
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.EmojiItem
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MixChatItem
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig

@ComponentAlias(name = "融合2.0聊天")
open class MixChat2ComponentServiceImpl(
    componentHost: ComponentHost?,
    container: ViewGroup,
    userStatusManager: UserStatusManager?,
    courseId: Long,
    lessonId: Long,
    enable: Boolean
) : AbsComponentService(componentHost), ChatPanelService {
    /**
     * Created only in init when enable is true; stays null otherwise, so every forwarding method
     * silently does nothing.
     */
    private var plugin: MixChat2Plugin? = null
    /**
     * Assigned in init for both enabled and disabled instances, so the non-null val is always set.
     */
    private val chatConfig: ChatConfig
    /**
     * Kept so onDestroy can unregister the same handler instance that init registered on the
     * plugin.
     */
    private var interactCallback: ChatSignalHandler? = null
    /**
     * Declared before the init block so its false default is in place before init overwrites it
     * with the constructor argument; Kotlin runs initializers in declaration order.
     */
    private var enable = false
    /**
     * Only swaps the reference; the signal registration and attachTo done in init are not repeated
     * for the new plugin.
     */
    fun setPlugin(plugin: MixChat2Plugin?) {
        this.plugin = plugin
    }

    fun getPlugin(): MixChat2Plugin? {
        return plugin
    }

    fun setInteractCallback(interactCallback: ChatSignalHandler?) {
        this.interactCallback = interactCallback
    }

    fun getInteractCallback(): ChatSignalHandler? {
        return interactCallback
    }

    /**
     * Installs a touch listener that feeds every event to a detector. GestureListener returns the
     * superclass results, so touches are normally left to the RecyclerView's own scrolling. Open
     * so subclasses can change how the chat list reacts to taps and scrolls.
     */
    open fun attachGestureDetector(listView: RecyclerView?) {
        if (listView != null) {
            val detector = GestureDetector(listView.context, GestureListener())
            listView.setOnTouchListener { view, event -> detector.onTouchEvent(event) }
        }
    }

    override fun setMessageView(messageModel: ChatMessageModel) {
        plugin?.setMessageView(messageModel)
    }

    /**
     * Convenience form that always builds an enabled panel, passing true for enable.
     */
    constructor(
        Instance: ComponentHost,
        Chat2Container: FrameLayout,
        userStatusManager: UserStatusManager,
        courseId: Long,
        lessonId: Long
    ) : this(Instance, Chat2Container, userStatusManager, courseId, lessonId, true)

    /**
     * Precondition when enabled: componentHost must be non-null and its context a
     * LiveBaseActivity, or the !! and the cast throw.
     */
    init {
        this.enable = enable
        chatConfig = DefaultChatConfig(userStatusManager, this)
        if (this.enable) {
            val provider = ClassInfoProvider.create(
                courseId,
                lessonId
            )

            // canTalk defaults to 1 when there is no cached signal model or it has no
            // featureStatus, otherwise it takes featureStatus.canTalk.
            val signalModel = SignalCache.getInstance().getValue(courseId, lessonId)
            val canTalk =
                if (signalModel?.featureStatus == null) 1 else signalModel.featureStatus.canTalk
            val activity = componentHost!!.context as LiveBaseActivity
            val mHotWords = provider.appConfig?.hotWord
            val mEmojiWords = provider.appConfig?.emotWords
            val hotWDatas: ArrayList<MixChatItem> =
                MixChatInputData.ChatItemConverter.toTextInfos(mHotWords)
            val emojiDatas: ArrayList<EmojiItem> =
                MixChatInputData.ChatItemConverter.toEmojiItems(mEmojiWords)
            val userPersonalTitleUrl =
                provider?.studentInfo?.stuExtData?.personalTitleUrl

            val inputData = MixChatInputData(
                activity,
                lessonId,
                courseId,
                canTalk,
                hotWDatas,
                emojiDatas,
                userPersonalTitleUrl
            )
            // Bound before the plugin is built so the config getters can read class data instead
            // of falling back to defaults.
            chatConfig.bind(provider)
            plugin = MixChat2Plugin(container, inputData, chatConfig)
            // The plugin itself is passed as the InteractEventListener, so handled signals are
            // routed back into the same plugin.
            interactCallback = ChatSignalHandler(plugin as InteractEventListener?)
            plugin?.registerSignalConsumer(interactCallback)
            plugin?.attachTo(container)
        }
    }


    /**
     * Supplies chat limits, label lookups and container parents from class data, the user status
     * manager and services found through ServiceLocator. Each getter falls back when its source is
     * missing.
     */
    private class DefaultChatConfig(private val userStatusManager: UserStatusManager?, private val impl: MixChat2ComponentServiceImpl) :
        ChatConfig() {

        /**
         * Converts the configured interval from seconds to milliseconds. For example, chatInterval
         * 3 gives 3000, while 0 or no bound data gives 5000.
         */
        override fun getChatInterCval(): Long {
            val mData = data ?: return 5000L
            val time: Long
            time = if (mData.appConfig.chat.chatInterval == 0) {
                5000L
            } else {
                (mData.appConfig.chat.chatInterval * 1000)
                    .toLong()
            }
            return time
        }

        /**
         * A configured count of 0, or no bound data, yields the default of 60.
         */
        override fun getChatWordCount(): Int {
            val mData = data
            return if (mData == null) 60 else if (mData.appConfig.chat.chatWordCount != 0) mData.appConfig.chat.chatWordCount else 60
        }

        /**
         * Returns 0 when there is no manager or no own user info.
         */
        override fun getOwnerLabelId(): Int {
            return if (userStatusManager == null || userStatusManager.ownUserInfo == null) 0 else userStatusManager.ownUserInfo.labelId
        }

        /**
         * The Long id is narrowed with toInt before the lookup.
         */
        override fun queryLabelUrl(labelId: Long): String {
            return if (userStatusManager != null) userStatusManager.getLabelUrl(labelId.toInt()) else ""
        }

        /**
         * True only when an Expandable service is registered and reports isShown.
         */
        override fun isFullScreen(): Boolean {
            val controller = ServiceLocator.getInstance().getService(
                Expandable::class.java
            )
            return controller != null && controller.isShown
        }

        override fun getAssistantInfo(): AssistantInfo? {
            return data?.studentInfo?.assistantInfo
        }

        /**
         * The provider keeps a reference to the service, so list setup can call back into
         * attachGestureDetector.
         */
        override fun configChatMessageModuleAbout(): ChatListManager.ChatListHost? {
            return ChatMessageProvider(impl)
        }

        override fun configHotViewAbout(): InteractHotChatView.HotChatConfigure {
            return HotChatViewProvider()
        }

        override fun configEmojiViewAbout(): InteractEmojiChatView.EmojiChatConfigure? {
            return null
        }

        override fun getGroupTitleHeight(): Int {
            return RoomLayoutConfig.getInstance().studentSize.height
        }

        override fun onStartRecord() {}
        override fun onStopRecord() {}
        override fun onOpenChat() {}
        override fun onCloseChat() {}
        override fun getHtWordBtnParent(): ViewGroup? {
            // Both parent getters return null when no ChatContainerService is registered.
            return ServiceLocator.getInstance().getService(ChatContainerService::class.java)?.getContainer()
        }

        override fun getInputBtnParent(): ViewGroup? {
            return ServiceLocator.getInstance().getService(ChatContainerService::class.java)?.getFloatingContainer()
        }
        class ChatMessageProvider(private val impl: MixChat2ComponentServiceImpl) : ChatListManager.ChatListHost {
            override fun isChatHiddenByDefault(): Boolean {
                return false
            }

            override fun isDanmakuClosedByDefault(): Boolean {
                return false
            }

            override fun getEmptyHint(): String {
               return  "暂时还没有消息哦~"
            }

            override fun getLayoutRes(): Int {
                return R.layout.mix_chat_livemessage_layout
            }

            /**
             * Chooses the adapter class used for rows in this panel's message list.
             */
            override fun createAdapter(context: Context): ChatMessageAdapter {
                return MixChat2MessageAdapter(context)
            }

            /**
             * Called with the message list so the service's gesture handling is hooked onto it.
             */
            override fun bindRecyclerView(listView: RecyclerView) {
                impl.attachGestureDetector(listView)
            }

        }


        class HotChatViewProvider : InteractHotChatView.HotChatConfigure {
            override fun getLayoutId(): Int {
                return R.layout.interact_hot_chat_layout
            }

            override fun isAlignRight(): Boolean {
                return true
            }

            /**
             * Unchecked cast, since the generic type is picked by the caller and the same concrete
             * HotChatAdapter is always returned.
             */
            override fun <HotAdapter : InteractHotChatView.HotChatAdapter?> createAdapter(context: Context): HotAdapter {
                return InteractHotChatView.HotChatAdapter(
                    context,
                    getHotItemLayoutRes(),
                    getHotIconRes()
                ) as HotAdapter
            }

            override fun setupView(view: View, context: Context) {}
            fun getHotItemLayoutRes(): Int {
                return R.layout.interact_inputview_hotview_item_layout
            }

            fun getHotIconRes(): Int {
                return R.drawable.interact_chat_hotword_icon
            }
        }

    }

    override fun attachTo(view: ViewGroup) {
        plugin?.updateParent(view)
    }

    /**
     * The anchor view is used only when showing; hiding ignores it.
     */
    override fun setVisibleWithAnchor(show: Boolean, view: View) {
        if (show) {
            plugin?.showView(view)
        } else {
            plugin?.hideChatPopup()
        }
    }

    override fun isVisible(): Boolean {
        return plugin?.isHotWordButtonEnabled ?: false
    }

    override fun setVisible(visible: Boolean) {
        plugin?.setChatPaused(visible)
    }

    override fun showMessages(msgList: List<ChatMsgInfo?>) {
        plugin?.onMessagesAdded(msgList)
    }

    override fun release() {
        plugin?.scrollToBottom()
    }

    override fun setInputEnabled(enabled: Boolean) {
        plugin?.setOnlySeeTeacher(enabled)
    }

    /**
     * Unregisters the handler from the plugin before dropping it. The interactCallback reference
     * is kept, but later service calls reach no plugin.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        plugin?.unregisterSignalConsumer(interactCallback)
        plugin = null
    }

    /**
     * Looks up ControlBarListener on each gesture, so it reacts only if that service is registered
     * at that moment.
     */
    class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val service = ServiceLocator.getInstance()
                .getService(
                    ControlBarListener::class.java
                )
            service?.isBpLectureMode()

            return super.onSingleTapUp(e)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val service = ServiceLocator.getInstance()
                .getService(
                    ControlBarListener::class.java
                )
            // Any scroll on the chat list hides the Bp view through the control bar service.
            service?.setBpVisible(false)
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    /**
     * Holds the class data bound by bind, and the extra hooks a concrete config must supply on top
     * of ChatRoomControl.
     */
    abstract class ChatConfig : ChatRoomControl {
        var data: com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider? = null
        fun bind(data: com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider?) {
            this.data = data
        }

        /**
         * Ties floating-container visibility directly to the only-see-teacher state.
         */
        open fun updateOnlySeeTeacherCtlStatus(isOnlySeeTeacher: Boolean) {
            val service = ServiceLocator.getInstance()
                .getService(
                    ChatContainerService::class.java
                )
            service?.setFloatingVisible(isOnlySeeTeacher)
        }

        abstract fun getHtWordBtnParent(): ViewGroup?
        open fun getInputBtnParent(): ViewGroup? {
            return null
        }
        abstract fun configChatMessageModuleAbout(): ChatListManager.ChatListHost?
        abstract fun configHotViewAbout(): InteractHotChatView.HotChatConfigure?
        abstract fun configEmojiViewAbout(): InteractEmojiChatView.EmojiChatConfigure?
        abstract fun getGroupTitleHeight(): Int

    }
}
