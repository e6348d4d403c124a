/*
 * Handles "sqShowKeyBoard": it builds keyboard parameters from the page's request and shows a
 * KeyBoardPlugin over the calling web view. The plugin is created once per web view and kept in a
 * view tag, so later show calls only update its parameters, and "sqQueryInputContent" can reach
 * the same instance. When the keyboard hides itself, the listener notifies the room's media
 * controller plugin.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.keyboard.KeyBoardPlugin;
import com.syronix.airclass.live.plugin.keyboard.base.KeyBoardHideListener;
import com.syronix.airclass.live.plugin.keyboard.base.KeyBoardParams;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.LiveRoomUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "sqShowKeyBoard")
public class LiveBaseShowKeyBoard extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, final JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 17243, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("test LiveBaseShowKeyBoard  [ jsonObject: " + jsonObject + " ] ");
        WebView webView = callback.getWebview();
        if (webView == null || jsonObject == null) {
            return;
        }
        // optInt and optString fall back to 0 and an empty string when a key is missing, so a
        // request of {"content":"hi"} builds params with maxWordNum 0 and maxVisibleLines 0.
        int maxWordNum = jsonObject.optInt("maxWordNum");
        int maxVisibleLines = jsonObject.optInt("maxVisibleLines");
        String content = jsonObject.optString("content");
        // The activity must be a LiveBaseActivity; any other activity makes this cast throw
        // ClassCastException before the keyboard is touched.
        KeyBoardParams params = new KeyBoardParams((LiveBaseActivity) activity, maxWordNum, content, maxVisibleLines);
        // view tag under which the keyboard plugin is kept on the web view
        KeyBoardPlugin plugin = (KeyBoardPlugin) webView.getTag(2131365633);
        if (plugin == null) {
            LegacyLogger.logError("test LiveBaseShowKeyBoard plugin is null init ");
            plugin = new KeyBoardPlugin(params, new KeyBoardHideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void hideSelf() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17244, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The presenter is looked up at hide time, not when the listener is made,
                    // using the activity captured by the call that first created the plugin.
                    LiveRoomPresenter presenter = LiveRoomUtil.getPresenter(activity);
                    if (presenter != null) {
                        presenter.getMediaControllerPlugin().onKeyBoardHide();
                    }
                }
            });
            // Storing the plugin under the same tag read above lets the next call take the update
            // branch instead of building a second plugin.
            webView.setTag(2131365633, plugin);
        } else {
            plugin.updateParams(params);
        }
        LegacyLogger.logError("test LiveBaseShowKeyBoard plugin show ");
        plugin.show(webView);
    }
}
