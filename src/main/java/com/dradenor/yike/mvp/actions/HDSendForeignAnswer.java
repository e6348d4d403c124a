/*
 * Adds the score sent by the page to the ScoreReporter plugin of an MvpPlayBackActivity. For any
 * other activity the request is only logged, and the page never gets a reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.sync.ScoreReporter;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDSendForeignAnswer")
public class HDSendForeignAnswer extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // If PatchProxy reports the call as supported, the method returns at once.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37301, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("HDSendForeignAnswer", "加学分 jsonObject [ " + jsonObject + " ] ");
        // A missing or non-numeric score is read as 0, so addScore still runs, adding zero.
        int score = jsonObject.optInt("score");
        // The plugin is fetched from the activity's plugin manager on each request and cast to
        // ScoreReporter.
        if (activity instanceof MvpPlayBackActivity) {
            ((ScoreReporter) ((MvpPlayBackActivity) activity).getPluginManager().getPlugin(ScoreReporter.class)).addScore(score);
        }
    }
}
