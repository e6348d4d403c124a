/*
 * Keeps one current web dialog and one page callback as static state, reached through the INSTANCE
 * singleton. show closes any open dialog, stores the callback and returns a WebDialogBuilder whose
 * cancel listener reports a cancel result; build then stores its dialog here. dismiss closes the
 * current dialog, optionally sending a JSON result to the callback first, and clears both.
 */
package com.baidu.homework.common.ui.widget;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public final class WebDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WebDialogManager INSTANCE = new WebDialogManager();
    private static boolean busy;
    private static WebViewDialog currentDialog;

    private static HybridWebView.WebViewCallback callback;

    private WebDialogManager() {
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void setCurrentDialog(WebViewDialog dialog) {
        currentDialog = dialog;
    }

    public final WebViewDialog getCurrentDialog() {
        return currentDialog;
    }

    public final WebDialogBuilder show(Activity activity, HybridWebView.WebViewCallback callback, String url) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, callback, url}, this, changeQuickRedirect, false, 8731, new Class[]{Activity.class, HybridWebView.WebViewCallback.class, String.class}, WebDialogBuilder.class);
        if (result.isSupported) {
            return (WebDialogBuilder) result.result;
        }

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");

        // A dialog still showing is closed first, so closing it clears the earlier callback and not
        // this one. The static callback is then assigned, replacing the one from an earlier dialog.
        dismiss(null);
        this.callback = callback;
        WebDialogBuilder builder = new WebDialogBuilder(activity, this, url)
                .setOnCancelListener(dialog -> {
                    if (PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 8734, new Class[]{DialogInterface.class}, void.class).isSupported) {
                        return;
                    }

                    if (WebDialogManager.callback != null) {
                        WebDialogManager.callback.call(JsonResult.buildResult(0, "用户取消", TuplesKt.to("action", 0), TuplesKt.to("data", "")));
                    }

                    currentDialog = null;
                    WebDialogManager.callback = null;
                });
        return builder;
    }

    public static /* synthetic */ void dismiss(WebDialogManager manager, JSONObject result, int front, Object result2) {
        if (PatchProxy.proxy(new Object[]{manager, result, front, result2}, null, changeQuickRedirect, true, 8733, new Class[]{WebDialogManager.class, JSONObject.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // When bit 0 of front is set, the result argument is dropped and null passed on, so a call
        // with front 1 closes the dialog without reporting. The manager argument must be non-null.
        if ((front & 1) != 0) {
            result = null;
        }
        manager.dismiss(result);
    }

    public final void dismiss(JSONObject data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8732, new Class[]{JSONObject.class}, Void.TYPE);
        if (result.isSupported) {

            return;
        }
        // Does nothing unless a dialog is stored and showing. A non-null data reaches the callback
        // before the dialog closes, while null closes it silently. In both cases the dialog and
        // callback are cleared, so a later dismiss or cancel cannot report to the same callback
        // again.
        if (currentDialog != null && currentDialog.isShowing()) {

            if (data != null && callback != null) {
                callback.call(data);
            }

            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = null;
            callback = null;
        }
    }
}
