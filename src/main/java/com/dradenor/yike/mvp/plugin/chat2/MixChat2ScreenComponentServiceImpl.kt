/*
 * Builds the screen-mode variant of the mixed chat component. It gathers class info and cached
 * signal state for a lesson, packs them into input data, and creates a chat plugin that always
 * reports chat as enabled. A nested config object supplies that plugin with chat limits, label
 * lookups, layout parents and factories for the message list, hot-word and emoji views, and it
 * pulls shared services from the ServiceLocator. Order matters in construction: the config is
 * bound before the plugin is built, and the signal handler is wired before input is shown. Message
 * display and release go to whichever plugin setPlugin stored.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
import com.dradenor.yike.mvp.animation.Expandable
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.ChatListManager
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter
import com.dradenor.yike.mvp.mix.service.chat.container.ChatContainerService
import com.dradenor.yike.mvp.plugin.chat2.view.MixChat2MessageAdapter
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatSignalHandler
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatListeners
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import java.io.File

class MixChat2ScreenComponentServiceImpl(
    host: ComponentHost?,
    container: ViewGroup,
    manager: UserStatusManager?,
    lessonId: Long,
    courseId: Long
) : MixChat2ComponentServiceImpl(host, container, manager, lessonId, courseId, false) {

    /**
     * Property initializers run before the init block, so this config already exists when init
     * binds it and hands it to the plugin.
     */
    private val screenConfig: MixChat2ComponentServiceImpl.ChatConfig = ScreenComponentConfig(manager, this)

    init {
        val classInfo = ClassRoomData.ClassInfoProvider.create(lessonId, courseId)
        val data = SignalCache.getInstance().getValue(lessonId, courseId)
        // canTalk falls back to 1 when no signal data is cached for this lesson and course, or
        // when its feature status is missing.
        val canTalk = data?.featureStatus?.canTalk ?: 1

        // host must be non-null and its context must be a LiveBaseActivity, or construction
        // throws. Hot words and emoji words from the app config are converted to item lists here.
        val chatInputData = MixChatInputData(host!!.context as LiveBaseActivity, courseId, lessonId, canTalk,
            MixChatInputData.ChatItemConverter.toTextInfos(classInfo.appConfig?.hotWord),
            MixChatInputData.ChatItemConverter.toEmojiItems(classInfo.appConfig?.emotWords),
            classInfo?.studentInfo?.stuExtData?.personalTitleUrl)

        // Bound before the plugin is created, so the plugin receives a config that already holds
        // this lesson's class info.
        screenConfig.bind(classInfo)
        val screenPlugin = object : MixChat2Plugin(container, chatInputData, screenConfig) {
            override fun isChatEnabled(): Boolean {
                return true
            }
        }

        setPlugin(screenPlugin)
        // One handler fills two roles, with the plugin as its event listener: it is set as the
        // interaction callback and also registered as the plugin's signal consumer.
        val handler = ChatSignalHandler(screenPlugin as InteractChatListeners.InteractChatEventListener?)
        setInteractCallback(handler)
        screenPlugin.registerSignalConsumer(handler as BaseSignalConsumer?)
        // Runs last, after the plugin and the handler are wired.
        screenPlugin.showInput(container)
    }

    override fun showMessages(msgList: List<ChatMsgInfo?>) {
        // Does nothing when no plugin has been stored.
        getPlugin()?.onMessagesAdded(msgList)
    }

    override fun release() {
        // Here release only forwards to the plugin's scrollToBottom, and it does nothing when no
        // plugin is stored.
        getPlugin()?.scrollToBottom()
    }

    /**
     * Chat settings for the screen plugin. Limits are read from the inherited data field, with
     * fixed defaults when data is absent. The view parents are looked up from the ServiceLocator
     * on each call.
     */
    internal class ScreenComponentConfig(
        private val userStatusManager: UserStatusManager?,
        private val owner: MixChat2ScreenComponentServiceImpl
    ) : MixChat2ComponentServiceImpl.ChatConfig() {

        /**
         * Returns milliseconds. The configured chatInterval is multiplied by 1000, so 3 gives
         * 3000, while missing data or an interval of 0 gives the 5000 default.
         */
        override fun getChatInterCval(): Long {
            //根据后台配置处理发言间隔
            return if (data == null) {
                5000
            } else (if (data!!.appConfig.chat.chatInterval == 0) 5000 else data!!.appConfig.chat.chatInterval * 1000).toLong()
        }

        /**
         * A configured count of 0 counts as unset, so 0 or missing data yields 60, while 100 stays
         * 100.
         */
        override fun getChatWordCount(): Int {
            //根据后台配置处理聊天字数
            return if (data == null) {
                60
            } else if (data!!.appConfig.chat.chatWordCount == 0) 60 else data!!.appConfig.chat.chatWordCount
        }

        override fun getOwnerLabelId(): Int {
            return userStatusManager?.ownUserInfo?.labelId ?: 0
        }

        /**
         * The Long id is converted to Int for the lookup, and an empty string is returned when
         * there is no manager.
         */
        override fun queryLabelUrl(labelId: Long): String {
            return if (userStatusManager != null) {
                userStatusManager.getLabelUrl(labelId.toInt())
            } else ""
        }

        /**
         * True only when an Expandable service is registered and currently shown.
         */
        override fun isFullScreen(): Boolean {
            val expandable = ServiceLocator.getInstance().getService(Expandable::class.java)
            if (expandable != null && expandable.isShown) {
                return true
            }
            return false
        }

        override fun getAssistantInfo(): AssistantInfo? {
            return data?.studentInfo?.assistantInfo
        }

        /**
         * In screen mode the open, close and record hooks do nothing.
         */
        override fun onCloseChat() {}

        override fun onOpenChat() {}

        override fun onStartRecord() {}

        override fun onStopRecord() {}

        override fun configChatMessageModuleAbout(): ChatListManager.ChatListHost? {
            return ChatAdapterFactory(owner = owner)
        }

        override fun configHotViewAbout(): InteractHotChatView.HotChatConfigure? {
            return HotViewConfig()
        }

        override fun configEmojiViewAbout(): InteractEmojiChatView.EmojiChatConfigure? {
            return EmojiViewConfig()
        }

        override fun getGroupTitleHeight(): Int {
            return RoomLayoutConfig.getInstance().studentSize.height
        }

        /**
         * The hot-word button goes into the chat container service's main container, and the input
         * button below goes into its floating container. Both return null when that service is not
         * registered.
         */
        override fun getHtWordBtnParent(): ViewGroup? {
            val containerService =
                ServiceLocator.getInstance().getService(ChatContainerService::class.java)
            return containerService?.getContainer()
        }

        override fun getInputBtnParent(): ViewGroup? {
            val containerService =
                ServiceLocator.getInstance().getService(ChatContainerService::class.java)
            return containerService?.getFloatingContainer()
        }

        /**
         * Sets up the message list. Each adapter is a new MixChat2MessageAdapter, chat and danmaku
         * both start open, and an empty list shows a "no messages yet" hint.
         */
        private class ChatAdapterFactory(private val owner: MixChat2ScreenComponentServiceImpl) : ChatListManager.ChatListHost {
            override fun createAdapter(context: Context): ChatMessageAdapter? {
                return MixChat2MessageAdapter(context)
            }

            override fun bindRecyclerView(listView: RecyclerView) {
                // Lets the owning service attach its gesture detector to the list, then clears the
                // list background.
                owner.attachGestureDetector(listView)
                listView.background = null
            }

            override fun getLayoutRes(): Int {
                return R.layout.mix_chat_test_item_layout
            }

            override fun getEmptyHint(): String? {
                return "暂时还没有消息哦~"
            }

            override fun isChatHiddenByDefault(): Boolean {
                return false
            }

            override fun isDanmakuClosedByDefault(): Boolean {
                return false
            }
        }

        /**
         * Configures the right-aligned hot-word popup. Its adapter uses the item layout below and
         * a background resource of -1, which the adapter reads as no background.
         */
        private class HotViewConfig : InteractHotChatView.HotChatConfigure {
            override fun getLayoutId(): Int {
                return R.layout.mix_chat_hot_word_test_layout
            }

            override fun setupView(
                rootView: View?,
                context: Context?
            ) {
                val layoutView = rootView?.findViewById<View>(R.id.popup_menu)
                val leftView = rootView?.findViewById<ImageView>(R.id.popup_menu_bg)
                if (layoutView != null && leftView != null) {
                    // The skin is applied only for skin type one with a non-empty skin path and
                    // non-empty hot-word settings. Otherwise the layout keeps its own look.
                    if (ChangeSkinUtil.isSkinTypeOne()) {
                        val loadInClassSkinPath = ChangeSkinUtil.loadInClassSkinPath()
                        val hotWord =
                            ChangeSkinUtil.getInClassSkin().hotWord
                        // When both checks pass, the popup frame gets the skin's hot-word
                        // background color with an 8dp corner radius converted to pixels.
                        if (!TextUtils.isEmpty(loadInClassSkinPath) && !hotWord.isEmpty) {
                            //背景框
                            ChangeSkinUtil.setViewStateBackground(
                                layoutView,
                                hotWord.hotWordBgColor, "", "", "", "",
                                DensityUtil.dpToPx(8f).toFloat()
                            )
                            // The image name is joined to the skin path with a .png suffix, so
                            // path /skin and name hot give /skin/hot.png. A file that fails to
                            // decode leaves the background unchanged.
                            val hotWordImg = hotWord.hotWordImg
                            if (hotWordImg != null) {
                                val bitmap = ChangeSkinUtil.decodeBitmap(
                                    loadInClassSkinPath + File.separator + hotWordImg + ".png"
                                )
                                if (bitmap != null) {
                                    leftView.background = BitmapDrawable(bitmap)
                                }
                            }
                        }
                    }
                }
            }

            override fun isAlignRight(): Boolean {
                return true
            }

            /**
             * The cast to the caller's type parameter is unchecked, so callers must expect a
             * ScreenHotChatAdapter.
             */
            override fun <HotAdapter : InteractHotChatView.HotChatAdapter?> createAdapter(context: Context): HotAdapter {
                return ScreenHotChatAdapter(
                    context,
                    hotItemLayoutId,
                    hotBgRes
                ) as HotAdapter
            }

            val hotItemLayoutId: Int
                get() = R.layout.mix_chat_hot_word_item_layout

            val hotBgRes: Int
                get() = -1
        }

        /**
         * Overrides nothing, so every member comes from the interface's own definitions.
         */
        private class EmojiViewConfig : InteractEmojiChatView.EmojiChatConfigure
    }

    class ScreenHotChatAdapter(
        context: Context?,
        layoutRes: Int,
        bgRes: Int
    ) : InteractHotChatView.HotchatAdapter(context, layoutRes, bgRes) {
        /**
         * Reuses views with a view holder. A row is inflated, and its TextView stored as the tag,
         * only when no recycled view is passed in; a recycled view gets its holder back from the
         * tag. Each row shows the name of the item at its position.
         */
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var convertView = convertView
            val holder: InteractHotChatView.HotchatAdapter.HotChatViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutId, null)
                holder = HotChatViewHolder()
                holder.textView = convertView?.findViewById<View>(R.id.chat_item) as TextView
                convertView.setTag(holder)
            } else {
                holder = convertView.getTag() as InteractHotChatView.HotchatAdapter.HotChatViewHolder
            }
            val info = items.get(position)
            val msgStr = info.getName()
            val msg = msgStr
            holder.textView.setText(msg)
            // -1 means no background resource. HotViewConfig always passes -1, so rows from that
            // config keep the layout's background.
            if (bgRes != -1) {
                holder.textView.setBackgroundResource(bgRes)
            }
            return convertView!!
        }
    }
}
