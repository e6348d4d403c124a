package com.dradenor.yike.mvp.data;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Init;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the labels (student titles) worn in a room while the lesson switches to another room, so
 * the new room's init data still knows them.
 */
public final class LabelIdSaver {
    private static final Map<String, Map<Long, String>> SAVED = new LinkedHashMap<>();

    private LabelIdSaver() {
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    /** Forgets every saved label. */
    public static synchronized void clearSaveData() {
        SAVED.clear();
    }

    /** Saves the labels the users of the room {@code liveRoomId} wear, with their icons. */
    public static synchronized void saveLabelIdData(long courseId, long lessonId, long liveRoomId, UserStatusManager manager) {
        if (manager == null) {
            return;
        }
        Map<Long, String> labels = new LinkedHashMap<>();
        for (UserStatusManager.UserItem user : manager.getUserList()) {
            if (user != null && user.labelId > 0) {
                labels.put((long) user.labelId, manager.getLabelUrl(user.labelId));
            }
        }
        SAVED.put(key(courseId, lessonId), labels);
    }

    /** Adds the saved labels the new room's init data lacks. */
    public static synchronized void restoreLabelIdData(long courseId, long lessonId, long toLiveRoomId, Init init) {
        Map<Long, String> labels = SAVED.get(key(courseId, lessonId));
        if (init == null || labels == null || labels.isEmpty()) {
            return;
        }
        if (init.labelList == null) {
            init.labelList = new ArrayList<>();
        }
        for (Map.Entry<Long, String> saved : labels.entrySet()) {
            boolean known = false;
            for (Init.LabelItem item : init.labelList) {
                if (item != null && item.labelId == saved.getKey()) {
                    known = true;
                    break;
                }
            }
            if (!known && !TextUtils.isEmpty(saved.getValue())) {
                Init.LabelItem item = new Init.LabelItem();
                item.labelId = saved.getKey();
                item.labelUrl = saved.getValue();
                init.labelList.add(item);
            }
        }
    }
}
