/*
 * Registers a debug-panel action whose callback adds two buttons. The first tears down the
 * interact question by resetting a size service, the container helper and the interact manager.
 * The second injects a locally built score-update signal into the signal dispatcher. Each lambda
 * routes to a private static method that first defers to its Robust patch proxy.
 */
package com.dradenor.course_ai.test;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.dradenor.course_ai.container.AiContainerHelper;
import com.dradenor.course_ai.service.SizeAwareService;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public final class InteractQuestionTest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only testView is checked for null. The buttons are added later, when the action runs,
     * through addTestButtons.
     */
    public static final void addTests(Activity activity, DebugPanel testView) {
        if (PatchProxy.proxy(new Object[]{activity, testView}, null, changeQuickRedirect, true, 29165, new Class[]{Activity.class, DebugPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(testView, "testView");
        testView.addActionButton("互动题测试功能", (Callback<Object>) obj -> addTestButtons(testView, obj));
    }

    private static final void addTestButtons(DebugPanel testView, Object obj) {
        if (PatchProxy.proxy(new Object[]{testView, obj}, null, changeQuickRedirect, true, 29168, new Class[]{DebugPanel.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fails fast if the captured panel is null.
        Intrinsics.checkNotNullParameter(testView, "$testView");
        testView.addButton("关闭互动题", (View.OnClickListener) view -> dismissInteractQuestion(view));
        testView.addButton("发送信令更新学分", (View.OnClickListener) view -> sendScoreUpdate(view));
    }

    private static final void dismissInteractQuestion(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 29166, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SizeAwareService sizeAwareService = (SizeAwareService) ServiceLocator.getInstance().getService(SizeAwareService.class);
        // If SizeAwareService is not registered, this check throws rather than skipping the click;
        // its message text is only a label.
        Intrinsics.checkNotNullExpressionValue(sizeAwareService, "getInstance()\n          \u2026adingService::class.java)");
        // These three steps run in sequence with no guards between them, so an exception in one
        // stops the later ones.
        sizeAwareService.setSize(1, 0);
        AiContainerHelper.INSTANCE.reset();
        AiInteractManager.INSTANCE.release();
    }

    private static final void sendScoreUpdate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 29167, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MediaMessage message = new MediaMessage();
        message.isFake = true;
        message.sig_no = 31027;
        // The payload is a JSON string carrying score 3, totalScore 14, rankNo 6, an empty comment
        // and vcType 0. SignalRecover2.toLiveSignal converts the message into the form that
        // dispatchSignal accepts.
        message.msg = "{\"score\":3,\"totalScore\":14,\"rankNo\":6,\"comment\":\"\",\"vcType\":0}";
        SignalMessageDispatcher.getInstance().dispatchSignal(SignalRecover2.toLiveSignal(message));
    }
}
