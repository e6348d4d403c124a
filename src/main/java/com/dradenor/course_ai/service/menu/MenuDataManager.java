package com.dradenor.course_ai.service.menu;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.dradenor.course_ai.signal.AiDirectoryManager;

import java.util.List;

/** The video directory (catalogue) the menu and the seek bar show. */
public final class MenuDataManager {
    public static final MenuDataManager INSTANCE = new MenuDataManager();

    private MenuDataManager() {
    }

    public List<LiveAiRoomInfo.VideoDirectoryItem> getCatalogList() {
        return AiDirectoryManager.INSTANCE.getVideoDirectoryList();
    }
}
