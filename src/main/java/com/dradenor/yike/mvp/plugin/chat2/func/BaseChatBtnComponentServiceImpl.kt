/*
 * Provides the chat container service for a live room: it keeps a container view and an optional
 * floating container, builds a MixChat2BtnPlugin over them, and answers the plugin's queries
 * through a nested provider. The constructor first creates room data for the course and lesson and
 * binds it to a ChatStatusProvider. It then hands the views, the input data, that provider and the
 * id configuration to the plugin. Visibility calls from the service interface go to the plugin
 * until onDestroy drops it. Most methods first ask PatchProxy whether a redirect takes the call,
 * and return that result instead if it does.
 */
package com.dradenor.yike.mvp.plugin.chat2.func

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator
import com.baidu.homework.livecommon.baseroom.data.room.ClassRoomData
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.animation.Expandable
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService
import com.dradenor.yike.mvp.mix.service.chat.container.ChatContainerService
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView.HotChatAdapter
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView.HotChatConfigure

/**
 * Implements ChatContainerService by delegating to a single plugin instance. The host and the
 * views are fixed at construction, and the plugin reference is the only field that changes.
 */
@ComponentAlias(name = "融合2.0聊天")
open class BaseChatBtnComponentServiceImpl : AbsComponentService, ChatContainerService {
    /**
     * The getter is exposed to Java as getContainer2 so it does not clash with the getContainer
     * override below. That override returns a child of this view, not the view itself.
     */
    @get:JvmName("getContainer2")
    val container: ViewGroup
    /**
     * May be null; getFloatingContainer returns it unchanged and the plugin receives it as is.
     */
    private val floatingContainer: ViewGroup?
    private val chatConfigProvider: ChatBtnDelegate
    /**
     * Set in the constructor and cleared in onDestroy; after that the safe calls in the visibility
     * methods do nothing.
     */
    private var plugin: MixChat2BtnPlugin? = null

    constructor(
        host: ComponentHost,
        container: ViewGroup,
        floatingContainer: ViewGroup?,
        userStatusManager: UserStatusManager?,
        courseId: Long, lessonId: Long,
        diffConfigure: ChatBtnIdProvider
    ) : super(host) {
        this.container = container
        this.floatingContainer = floatingContainer
        this.chatConfigProvider = ChatStatusProvider(userStatusManager)
        // The !! throws if no room data can be created for this course and lesson, so construction
        // fails rather than continuing without data.
        val classInfo = ClassRoomData.create(courseId, lessonId)!!
        val context = host.getContext()
        // The host context must be a LiveBaseActivity or the cast throws. Hot words are read from
        // the room app config, which may be null.
        val inputData = MixChatInputData(
            context as LiveBaseActivity,
            lessonId,
            courseId,
            MixChatInputData.fromHotWords(
                classInfo.appConfig?.hotWord
            ))
        // The room data is bound to the provider before the plugin is created with that provider.
        chatConfigProvider.bind(classInfo)
        this.plugin = MixChat2BtnPlugin(
            container,
            floatingContainer,
            inputData,
            chatConfigProvider,
            diffConfigure
        )
    }

    /**
     * Looks up a child of the container by resource id. The non-null cast fails if that child is
     * missing or is not a ViewGroup.
     */
    public override fun getContainer(): ViewGroup? {
        // PatchProxy is asked first with no arguments and this method's id. If a redirect in
        // changeQuickRedirect supports the call, its result replaces the lookup.
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            44219,
            arrayOfNulls<Class<*>>(0),
            ViewGroup::class.java
        )
        return if (proxy.isSupported)
            proxy.result as ViewGroup?
        else
            container.findViewById<View>(2131363320) as ViewGroup
    }

    public override fun getFloatingContainer(): ViewGroup? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            44223,
            arrayOfNulls<Class<*>>(0),
            ViewGroup::class.java
        )
        return if (proxy.isSupported)
            proxy.result as ViewGroup?
        else
            floatingContainer
    }

    /**
     * The flag is packed as a Byte of 1 or 0 for the proxy argument array. If no redirect handles
     * the call, the flag goes to the plugin's setOnlyTeacher, and once the plugin is gone nothing
     * happens.
     */
    public override fun setContainerVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                44220,
                arrayOf<Class<*>>(Boolean::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        this.plugin?.setOnlyTeacher(visible)
    }

    /**
     * Same shape as setContainerVisible, except that the flag is forwarded to applyOnlyTeacher.
     */
    public override fun setFloatingVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                44221,
                arrayOf<Class<*>>(Boolean::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        this.plugin?.applyOnlyTeacher(visible)
    }

    /**
     * The superclass teardown runs first. The plugin reference is then dropped, so the two
     * visibility methods become no-ops.
     */
    public override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any>(owner),
                this,
                changeQuickRedirect,
                false,
                44222,
                arrayOf<Class<*>>(LifecycleOwner::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onDestroy(owner)
        this.plugin = null
    }

    /**
     * Answers the plugin's queries from the room data held by the ChatBtnDelegate base and from
     * the user status manager. Panel actions are forwarded to a ChatPanelService that is looked up
     * through ServiceLocator on every call, so if none is registered the action is skipped.
     */
    class ChatStatusProvider(private val userStatusManager: UserStatusManager?) :
        ChatBtnDelegate() {
        /**
         * Sets the chat panel's visibility.
         */
        public override fun onlyTeacher(visible: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (visible) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    44226,
                    arrayOf<Class<*>>(Boolean::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            ServiceLocator
                .instance()
                .getService(ChatPanelService::class.java)?.setVisible(visible)
        }

        /**
         * Attaches the chat panel to the given container.
         */
        public override fun showSendView(container: ViewGroup) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(container),
                    this,
                    changeQuickRedirect,
                    false,
                    44227,
                    arrayOf<Class<*>>(ViewGroup::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            ServiceLocator
                .instance()
                .getService(ChatPanelService::class.java)?.attachTo(container)
        }

        /**
         * Shows or hides the chat panel anchored to the given view.
         */
        public override fun showHotChatView(visible: Boolean, container: View) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(
                        (if (visible) 1 else 0).toByte(),
                        container
                    ), this, changeQuickRedirect, false, 44228,
                    arrayOf<Class<*>>(Boolean::class.java, View::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            ServiceLocator
                .instance()
                .getService(ChatPanelService::class.java)?.setVisibleWithAnchor(visible, container)
        }

        /**
         * A missing ChatPanelService counts as chat disabled and yields false.
         */
        public override fun checkBtnEnable(): Boolean {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44229,
                arrayOfNulls<Class<*>>(0),
                Boolean::class.java
            )
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                ServiceLocator
                    .instance()
                    .getService(ChatPanelService::class.java)?.isChatEnabled() ?: false
            }
        }

        /**
         * The proxy returns a boxed Long here. For example, a chatInterval of 3 becomes 3000 ms.
         */
        public override fun getChatInterCval(): Long {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44230,
                arrayOfNulls<Class<*>>(0),
                java.lang.Long.TYPE
            )
            return if (proxy.isSupported) {
                proxy.result as Long
            } else {
                // The room config holds seconds; missing data or 0 falls back to 5000 ms
                (if (this.data == null) 5000L else (if (this.data!!.appConfig.chat.chatInterval != 0) (this.data!!.appConfig.chat.chatInterval * 1000).toLong() else 5000L))
            }
        }

        /**
         * Falls back to 60 when the provider holds no room data or the configured count is 0. A
         * configured count of 40 is returned as 40.
         */
        public override fun getChatWordCount(): Int {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44231,
                arrayOfNulls<Class<*>>(0),
                Integer::class.javaPrimitiveType
            )
            return if (proxy.isSupported) {
                proxy.result as Int
            } else {
                (if (this.data == null) 60 else (if (this.data!!.appConfig.chat.chatWordCount != 0) this.data!!.appConfig.chat.chatWordCount else 60))
            }
        }

        /**
         * Returns 0 when there is no user status manager or it has no own user info; otherwise
         * returns that user's label id.
         */
        public override fun getOwnerLabelId(): Int {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44232,
                arrayOfNulls<Class<*>>(0),
                Integer::class.javaPrimitiveType
            )
            return if (proxy.isSupported) {
                proxy.result as Int
            } else {
                if ((this.userStatusManager == null || this.userStatusManager.getOwnUserInfo() == null))
                    0
                else
                    this.userStatusManager.getOwnUserInfo().labelId
            }
        }

        /**
         * Returns an empty string when no user status manager was given. The Long id is narrowed
         * to Int before the lookup.
         */
        public override fun queryLabelUrl(labelId: Long): String {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(java.lang.Long.valueOf(labelId)),
                this,
                changeQuickRedirect,
                false,
                44233,
                arrayOf<Class<*>>(java.lang.Long.TYPE),
                String::class.java
            )
            if (proxy.isSupported) {
                return proxy.result as String
            }
            var labelUrl = ""
            if (this.userStatusManager != null) {
                labelUrl = this.userStatusManager.getLabelUrl(labelId.toInt())
            }
            return labelUrl
        }

        /**
         * Full screen is read from the isShown flag of the Expandable service; without that
         * service the answer is false.
         */
        public override fun isFullScreen(): Boolean {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44234,
                arrayOfNulls<Class<*>>(0),
                Boolean::class.java
            )
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                ServiceLocator
                    .instance()
                    .getService(Expandable::class.java)?.isShown ?: false
            }
        }

        /**
         * Null when the room data, its student info or its assistant info is missing.
         */
        public override fun getAssistantInfo(): AssistantInfo? {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44235,
                arrayOfNulls<Class<*>>(0),
                AssistantInfo::class.java
            )
            return if (proxy.isSupported) {
                proxy.result as AssistantInfo?
            } else {
                this.data?.studentInfo?.assistantInfo
            }
        }

        /**
         * Unless a redirect supplies a configuration, a new HotChatViewConfig is created on every
         * call.
         */
        public override fun configHotViewAbout(): HotChatConfigure {
            val proxy: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                44236,
                arrayOfNulls<Class<*>>(0),
                HotChatConfigure::class.java
            )
            return if (proxy.isSupported) {
                proxy.result as HotChatConfigure
            } else
                HotChatViewConfig()
        }

        /**
         * Fixed configuration for the hot chat view. It is right-aligned, its layout, icon and
         * empty-layout resource ids are constants, and it does no extra view setup.
         */
        internal class HotChatViewConfig : HotChatConfigure {
            /**
             * Builds a HotChatAdapter from the empty-layout and icon ids. The cast to the caller's
             * type parameter is unchecked, so a caller that asks for an unrelated adapter type
             * fails at its use site.
             */
            public override fun <HotAdapter : HotChatAdapter?> createAdapter(context: Context): HotAdapter? {
                val proxy: PatchProxyResult = PatchProxy.proxy(
                    arrayOf<Any>(context),
                    this,
                    changeQuickRedirect,
                    false,
                    44237,
                    arrayOf<Class<*>>(Context::class.java),
                    HotChatAdapter::class.java
                )
                return if (proxy.isSupported) {
                    proxy.result as HotAdapter
                } else
                    HotChatAdapter(
                        context,
                        this.getEmptyLayoutRes() as Int,
                        this.getIconResId() as Int
                    ) as HotAdapter
            }

            public override fun setupView(container: View, context: Context) {
            }

            public override fun isAlignRight(): Boolean {
                return true
            }

            override fun getLayoutId(): Int {
                return 2131559341
            }

            fun getIconResId(): Int {
                return 2131233932
            }

            fun getEmptyLayoutRes(): Int {
                return 2131559354
            }

            /**
             * Each class holds its own redirect field, so a redirect set here covers only
             * HotChatViewConfig's proxied method.
             */
            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        /**
         * Redirect consulted by every proxied method of ChatStatusProvider.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Redirect consulted by the proxied methods of the outer service class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
