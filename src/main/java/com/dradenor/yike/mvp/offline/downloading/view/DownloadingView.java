/*
 * View contract for the downloading screen: on top of OfflineView it receives a list of VideoInfo
 * to display.
 */
package com.dradenor.yike.mvp.offline.downloading.view;

import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.mvp.offline.base.OfflineView;

import java.util.ArrayList;

public interface DownloadingView extends OfflineView {
    void showVideos(ArrayList<VideoInfo> arrayList);
}
