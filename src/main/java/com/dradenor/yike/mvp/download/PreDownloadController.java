/*
 * Declares the contract for a preload controller that callers obtain from PreDownloadFacade.
 * Implementations supply the abstract operations: starting a preload from one list, from a slice
 * list plus a core list, with a class time range or with a live-play flag, along with state,
 * activity binding, listener and teardown calls. The default methods add no logic of their own.
 * Each one forwards to exactly one abstract method, so an implementation only needs to override
 * the abstract set.
 */
package com.dradenor.yike.mvp.download;

import android.app.Activity;

import com.syronix.down.DownloadListener2;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.List;

public interface PreDownloadController {
    void setState(int state);
    void preloadWithSets(final long userId, final long classId, final List<DownloadInfo> sliceList,
                         final List<DownloadInfo> coreList,
                         boolean isUseSkin, long beginClassTime);
    void preload(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin);
    void preloadWithRange(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin, long beginClassTime, long endClassTime);
    void preloadWithFlag(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin, long beginClassTime, boolean isPlayLive);
    void bindActivity(Activity activity);
    void setDownloadListener(final DownloadListener2 listener);

    /**
     * 是否允许预加载
     */
    boolean isEnabled();

    /**
     * Takes the user, the class and the class start time. The checkLessonState alias forwards here
     * with the same arguments.
     */
    boolean canPreload(long userId, long classId, long classBeginTime);

    void release();
    void onTaskFinished(int downState);
    void stopPreload();

    // The same operations under the names the room's screens call them by.

    default boolean isDownloading() {
        // Returns isEnabled unchanged, so this method and isEnabled always agree.
        return isEnabled();
    }

    /**
     * setListener, setCallback and setDownloadCallback all forward to setDownloadListener.
     * Overriding that one method covers all three.
     */
    default void setListener(DownloadListener2 listener) {
        setDownloadListener(listener);
    }

    default void setCallback(DownloadListener2 listener) {
        setDownloadListener(listener);
    }

    default void setDownloadCallback(DownloadListener2 listener) {
        setDownloadListener(listener);
    }

    /**
     * The four-argument startDownload goes to preload. The six-argument overload with isPlayLive
     * goes to preloadWithFlag instead.
     */
    default void startDownload(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin) {
        preload(userId, classId, list, isUseSkin);
    }

    default void startDownload(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin, long beginClassTime, boolean isPlayLive) {
        preloadWithFlag(userId, classId, list, isUseSkin, beginClassTime, isPlayLive);
    }

    /**
     * The slice list and the core list are passed to preloadWithSets in the same order.
     */
    default void startSliceDownload(long userId, long classId, List<DownloadInfo> sliceList, List<DownloadInfo> coreList, boolean isUseSkin, long beginClassTime) {
        preloadWithSets(userId, classId, sliceList, coreList, isUseSkin, beginClassTime);
    }

    /**
     * Both class times are passed through, the begin time first and then the end time.
     */
    default void startDownloadForTid(long userId, long classId, List<DownloadInfo> list, boolean isUseSkin, long beginClassTime, long endClassTime) {
        preloadWithRange(userId, classId, list, isUseSkin, beginClassTime, endClassTime);
    }

    default boolean checkLessonState(long userId, long classId, long classBeginTime) {
        return canPreload(userId, classId, classBeginTime);
    }

    /** Goes on with the slices left after the first package. */
    default void downloadSlices() {
        // Delegates to stopPreload and takes no arguments.
        stopPreload();
    }

    /**
     * finish and finishDownload both end in release, so calling either one, or both, runs release
     * each time.
     */
    default void finish() {
        release();
    }

    default void finishDownload() {
        release();
    }
}
