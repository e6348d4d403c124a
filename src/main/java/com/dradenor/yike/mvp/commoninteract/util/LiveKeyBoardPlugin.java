/*
 * Shows a keyboard popup anchored to the bottom of a web view's root view and tracks whether it is
 * showing. show builds one KeyBoardPopup the first time and reuses it, puts in the new input
 * listener, clears the activity's no-limits layout flag and attaches a fresh
 * KeyBoardDismissHelper. onDismiss releases that helper and clears showing, so show works again.
 * release, also run from onDestroy, frees the popup and helper and resets state, so the next show
 * builds a new popup.
 */
package com.dradenor.yike.mvp.commoninteract.util;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class LiveKeyBoardPlugin extends PluginPresenterV2 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("mvp", true);
    /**
     * Guards show against stacking a second popup; cleared only by onDismiss or release.
     */
    private boolean showing = false;
    private KeyBoardPopup popupWindow;
    private KeyBoardDismissHelper dismissHelper;
    private KeyBoardConfig host;
    private KeyBoardControlBarHost controlBarHost;

    public LiveKeyBoardPlugin(KeyBoardConfig config, KeyBoardControlBarHost controlBarHost) {
        super(config.activity);
        this.host = config;
        this.controlBarHost = controlBarHost;
    }

    public void show(View webView, KeyBoardInputListener inputListener) {
        if (PatchProxy.proxy(new Object[]{webView, inputListener}, this, changeQuickRedirect, false, 38346, new Class[]{View.class, KeyBoardInputListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (webView == null) {
            logger.e("KeyBord", "webView is null return ");
            return;
        }
        // A repeated show while the popup is up is ignored, including its new input listener.
        if (showing) {
            logger.e("KeyBord", "KeyBoardPlugin isShowing return ");
            return;
        }

        // The control bar is hidden before the popup appears.
        controlBarHost.hideControlBar();

        // The dismiss listener is set once, when the popup is created, because the same popup is
        // reused across shows.
        if (popupWindow == null) {
            popupWindow = new KeyBoardPopup(host, controlBarHost);
            popupWindow.setOnDismissListener(this);
        }
        // Replaced on every show, so typed text goes to the most recent caller.
        popupWindow.setInputListener(inputListener);

        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the activity window inside the screen, so the
        // adjust-resize mode below can make room for the keyboard.
        host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // A new helper is made on each show; onDismiss releases it and sets it to null.
        dismissHelper = new KeyBoardDismissHelper(host.activity, popupWindow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAtLocation(webView.getRootView(), Gravity.BOTTOM, 0, 0);
        // The config is bound only after the popup is on screen.
        popupWindow.bindConfig(host);
        showing = true;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("KeyBord", "onDismiss ");
        // Assumes show created the helper; the popup listener is registered only inside show.
        dismissHelper.release();
        dismissHelper = null;
        showing = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38349, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        release();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("KeyBord", "release ");
        // Each field is checked for null and then set to null, so calling release twice, or before
        // any show, does nothing harmful.
        if (popupWindow != null) {
            popupWindow.release();
            popupWindow = null;
        }

        if (dismissHelper != null) {
            dismissHelper.release();
            dismissHelper = null;
        }

        showing = false;
    }

    /**
     * Receives the text typed into the keyboard popup.
     */
    public interface KeyBoardInputListener {
        void onInputText(String text);
    }
}
