package com.baidu.homework.livecommon.videocache;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.bean.CheckOrderStatus;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.LastPcContent;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.video.offline.OfflineUrlHelper;

import java.util.List;

/**
 * Opens the playback page of a cached video with its local copy.
 */
public final class VideoCacheLauncher {
    private VideoCacheLauncher() {
    }

    /**
     * Opens playbackUrl with the local file ("localVideo"), the start position and where the call
     * came from. An expired copy (while expiry is on) or a missing file is refused with a toast.
     */
    public static void launch(Activity activity, VideoCacheRequest request, String playbackUrl, String from) {
        if (activity == null || request == null || TextUtils.isEmpty(playbackUrl)) {
            return;
        }
        VideoInfo info = GuardVideoInfoDispatcher.getInstance().findVideo(request.resourceId);
        if (info != null && VideoCacheUtil.isExpired(info) && VideoCacheConfig.cachedVideoExpirable) {
            ToastUtil.showToast("缓存已过期");
            return;
        }
        List<VideoCacheModel> files = LastPcContent.findByResourceId(request.resourceId);
        String local = files.isEmpty() ? "" : OfflineUrlHelper.resolve(CheckOrderStatus.from(files.get(0)));
        if (TextUtils.isEmpty(local)) {
            ToastUtil.showToast("本地缓存异常，请删除后重新缓存");
            return;
        }
        String url = Uri.parse(playbackUrl).buildUpon()
                .appendQueryParameter("localVideo", local)
                .appendQueryParameter("startPosition", String.valueOf(request.startPosition))
                .appendQueryParameter("from", from == null ? "" : from)
                .build().toString();
        LivePageJumpHelper.pageJump(activity, url);
    }
}
