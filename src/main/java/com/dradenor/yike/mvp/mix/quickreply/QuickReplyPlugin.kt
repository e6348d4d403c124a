/*
 * Shows a quick-reply card on demand and turns the option the user picks into a chat message for
 * ChatPanelService. onQuickReply hides the control-bar and chat panels, parses the JSON payload
 * into QuickReplyData, and hands it to the card to show inside targetView. The card only reports
 * the chosen item back through its listener, and sendQuickReply builds the message. An observer on
 * the room's screen-state LiveData hides the card while the screen state is full. That observer is
 * kept in a field so onDestroy can detach it and stop the card's timer.
 */
package com.dradenor.yike.mvp.mix.quickreply

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.util.ActivityUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData
import com.dradenor.yike.mvp.mix.quickreply.view.QuickReplyChatCardView
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel
import android.view.View
import org.json.JSONObject

/**
 * 快捷回复插件（卡片展示与操作）
 *
 * @param activity 宿主Activity
 * @param targetView 卡片要挂载到的容器
 */
class QuickReplyPlugin(
    activity: Activity,
    private val targetView: FrameLayout
) :
    PluginPresenterV2<Activity>(activity), QuickReplyListener {

    /**
     * Assigned once in init; it is reused for every onQuickReply call, so showing new data
     * rebuilds the same card rather than creating another.
     */
    private var chatCardView: QuickReplyChatCardView? = null

    /**
     * Stays null when the activity is not a FragmentActivity, and onDestroy then skips removal.
     */
    private var liveDataObserver: Observer<LivingRoomViewModel.ScreenState>? = null

    init {
        // 构建卡片视图并设置发送回调
        chatCardView = QuickReplyChatCardView(activity)
        // The card does not send anything itself; a selection comes back here and is routed
        // through sendQuickReply.
        chatCardView?.setSendMsgListener(object : QuickReplyChatCardView.OnSendMsgListener {
            override fun onQuickReplySelected(item: QuickReplyData.QuickCardItem?) {
                sendQuickReply(item)
            }
        })

        // LivingRoomViewModel.get and the LifecycleOwner cast both need a FragmentActivity, so
        // other activities get no full-screen hiding.
        if (activity is FragmentActivity) {
            // 全屏时隐藏卡片
            liveDataObserver = Observer {
                if (it == null) {
                    return@Observer
                }
                // Any state other than full makes the card visible again.
                chatCardView?.setFullScreenStatus(it == LivingRoomViewModel.ScreenState.full)
            }
            // Observing with the activity as owner means updates arrive only while it is started,
            // and LiveData drops the observer when the activity is destroyed.
            LivingRoomViewModel.get(activity).screenStateLiveData.observe(
                activity as LifecycleOwner,
                liveDataObserver!!
            )
        }
    }

    /**
     * 收到后台下发的快捷回复数据，切换到展示卡片
     */
    override fun onQuickReply(data: JSONObject?) {
        // 先隐藏其它面板
        val controlBarListener =
            ServiceLocator.getInstance()
                .getService(ControlBarListener::class.java)
        // Each service is looked up on every call and may be missing; a null lookup is skipped
        // rather than failing.
        controlBarListener?.setBpVisible(false)

        val chatService =
            ServiceLocator.getInstance().getService(ChatPanelService::class.java)
        chatService?.setVisibleWithAnchor(false, View(activity))

        // 展示快捷回复卡片
        chatCardView?.showCardView(parseQuickReplyData(data), targetView)
    }

    /**
     * A null payload yields a default QuickReplyData. A missing showSeconds becomes 0 via optLong,
     * and the card then refuses to show. quickReply is filled only from a present, non-empty
     * array; otherwise it keeps its default.
     */
    private fun parseQuickReplyData(data: JSONObject?): QuickReplyData {
        val quickReplyData = QuickReplyData()
        data?.let {
            quickReplyData.showSeconds = it.optLong("showSeconds")
            val quickArray = it.optJSONArray("quickReply")
            if (quickArray != null && quickArray.length() > 0) {
                // Gson maps each array element onto QuickCardItem by field name; the TypeToken
                // keeps the List element type at runtime.
                quickReplyData.quickReply =
                    Gson().fromJson(
                        quickArray.toString(),
                        object : TypeToken<List<QuickReplyData.QuickCardItem>>() {}.type
                    )
            }
        }

        return quickReplyData
    }

    /**
     * 选中快捷回复，发送到聊天面板进行发送流程
     */
    fun sendQuickReply(item: QuickReplyData.QuickCardItem?) {
        val chatService =
            ServiceLocator.getInstance().getService(ChatPanelService::class.java)
        // Without a ChatPanelService the selection is dropped; a null item still produces a
        // message whose text is null.
        if (chatService != null) {
            val message = ChatMessageModel().apply {
                from = 4
                sendState = 1
                message = item?.text
            }
            chatService.setMessageView(message)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        chatCardView?.onDestroy()

        // The FragmentActivity cast holds because liveDataObserver is only set when the activity
        // is one; removal is skipped once the activity is already destroyed.
        if (liveDataObserver != null && !ActivityUtils.isDestroyed(activity as Activity)) {
            (activity as FragmentActivity).let {
                LivingRoomViewModel.get(it).screenStateLiveData.removeObserver(
                    liveDataObserver!!
                )
            }
        }

    }
}
