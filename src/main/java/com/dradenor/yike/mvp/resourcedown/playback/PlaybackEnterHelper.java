/*
 * Copies fields from the Playback into a reused PreLoadPlaybackData, and turns it into a classroom
 * Intent through PlaybackData.buildIntent. It then starts that Intent and finishes the download
 * activity. The entered flag lets this hand-off succeed only once, and reset drops the preload
 * data.
 */
package com.dradenor.yike.mvp.resourcedown.playback;

import android.content.Intent;

import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.util.LogUtil;

/**
 * 回放进教室帮助类
 */
public class PlaybackEnterHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否已进入
     */

    private boolean entered = false;
    private PreLoadPlaybackData preLoadData = new PreLoadPlaybackData();

    public void goToLivePage(PlaybackParams playbackParams) {
        if (PatchProxy.proxy(new Object[]{playbackParams}, this, changeQuickRedirect, false, 49685, new Class[]{PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads playback2, its playbackInfo and its appConfig without null checks, so all three
        // must be set when this runs.
        if (!entered) {
            preLoadData.coursewareUrl = playbackParams.playback2.coursewareUrl;
            preLoadData.playbackInfo = playbackParams.playback2.playbackInfo;
            preLoadData.exerciseDone = playbackParams.playback2.playbackInfo.exerciseDone;
            preLoadData.coursewareDisasterFlag = playbackParams.playback2.coursewareDisasterFlag;
            preLoadData.coursewareOnlineUrl = playbackParams.playback2.coursewareOnlineUrl;
            preLoadData.onlineHdResourcePath = playbackParams.playback2.onlineHdResourcePath;
            // useX5Kit is true only when playback2.useX5Kit is exactly 1.
            preLoadData.useX5Kit = playbackParams.playback2.useX5Kit == 1;
            preLoadData.roomType = playbackParams.playback2.roomType;
            preLoadData.videoLength = playbackParams.playback2.playbackInfo.videoLength;
            preLoadData.voiceAppraisalAddress = playbackParams.playback2.appConfig.voiceAppraisalAddress;
            preLoadData.liveRoomId = playbackParams.playback2.liveRoomId;
            preLoadData.switchConfigList = playbackParams.playback2.switchConfigList;

            Intent intent = PlaybackData.buildIntent(playbackParams.activity, playbackParams.lessonId, playbackParams.courseId, preLoadData, "download");
            // A null intent means buildIntent found no target for this room: a toast is shown and
            // entered stays false, so a later call tries again.
            if (intent == null) {
                LogUtil.logError("pager", "未找到小组回放的目标类");
                ToastUtil.showToast("当前房间类型不支持");
                return;
            }
            playbackParams.activity.startActivity(intent);
            playbackParams.activity.finish();
            // entered is set only after the new activity has started and the current one has
            // finished.
            entered = true;
            LogcatHelper.e("playback", "entryRoom go live page");
        } else {
            LogcatHelper.e("playback", "entryRoom has already go");
        }
    }

    public void reset() {
        preLoadData = null;
    }
}
