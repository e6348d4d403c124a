/*
 * Shows private chat text as an intelligent concern toast and reports it. onPrivateMessage builds
 * a ConcernWarnInfo and hands it to the toast view. It then passes the message to ConcernReporter
 * with the current AI strategy version. Without a toast view nothing is built, shown or reported.
 * The class also lets the owning component service remove a signal consumer.
 */
package com.dradenor.yike.mvp.mix.service.func.privatechat;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import android.app.Activity;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.mix.service.func.log.MixChatLog;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.ConcernReporter;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.IntelligentConcernManager;

public class PrivateChatPlugin extends PluginPresenterV2 implements PrivateChatListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, in which case onPrivateMessage drops every message.
     */
    private final IntelligentConcernToastView toastView;

    public PrivateChatPlugin(Activity activity, IntelligentConcernToastView toastView, AssistantInfo assistantInfo) {
        super(activity);
        this.toastView = toastView;
    }


    @Override
    public void onPrivateMessage(String content, boolean localPrivate) {
        if (PatchProxy.proxy(new Object[]{content, new Byte(localPrivate ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 41426, new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (toastView == null) {
            return;
        }
        ConcernWarnInfo message = buildMessage(content, localPrivate);
        // buildMessage's own body never returns null; this check covers a result supplied through
        // PatchProxy.
        if (message == null) {
            return;
        }
        toastView.showMessage(message);

        // Reporting happens only after the message has been shown.
        applyStrategy(message);
    }

    /**
     * 执行策略相关
     *
     * @param message
     */
    private void applyStrategy(ConcernWarnInfo message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 41427, new Class[]{ConcernWarnInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        //带上当前版本策略信息
        ConcernReporter.aiTacticsVersion = AISDKStrategeManager.getVersion();
        ConcernReporter.reportTactic(message);
    }

    public ConcernWarnInfo buildMessage(String content, boolean localPrivate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, new Byte(localPrivate ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 41428, new Class[]{String.class, boolean.class}, ConcernWarnInfo.class);
        if (proxyResult.isSupported) {
            return (ConcernWarnInfo) proxyResult.result;
        }
        ConcernWarnInfo message = new ConcernWarnInfo();
        // Local messages get type 1 and all others get the assistantChat ordinal plus one. For
        // example, if assistantChat were the third rule, with ordinal 2, the type would be 3.
        int warnType = localPrivate ? 1
                : IntelligentConcernManager.ConcernRule.assistantChat.ordinal() + 1;
        message.type = warnType;
        message.content = content;
        // Every message gets priority 0 and a repeat count of 5, whatever its type.
        message.priority = 0;
        message.repeatCount = 5;
        MixChatLog.logger.d("privateChat", "收到私聊，得到提示的Message对象", message);
        return message;
    }


    /** Stops the room's signals from reaching the consumer. */
    public void unregisterConsumer(BaseSignalConsumer consumer) {
        removeSignalConsumer(consumer);
    }
}
