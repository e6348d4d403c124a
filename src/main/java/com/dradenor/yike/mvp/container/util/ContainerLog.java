package com.dradenor.yike.mvp.container.util;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.syronix.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Log of the courseware containers and the per-lesson container switch. A lesson runs its
 * courseware in a container when its download list carries the lecture switch; the list is
 * recorded when it is collected.
 */
public class ContainerLog {
    public static final Logger logger = new Logger("Container", true);
    /** The same logger under the names other containers use. */
    public static final Logger LOGGER = logger;
    public static final Logger INSTANCE = logger;
    private static final Map<String, Boolean> CONTAINER_LESSONS = new HashMap<>();

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    /** Records whether the lesson of {@code list} uses the container; returns that. */
    public static boolean collect(RoomDownInfoList list) {
        if (list == null) {
            return false;
        }
        boolean container = list.getLectureSwitch();
        synchronized (CONTAINER_LESSONS) {
            CONTAINER_LESSONS.put(key(list.courseId, list.lessonId), container);
        }
        return container;
    }

    public static boolean getContainerConfig(RoomDownInfoList list) {
        return collect(list);
    }

    public static boolean isNewContainerEnabled(RoomDownInfoList list) {
        return collect(list);
    }

    public static boolean isContainerEnabled(long courseId, long lessonId) {
        Boolean container;
        synchronized (CONTAINER_LESSONS) {
            container = CONTAINER_LESSONS.get(key(courseId, lessonId));
        }
        return container != null && container;
    }

    public static boolean isContainer(long courseId, long lessonId) {
        return isContainerEnabled(courseId, lessonId);
    }

    public static boolean isContainerRoom(long courseId, long lessonId) {
        return isContainerEnabled(courseId, lessonId);
    }

    /** Container lessons show their lecture as H5 unless the native container runs it. */
    public static boolean isLectureH5(long courseId, long lessonId) {
        return isContainerEnabled(courseId, lessonId) && !ContainerFlags.isNativeEnabled();
    }

    /** Container lessons run their cocos courseware in the native container when it is on. */
    public static boolean isCocosEnabled(long courseId, long lessonId) {
        return isContainerEnabled(courseId, lessonId) && ContainerFlags.isNativeEnabled();
    }

    public static boolean isUseRuntime(long courseId, long lessonId) {
        return isCocosEnabled(courseId, lessonId);
    }

    /** Whether a recorded lesson brings container resources. */
    public static boolean hasRecordResource(long courseId, long lessonId) {
        return isContainerEnabled(courseId, lessonId);
    }

    /** A tablet-sized screen. */
    public static boolean isPadMode() {
        Configuration config = LiveContext.getContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** Adds a button to a debug panel. */
    public static void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }
}
