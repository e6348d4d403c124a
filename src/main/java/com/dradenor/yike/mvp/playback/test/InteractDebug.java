/*
 * Registers a two-level debug entry on a TestPanel. One callback button, when fired, adds start
 * and end buttons, and each of those dispatches a fake signal with an empty body. The static
 * register method goes through a single shared InteractHelper. The registration and dispatch
 * methods each let an installed Robust patch replace them first.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InteractDebug {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared helper. The marker argument is ignored, so null is passed.
     */
    public static final InteractHelper helper = new InteractHelper((DefaultConstructorMarker) null);

    public static final class InteractHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        private InteractHelper() {
        }

        /**
         * Only delegates to the private constructor. The marker parameter lets outside code create
         * the helper while the no-argument form stays private.
         */
        public InteractHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void registerInteract(TestPanel testPanel) {
            if (PatchProxy.proxy(new Object[]{testPanel}, this, changeQuickRedirect, false, 43194, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null panel is skipped without error, so register(null) does nothing beyond the
            // patch check.
            if (testPanel != null) {
                // The lambda captures testPanel, so the start and end buttons land on the same
                // panel when the callback fires. The callback's argument is passed on, but
                // registerInteractButtons does not read it.
                testPanel.addCallbackButton("个性化视频发言", obj -> registerInteractButtons(testPanel, obj));
            }
        }

        private static final void registerInteractButtons(TestPanel testPanel, Object obj) {
            if (PatchProxy.proxy(new Object[]{testPanel, obj}, null, changeQuickRedirect, true, 43197, new Class[]{TestPanel.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            testPanel.addButton("开始互动", view -> startInteract(view));
            testPanel.addButton("结束互动", view -> endInteract(view));
        }

        private static final void startInteract(View view) {
            // The negated check runs the body only when no patch handled the call, the same effect
            // as the early-return form used elsewhere.
            if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43195, new Class[]{View.class}, Void.TYPE).isSupported) {
                MediaMessage customMessage = new MediaMessage();
                customMessage.isFake = true;
                // Both signals carry an empty msg, so sig_no (36130 for start, 36131 for end) is
                // the only thing that tells them apart.
                customMessage.sig_no = 36130;
                customMessage.msg = "";
                MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
            }
        }

        private static final void endInteract(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43196, new Class[]{View.class}, Void.TYPE).isSupported) {
                MediaMessage customMessage = new MediaMessage();
                customMessage.isFake = true;
                customMessage.sig_no = 36131;
                customMessage.msg = "";
                MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
            }
        }
    }

    public static final void register(TestPanel testPanel) {
        if (!PatchProxy.proxy(new Object[]{testPanel}, null, changeQuickRedirect, true, 43193, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            helper.registerInteract(testPanel);
        }
    }
}
