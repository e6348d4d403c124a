/*
 * Handles "mvpvideoseek", which moves playback to a given time. It checks the host activity,
 * requires a "seektime" key, and reads the time plus the "isMillisecond" and "notExactSeek" flags.
 * It then hands these with the callback to a FeVideoBridge method chosen by the flags. Failed
 * checks reply 404.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定播放时间点
 */
@FeAction(name = "mvpvideoseek")
public class MvpVideoSeekAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37458,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        // Both host interfaces are accepted; a null activity or any other type ends the call with
        // 404.
        if (activity == null || !(activity instanceof MvpHost || activity instanceof PlaybackHost)) {
            FeVideoBridge.invokeCallback(404, "mvpvideoseek", "", null, webViewCallback);
            return;
        }

        if (jsonObject == null || jsonObject.has("seektime") == false) {
            FeVideoBridge.invokeCallback(404, "mvpvideoseek", "", null, webViewCallback);
            return;
        }
        // optInt gives 0 for a value that cannot be read as a number, and truncates a double, so
        // 12.7 becomes 12.
        int position = jsonObject.optInt("seektime");
        // An absent or unreadable flag gives 0; the value itself is forwarded as the first seekTo
        // argument.
        int isMillisecond = jsonObject.optInt("isMillisecond");
        // Defaults to false, so a request without this key takes one of the seekTo branches.
        boolean notExact = jsonObject.optBoolean("notExactSeek",false);


        FeVideoBridge feVideoBridge = FeVideoBridge.getInstance();
        if (feVideoBridge != null) {
            if(notExact){
                boolean isMuted = !notExact;
                feVideoBridge.setMuted(isMuted,position,webViewCallback);
            }else if(isMillisecond == 1){
                feVideoBridge.seekTo(isMillisecond,position,webViewCallback);
            }else{
                feVideoBridge.seekTo(isMillisecond,position,webViewCallback);
            }

        } else {
            FeVideoBridge.invokeCallback(404, "mvpvideoseek", "", null, webViewCallback);
        }
    }
}
