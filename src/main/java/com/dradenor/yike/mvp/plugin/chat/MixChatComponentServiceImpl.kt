/*
 * Configures the chat UI of a live room and places chat views against the room's layout regions.
 * getMathConfig returns nested anonymous providers for the chat button style, the hot-chat list,
 * the emoji chat and the bubble placement. addTopRightView, addBottomRightView and getTeacherView
 * look up RoomLayoutApi through ServiceLocator to place or return views, and do nothing or return
 * null when it is absent. Each method that calls PatchProxy.proxy does so first and returns that
 * result when isSupported is true, so its own body runs only otherwise; all of these calls pass
 * the shared changeQuickRedirect field. Positioning runs in posted callbacks, so window locations
 * and sizes come from views that have already been laid out.
 */
package com.dradenor.yike.mvp.plugin.chat

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator
import com.baidu.homework.livecommon.util.DensityUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.chat.base.BaseChatComponentServiceImpl
import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler
import com.dradenor.yike.mvp.chat.math.style.MathChatStyleProvider
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig
import kotlin.math.sqrt

/**
 * All constructor arguments go unchanged to BaseChatComponentServiceImpl; this subclass only
 * overrides style providers and view placement.
 */
@ComponentAlias(name = "融合聊天")
class MixChatComponentServiceImpl(host: ComponentHost?, rootContainer: ViewGroup?, secondaryContainer: ViewGroup?, userStatusManager: UserStatusManager?, bottomContainer: ViewGroup?, concernToastView: IntelligentConcernToastView?, lessonId: Long, courseId: Long, isPortrait: Boolean) :
    BaseChatComponentServiceImpl(host, rootContainer, secondaryContainer, userStatusManager, bottomContainer, concernToastView, lessonId, courseId, isPortrait) {
    override fun getMathConfig(): MathChatStyleProvider {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44118, arrayOf<Class<*>>(), MathChatStyleProvider::class.java)
        if (result.isSupported) {
            return result.result as MathChatStyleProvider
        }
        // Each call builds a new provider object, and each of its getters builds a new nested
        // object in turn, so no state is shared between calls.
        return object : MathChatStyleProvider {
            override fun getChatItemLayoutProvider(): ChatButtonStyle {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44126, arrayOf<Class<*>>(), ChatButtonStyle::class.java)
                if (result.isSupported) {
                    return result.result as ChatButtonStyle
                }
                return object : ChatButtonStyle {
                    override fun isShadowEnabled(): Boolean {
                        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44131, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                        if (result.isSupported) {
                            return result.result as Boolean
                        }
                        // Shadow is enabled only in portrait.
                        return isPortrait
                    }

                    override fun getLayoutRes(): Int {
                        return R.layout.item_interact_chat_mengban
                    }

                    override fun getNormalIconRes(): Int {
                        return R.drawable.yike_chat_mengban_icon
                    }

                    override fun getPressedIconRes(): Int {
                        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44130, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
                        if (result.isSupported) {
                            return result.result as Int
                        }
                        // The pressed icon depends on orientation: portrait uses the browsed icon,
                        // landscape uses the big-interact-window icon.
                        return if (isPortrait) {
                            R.drawable.yike_chat_mengban_icon_browsed
                        } else {
                            R.drawable.yike_chat_big_interact_window_icon_current
                        }
                    }
                }
            }

            override fun getHotChatViewProvider(): InteractHotChatView.HotChatConfigure {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44124, arrayOf<Class<*>>(), InteractHotChatView.HotChatConfigure::class.java)
                if (result.isSupported) {
                    return result.result as InteractHotChatView.HotChatConfigure
                }
                return object : InteractHotChatView.HotChatConfigure {
                    override fun getLayoutId(): Int {
                        return R.layout.cat_yike_room_interact_hot_chat_view
                    }

                    /**
                     * Intentionally empty, so the dialog view keeps the state its layout gives it.
                     */
                    override fun setupView(dialog: View?, context: Context?) {}

                    override fun isAlignRight(): Boolean {
                        return true
                    }

                    /**
                     * The adapter is built from the two resource helpers below and cast to the
                     * caller's requested HotAdapter type.
                     */
                    override fun <HotAdapter : InteractHotChatView.HotChatAdapter> createAdapter(context: Context): HotAdapter {
                        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 44133, arrayOf<Class<*>>(Context::class.java), InteractHotChatView.HotChatAdapter::class.java)
                        if (result.isSupported) {
                            return result.result as HotAdapter
                        }
                        return InteractHotChatView.HotChatAdapter(context, getAdapterLayoutRes(), getAdapterBackgroundRes()) as HotAdapter
                    }

                    /**
                     * Not an interface override; only createAdapter calls this and
                     * getAdapterBackgroundRes.
                     */
                    fun getAdapterLayoutRes(): Int {
                        return R.layout.cat_yike_room_interact_hot_chat_item_view
                    }

                    fun getAdapterBackgroundRes(): Int {
                        return R.drawable.cat_yike_room_chat_style
                    }
                }
            }

            override fun getEmojiChatViewProvider(): InteractEmojiChatView.EmojiChatConfigure {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44125, arrayOf<Class<*>>(), InteractEmojiChatView.EmojiChatConfigure::class.java)
                if (result.isSupported) {
                    return result.result as InteractEmojiChatView.EmojiChatConfigure
                }
                return object : InteractEmojiChatView.EmojiChatConfigure {
                    // 使用默认实现
                }
            }

            override fun getBubbleHandlerProvider(): MathGroupStudentChatBubbleHandler.BubbleViewCallback {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44128, arrayOf<Class<*>>(), MathGroupStudentChatBubbleHandler.BubbleViewCallback::class.java)
                if (result.isSupported) {
                    return result.result as MathGroupStudentChatBubbleHandler.BubbleViewCallback
                }
                return object : MathGroupStudentChatBubbleHandler.BubbleViewCallback {
                    /**
                     * Returns early with no change when root is null, root has no layout params,
                     * or no RoomLayoutApi is registered.
                     */
                    override fun onBubbleReady(root: View?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(root), this, changeQuickRedirect, false, 44129, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
                        if (root == null) return
                        val layoutParams = root.layoutParams ?: return
                        // Assumes the bubble sits in a FrameLayout, because gravity and margins
                        // are set on FrameLayout.LayoutParams.
                        val bubbleLayoutParams = layoutParams as FrameLayout.LayoutParams

                        val root1Size = DensityUtil.dpToPx(14f)
                        // half the diagonal of a square with side root1Size, less 3dp
                        val z = sqrt((root1Size * root1Size * 2).toDouble()).toInt() / 2 - DensityUtil.dpToPx(3f)
                        val roomLayout = ServiceLocator.getInstance().get(RoomLayoutApi::class.java)
                            ?: return
                        val bottomLayoutParams = roomLayout.bottomLayout.layoutParams as FrameLayout.LayoutParams
                        val leftLayoutParams = roomLayout.leftLayout.layoutParams as FrameLayout.LayoutParams
                        // With bottom gravity, the bubble's bottom edge ends at parentHeight -
                        // bottomMargin = bottom layout topMargin + ppt height + z. Example: parent
                        // 1080, topMargin 100, ppt height 600, z 13 gives bottomMargin 367, so the
                        // bubble's bottom sits at y = 713, just below the ppt area. The parent's
                        // measuredHeight must already be known.
                        bubbleLayoutParams.bottomMargin = (root.parent as ViewGroup).measuredHeight - bottomLayoutParams.topMargin - RoomLayoutConfig.getInstance().pptSize.height - z
                        // topMargin is cleared so that only the bottom anchor decides the vertical
                        // position.
                        bubbleLayoutParams.topMargin = 0
                        // Horizontally the bubble lines up with the left layout's left margin.
                        bubbleLayoutParams.leftMargin = leftLayoutParams.leftMargin
                        // 设置新的布局参数
                        bubbleLayoutParams.gravity = Gravity.BOTTOM or Gravity.START
                        // WRAP_CONTENT height lets the bubble grow upward from the computed bottom
                        // edge.
                        bubbleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        root.layoutParams = bubbleLayoutParams
                        // 设置子 View 的 gravity
                        val viewGroup = root as ViewGroup
                        // Only direct LinearLayout children are changed; other children and nested
                        // views keep their gravity.
                        for (i in 0 until viewGroup.childCount) {
                            val childView = viewGroup.getChildAt(i)
                            if (childView is LinearLayout) {
                                childView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The view is added to topLayout, not to rightLayout, and its margins are computed so that it
     * overlays rightLayout's top-left corner.
     */
    override fun addTopRightView(layout: LinearLayout?) {
        if (PatchProxy.proxy(arrayOf<Any?>(layout), this, changeQuickRedirect, false, 44120, arrayOf<Class<*>>(LinearLayout::class.java), Void.TYPE).isSupported) {
            return
        }
        val roomLayout = ServiceLocator.getInstance().get(RoomLayoutApi::class.java) ?: return
        // Posting waits until rightLayout has been laid out, so the window locations read below
        // are real; with a null rightLayout nothing is added.
        roomLayout.rightLayout?.post { // 设置右上角布局参数
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.RIGHT
                val pos: IntArray = IntArray(2)
                roomLayout.rightLayout.getLocationInWindow(pos)
                val pos2: IntArray = IntArray(2)
                roomLayout.topLayout.getLocationInWindow(pos2)
                val pos3: IntArray = IntArray(2)
                roomLayout.topLayout.getLocationInWindow(pos3)
                // topMargin is rightLayout's vertical offset inside topLayout, so the view's top
                // lines up with rightLayout's top.
                topMargin = pos[1] - pos2[1]
                val root1Size = DensityUtil.dpToPx(14f)
                // The right edge lands root1Size * 7 / 14 pixels to the right of rightLayout's
                // left edge. Example: topLayout width 2000, offset 1500, root1Size 28 gives
                // marginEnd 2000 - 1500 - 14 = 486, so the right edge is at x = 1514.
                marginEnd = roomLayout.topLayout.width - (pos[0] - pos3[0]) - root1Size * 7 / 14
            }
            roomLayout.topLayout.addView(layout, layoutParams)
        }
    }

    /**
     * The bubble is sized and placed to match centerLayout vertically, and hangs just past
     * centerLayout's left edge.
     */
    override fun addBottomRightView(ownerBubble: LinearLayout) {
        if (PatchProxy.proxy(arrayOf<Any?>(ownerBubble), this, changeQuickRedirect, false, 44119, arrayOf<Class<*>>(LinearLayout::class.java), Void.TYPE).isSupported) {
            return
        }
        val roomLayout = ServiceLocator.getInstance().get(RoomLayoutApi::class.java) ?: return
        roomLayout.centerLayout.post { // 设置右下角布局参数
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val pos: IntArray = IntArray(2)
                roomLayout.centerLayout.getLocationInWindow(pos)
                val pos2: IntArray = IntArray(2)
                roomLayout.topLayout.getLocationInWindow(pos2)
                // Together with the bottomMargin below, this makes the bubble span exactly
                // centerLayout's height.
                height = roomLayout.centerLayout.height
                gravity = Gravity.BOTTOM or Gravity.END
                // The bottom edge matches centerLayout's bottom. Example: topLayout height 1000,
                // centerLayout offset 200 and height 600 give bottomMargin 200, so the bottom is
                // at y = 800.
                bottomMargin = roomLayout.topLayout.height - (pos[1] - pos2[1]) - roomLayout.centerLayout.height
                val root1Size = DensityUtil.dpToPx(14f)
                // Same horizontal rule as addTopRightView, measured from centerLayout's left edge:
                // root1Size * 7 / 14 pixels past it.
                marginEnd = roomLayout.topLayout.width - (pos[0] - pos2[0]) - root1Size * 7 / 14
            }
            ownerBubble.layoutParams = layoutParams
            roomLayout.topLayout.addView(ownerBubble, layoutParams)
        }
    }

    /**
     * Returns rightLayout as the teacher view, or null when no RoomLayoutApi is registered.
     */
    override fun getTeacherView(): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 44117, arrayOf<Class<*>>(), View::class.java)
        if (result.isSupported) {
            return result.result as View?
        }
        val roomLayout = ServiceLocator.getInstance().get(RoomLayoutApi::class.java)
            ?: return null
        return roomLayout.rightLayout
    }

    companion object {
        /**
         * Exposed as a plain static field and passed as the redirect argument to every
         * PatchProxy.proxy call in this class and its anonymous objects.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
