/*
 * Handles mvpplayvideo by configuring the FeVideoBridge singleton to play a video inside a
 * container of the hosting activity, which must be an MvpHost or a PlaybackHost. Params supply the
 * url, cover placeholder, start time and a zIndex that selects the container. When no container
 * can be used, the page gets code 404 through FeVideoBridge.invokeCallback, and a paused
 * PlaybackHost gets 403.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpplayvideo")
public class MvpPlayVideoAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37446,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported)
            return;
        // A null activity, or one that is neither host type, fails here with 404 before any params
        // are read.
        boolean validActivity = activity != null && (activity instanceof MvpHost || activity instanceof PlaybackHost);
        if (!validActivity || params == null) {
            FeVideoBridge.invokeCallback(404, "mvpplayvideo", "", null, returnCallback);
            return;
        }
        // useHardware stays 0 unless an MvpHost supplies MvpData with its own value; a
        // PlaybackHost always sends 0.
        long useHardware = 0;
        String videoUrl = params.optString("url");
        String placeHolder = params.optString("placeholder");
        int playTime = params.optInt("playtime");
        int zIndex = params.optInt("zIndex");
        params.optInt("position");
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("zybliveprotocol://")) {
            videoUrl = videoUrl.replace("zybliveprotocol://", "file://");
        }
        if (activity instanceof MvpHost) {
            MvpHost host = (MvpHost) activity;
            MvpData mvpData = host.getMvpData();
            if (mvpData != null) {
                useHardware = mvpData.useHardware;
            }
        }
        FeVideoBridge videoBridge = FeVideoBridge.getInstance();
        String jsonParams = "";

        // If building the options fails, jsonParams stays an empty string and is still passed to
        // play.
        try {
            JSONObject optionJson = new JSONObject();
            optionJson.put("useHardware", useHardware);
            jsonParams = optionJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (activity instanceof MvpHost) {
            MvpHost host = (MvpHost) activity;
            // The container is looked up only when the host has a class fragment; without one,
            // container stays null and the request fails with 404.
            ViewGroup container = host.getClassFragment() != null ? getParent(host, zIndex) : null;
            if (container != null) {
                // Both host branches make the same calls in the same order: play with the options,
                // then data source, ready listener at playTime, callback, attachment to the
                // container, cover image, and volume 0.
                videoBridge.play(jsonParams);
                videoBridge.setDataSource(videoUrl);
                videoBridge.setReadyListener(playTime);
                videoBridge.setCallback(returnCallback);
                videoBridge.attach(container);
                videoBridge.setCoverUrl(placeHolder);
                videoBridge.setVolume(0);
            } else {
                FeVideoBridge.invokeCallback(404, "mvpplayvideo", "", null, returnCallback);
                LogUtil.logError("mvpplayvideo", "添加视频播放器时找不到容器");
            }
        } else if (activity instanceof PlaybackHost) {
            PlaybackHost host = (PlaybackHost) activity;
            // Unlike the MvpHost branch, zIndex goes straight to getPageContainer without the
            // getParent mapping.
            ViewGroup container = host.getPageContainer(zIndex);
            // A paused (background) playback host rejects the player with 403, even when a
            // container exists.
            if (host.isPaused()) {
                FeVideoBridge.invokeCallback(403, "mvpplayvideo", "", null, returnCallback);
                LogUtil.logError("mvpplayvideo", "添加视频播放器时在后台");
            } else if (container != null) {
                videoBridge.play(jsonParams);
                videoBridge.setDataSource(videoUrl);
                videoBridge.setReadyListener(playTime);
                videoBridge.setCallback(returnCallback);
                videoBridge.attach(container);
                videoBridge.setCoverUrl(placeHolder);
                videoBridge.setVolume(0);
            } else {
                FeVideoBridge.invokeCallback(404, "mvpplayvideo", "", null, returnCallback);
                LogUtil.logError("mvpplayvideo", "添加视频播放器时找不到容器");
            }
        }
    }

    /**
     * Maps zIndex to a view group of the MvpHost: 1 and 2 pass through, and any other value falls
     * back to findViewGroup(3). That includes the default 0 from a missing zIndex, and zIndex 5
     * also gives findViewGroup(3).
     */
    private ViewGroup getParent(MvpHost host, int index) {
        // Unlike the void methods, a supported patch here also supplies the ViewGroup that is
        // returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, new Integer(index)}, this, changeQuickRedirect, false, 37447, new Class[]{MvpHost.class, Integer.TYPE}, ViewGroup.class);
        if (result.isSupported)
            return (ViewGroup) result.result;
        if (index == 1) {
            return host.findViewGroup(1);
        } else if (index == 2) {
            return host.findViewGroup(2);
        } else {
            return host.findViewGroup(3);
        }
    }
}
