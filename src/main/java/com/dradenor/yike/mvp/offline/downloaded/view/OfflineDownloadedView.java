/*
 * Receives the downloaded lessons to display as a list of VideoInfo, on top of OfflineView.
 */
package com.dradenor.yike.mvp.offline.downloaded.view;

import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.mvp.offline.base.OfflineView;

import java.util.ArrayList;

public interface OfflineDownloadedView extends OfflineView {
    void showLessons(ArrayList<VideoInfo> list);
}
