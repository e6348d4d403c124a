/*
 * Handles the "CoursewareReady" front-end action, which reports how loading the courseware went.
 * It records the time in a shared static field. Then, per host type, it marks the SignalReceiver
 * as loaded or failed, switches to backup content on status 7, and sends a tracking event. An
 * MvpHost also gets the COURSE_WARE_READY stage. A PlaybackHost first sets full-screen mode on its
 * control bar from "hidePlaybackSpeed". If the activity is both host types, both blocks run in
 * order, unless the first one returns early.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.PPTLoadStage;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.plugin.switchlecture.SwitchLectureService;

import org.json.JSONObject;

@FeAction(name = "CoursewareReady")
public class PPTCoursewareReadyWebAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance. It stays 0 until the first call and is
     * overwritten on each call, whatever the host type.
     */
    public static long LAST_READY_TIME = 0;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47329, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("ppt PPTCoursewareReadyWebAction params [ " + params + " ] ");
        // A missing "status" becomes -1, which is neither 1 nor 7, so it is handled as a load
        // failure.
        int status = params.optInt("status", -1);
        LAST_READY_TIME = System.currentTimeMillis();
        if (activity instanceof MvpHost) {
            // The stage is reported before the status is examined, so it is sent for every status
            // value.
            pptPlugin.onPptEvent(PPTLoadStage.COURSE_WARE_READY, status, -1);
            SignalReceiver jsBridge = pptPlugin.getJsBridge();
            String coursewareUrl = pptPlugin.getCoursewareUrl();
            if (status == 1) {
                Logger.log("ppt PPTCoursewareReadyWebAction 课件加载成功 ");
                jsBridge.markLoadSuccess();
            } else if (status == 7) {
                try {
                    if (coursewareUrl.startsWith("http:") || coursewareUrl.startsWith("https://")) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SwitchLectureService switchLectureService = ServiceLocator.getInstance().getService(SwitchLectureService.class);
                if (switchLectureService != null) {
                    // The backup switch is skipped if no SwitchLectureService is registered.
                    switchLectureService.setBackupLecture(true, 2);
                }
            } else {
                Logger.log("ppt PPTCoursewareReadyWebAction 课件加载失败 ");
                jsBridge.markLoadFail();
            }
            // task_result is "0" only for status 1. open_status is "1" for "file:" URLs. For
            // example, status 7 with a "file:" URL switches to backup and tracks task_result "1"
            // and open_status "1".
            EventTracker2.track(LiveStatEvents.coursewareLoadedState, new String[]{"whether_playback", String.valueOf(0), "task_result", status == 1 ? "0" : "1", "open_status", coursewareUrl.startsWith("file:") ? "1" : "0"});
        }
        if (activity instanceof PlaybackHost) {
            PlaybackHost playbackHost = (PlaybackHost) activity;
            BaseControlBar controlBar = playbackHost.getControlBar();
            String coursewareUrl2 = pptPlugin.getCoursewareUrl();
            // hidePlaybackSpeed 1 sets full screen on, and any other value, including a missing
            // one, sets it off. This runs before the status is checked.
            if (params.optInt("hidePlaybackSpeed", 0) == 1) {
                controlBar.setFullScreen(true);
            } else {
                controlBar.setFullScreen(false);
            }
            SignalReceiver jsBridge2 = pptPlugin.getJsBridge();
            if (status == 1) {
                Logger.log("ppt PPTCoursewareReadyWebAction 课件加载成功 ");
                jsBridge2.markLoadSuccess();
            } else if (status == 7) {
                try {
                    if (coursewareUrl2.startsWith("http:") || coursewareUrl2.startsWith("https://")) {
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // In playback, status 7 turns on backup mode in the playback controller instead of
                // the lecture service.
                playbackHost.getPlaybackController().setBackupMode(true);
            } else {
                Logger.log("ppt PPTCoursewareReadyWebAction 课件加载失败 ");
                jsBridge2.markLoadFail();
            }
            // Same event as the live block, but whether_playback is "1" so the two paths can be
            // told apart.
            EventTracker2.track(LiveStatEvents.coursewareLoadedState, new String[]{"whether_playback", String.valueOf(1), "task_result", status == 1 ? "0" : "1", "open_status", coursewareUrl2.startsWith("file:") ? "1" : "0"});
        }
    }
}
