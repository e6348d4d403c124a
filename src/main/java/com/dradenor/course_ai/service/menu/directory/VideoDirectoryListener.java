/*
 * Callback that receives a directory item each time the notifier reports a change.
 */
package com.dradenor.course_ai.service.menu.directory;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

public interface VideoDirectoryListener {
    void onItemUpdated(LiveAiRoomInfo.VideoDirectoryItem item);
}
