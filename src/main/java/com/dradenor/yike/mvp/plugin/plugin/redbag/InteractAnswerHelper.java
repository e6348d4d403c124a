/*
 * Reads and updates whether an interaction has been answered, using the room init data that
 * InitRoomCache holds per course and lesson. The status list in interactInitConf is scanned for
 * the entry whose interactId matches; a status above 0 counts as answered, and marking sets it to
 * 1 and stores the object back into the cache. hasAnswered and saveAnswered only delegate.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InteractAnswerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isInteractAnswered(long courseId, long lessonId, long interactId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(interactId)}, null, changeQuickRedirect, true, 46911, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Returns false when nothing is cached for the course and lesson, when the config or list
        // is null, or when no entry matches.
        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getInitRoomValue(courseId, lessonId);
        if (teachingInitroom != null && teachingInitroom.interactInitConf != null && teachingInitroom.interactInitConf.interactAnswerStatus != null) {
            for (int i = 0; i < teachingInitroom.interactInitConf.interactAnswerStatus.size(); i++) {
                if (teachingInitroom.interactInitConf.interactAnswerStatus.get(i).interactId == interactId) {
                    // The first matching entry decides; a later duplicate id is never read.
                    return teachingInitroom.interactInitConf.interactAnswerStatus.get(i).status > 0;
                }
            }
        }
        return false;
    }

    /** Same as {@link #isInteractAnswered}. */
    public static boolean hasAnswered(long courseId, long lessonId, long interactId) {
        return isInteractAnswered(courseId, lessonId, interactId);
    }

    /** Same as {@link #markInteractAnswered}. */
    public static void saveAnswered(long courseId, long lessonId, long interactId) {
        markInteractAnswered(courseId, lessonId, interactId);
    }

    public static void markInteractAnswered(long courseId, long lessonId, long interactId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(interactId)}, null, changeQuickRedirect, true, 46912, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getInitRoomValue(courseId, lessonId);
        if (teachingInitroom != null && teachingInitroom.interactInitConf != null && teachingInitroom.interactInitConf.interactAnswerStatus != null) {
            for (int i = 0; i < teachingInitroom.interactInitConf.interactAnswerStatus.size(); i++) {
                if (teachingInitroom.interactInitConf.interactAnswerStatus.get(i).interactId == interactId) {
                    // The status is changed on the cached object itself, and only on the first
                    // matching entry.
                    teachingInitroom.interactInitConf.interactAnswerStatus.get(i).status = 1;
                    break;
                }
            }
            // Runs even when no entry matched, storing the object unchanged; no new entry is ever
            // added for an unknown id.
            InitRoomCache.getInstance().storeValue(courseId, lessonId, teachingInitroom);
        }
    }
}
