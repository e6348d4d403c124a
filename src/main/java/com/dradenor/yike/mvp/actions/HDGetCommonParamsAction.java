/*
 * Answers the page's request for room parameters by building a JSONObject and passing its string
 * form to the WebViewCallback. The data source depends on the activity: an MvpHost supplies the
 * MvpData from its controller, and a PlaybackHost supplies the ForeignData of its PlaybackData,
 * but only when that data reports isEnglish. In both branches policy is an empty string when
 * RoomData.isNm holds for the course and lesson ids, and otherwise it is the policy serialized by
 * JsonUtil. When neither branch yields data, the callback is never called.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.model.ForeignData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDGetCommonParams")
public class HDGetCommonParamsAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When PatchProxy reports the call as supported, the method returns before any of its own
        // logic runs.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37298, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logging comes before the null check, so even a request with no activity is recorded.
        LogUtil.logError("HDGetCommonParamsAction", "jsonObject [ " + jsonObject + " ] ");
        // A null activity gets no reply; the page callback stays uncalled.
        if (activity == null) {
            return;
        }
        if (activity instanceof MvpHost) {
            MvpData mvpData = ((MvpHost) activity).getController().getMvpData();
            // A null MvpData also ends the request silently, with no reply to the page.
            if (mvpData != null) {
                JSONObject params = new JSONObject();
                params.put("pathInfo", mvpData.pathInfo);
                // JSONObject.put stores the serialized policy as a string, so the page receives
                // JSON nested inside a string value rather than a nested object.
                params.put("policy", RoomData.isNm(mvpData.courseId, mvpData.lessonId) ? "" : JsonUtil.getInstance().toJson(mvpData.policy));
                params.put("commonData", mvpData.stuExtStr);
                params.put("liveStage", mvpData.liveStage);
                params.put("liveRoomId", mvpData.liveRoomId);
                LogUtil.logError("HDGetCommonParamsAction", "返回给fe内容：" + params.toString());
                webViewCallback.call(params.toString());
            }
        } else if (activity instanceof PlaybackHost) {
            PlaybackData playbackData = ((PlaybackHost) activity).getPlaybackController().getPlaybackData();
            ForeignData foreignData = playbackData.getForeignData();
            // Playback that is not English gets no reply.
            if (playbackData.isEnglish()) {
                JSONObject params = new JSONObject();
                params.put("pathInfo", foreignData.pathInfo);
                params.put("policy", RoomData.isNm(playbackData.courseId, playbackData.lessonId) ? "" : JsonUtil.getInstance().toJson(foreignData.policy));
                params.put("commonData", foreignData.stuExtStr);
                params.put("liveStage", foreignData.liveStage);
                params.put("liveRoomId", foreignData.liveRoomId);
                // foreignCourse is set to 1 only in this playback reply; the live reply has no
                // such key.
                params.put("foreignCourse", 1);
                LogUtil.logError("HDGetCommonParamsAction", "小英直播，参数: " + " [ " + params.toString() + " ] ");
                webViewCallback.call(params.toString());
            }
        }
    }
}
