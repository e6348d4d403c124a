/*
 * Keeps one process-wide helper that owns the current VideoRecordConfig and its VideoRecordImpl
 * recorder, and maintains a cache of recorded videos stored in preferences under
 * KEY_MVP_VIDEOORAL_VIDEO_CACHE. A config must be set before saveVideoInfo or clearCurrentRecord
 * is called, since both read its fields directly; release drops both the recorder and the config.
 * Cache entries are keyed by questionId + "_" + sessionId and carry the video and image paths, the
 * duration and a save time. Each cache operation reads the whole list from preferences, edits it
 * and writes the whole list back, while file deletion runs on separate threads.
 */
package com.dradenor.yike.mvp.util.video;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.actions.VideoList;
import com.dradenor.yike.mvp.util.video.recorder.VideoRecordImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 视频口述题录制文件及缓存信息管理
 */
public class OralVideoRecordHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also used by VideoRecordConfig for its camera and directory messages.
     */
    public static final Logger logger = new Logger("oral_videorecord_helper", true);
    private VideoRecordImpl recorder;
    private VideoRecordConfig config;
    //是否跳过清除不符合条件的录制文件
    public Boolean skipCleanup = false;

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private OralVideoRecordHelper() {
    }

    /**
     * The JVM initialises this class, and so creates the instance, exactly once, when the holder
     * is first used, with no explicit locking.
     */
    public static class SingletonHolder {
        static OralVideoRecordHelper instance = new OralVideoRecordHelper();
    }

    public static OralVideoRecordHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Always writes to the singleton rather than to this. A null cfg leaves the current config in
     * place. The recorder is built only when none exists, so a later config does not rebuild it;
     * release() must run first for a new recorder to be built from a new config. If no config was
     * ever set, the recorder is built from null.
     */
    public void setConfig(VideoRecordConfig cfg) {
        if (PatchProxy.proxy(new Object[]{cfg}, this, changeQuickRedirect, false, 50843, new Class[]{VideoRecordConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper helper = OralVideoRecordHelper.getInstance();
        if (cfg != null) {
            helper.config = cfg;
        }
        if (helper.recorder == null) {
            helper.recorder = new VideoRecordImpl(helper.config);
        }
    }

    /**
     * Clearing both fields lets the next setConfig build a fresh recorder; the config's files are
     * left on disk.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (config != null) {
            config = null;
        }
    }

    public VideoRecordConfig getConfig() {
        return config;
    }

    public VideoRecordImpl getRecorder() {
        return recorder;
    }

    /**
     * With an empty videoPath nothing is stored. A new entry is appended even when one with the
     * same key already exists, and findVideoInfo returns the first match in list order. For
     * example, question "q1" in session "s9" is stored under "q1_s9", stamped with the current
     * epoch milliseconds.
     */
    public void saveVideoInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(config.videoPath)) {
            // 本地有该视频，将本地视频信息保存起来
            String key = config.questionId + "_" + config.sessionId;
            VideoList list = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, VideoList.class);
            if (list == null) {
                list = new VideoList();
                list.videoList = new ArrayList<>();
            }
            long timestamp = new Date().getTime();

            VideoList.VideoEntry info = new VideoList.VideoEntry();
            info.key = key;
            info.videoPath = config.videoPath;
            // An empty string marks a missing cover image, and deleteVideoFiles skips empty paths.
            info.imgPath = TextUtils.isEmpty(config.imgPath) ? "" : config.imgPath;
            info.duration = config.duration;
            info.timestamp = timestamp;
            list.videoList.add(info);
            Log.d("视频口述题", "保存视频信息" + key);

            LivePreferenceUtils.setObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, list);
        }
    }

    /**
     * Deletes the current recording's files and clears its paths from the config. When the config
     * has no video path, the cached entry for the same question and session supplies the paths; if
     * there is none, nothing changes. The cache entry itself stays in place. The files are deleted
     * on a background thread, so they may still exist when this returns. Any exception is printed
     * and swallowed.
     */
    public void clearCurrentRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            String videoPath = config.videoPath;
            String imgPath = config.imgPath;
            if (TextUtils.isEmpty(config.videoPath)) {
                // 本地不存在该视频时，从缓存里面查找
                VideoList.VideoEntry info = OralVideoRecordHelper.getInstance().findVideoInfo(config.sessionId, config.questionId);
                if (info == null) {
                    return;
                }
                videoPath = info.videoPath;
                imgPath = info.imgPath;

            }
            deleteVideoFiles(videoPath, imgPath);
            config.videoPath = null;
            config.imgPath = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry with a matching key, but only if its video file still exists. A
     * match whose file is gone is removed from the cache, the list is written back, and null is
     * returned; the loop ends right after the removal, so it never continues over the changed
     * list. In the key questionId comes first, although sessionId comes first among the
     * parameters.
     */
    public VideoList.VideoEntry findVideoInfo(String sessionId, String questionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionId, questionId}, this, changeQuickRedirect, false, 50847, new Class[]{String.class, String.class}, VideoList.VideoEntry.class);
        if (result.isSupported) {
            return (VideoList.VideoEntry) result.result;
        }
        VideoList videoList = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, VideoList.class);
        if (videoList == null || videoList.videoList == null || videoList.videoList.isEmpty()) {
            return null;
        }
        String key = questionId + "_" + sessionId;
        for (VideoList.VideoEntry entry1 : videoList.videoList) {
            if (entry1.key.equals(key)) {
                if (new File(entry1.videoPath).exists()) {
                    return entry1;
                }
                // 该视频本地不存在了，删除
                videoList.videoList.remove(entry1);
                LivePreferenceUtils.setObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, videoList);
                Log.d("视频口述题", "删除无效信息");
                return null;
            }
        }
        return null;
    }

    /**
     * Deletes the files of the first entry matching questionId + "_" + sessionId and drops that
     * entry from the cache; with no match or an empty cache nothing is written. Returning right
     * after remove stops the for-each loop from advancing over the changed list.
     */
    public void removeVideoInfo(String sessionId, String questionId) {
        if (PatchProxy.proxy(new Object[]{sessionId, questionId}, this, changeQuickRedirect, false, 50848, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoList videoList = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, VideoList.class);
        if (videoList == null || videoList.videoList == null || videoList.videoList.isEmpty()) {
            return;
        }
        String key = questionId + "_" + sessionId;
        for (VideoList.VideoEntry entry1 : videoList.videoList) {
            if (entry1.key.equals(key)) {
                deleteVideoFiles(entry1.videoPath, entry1.imgPath);
                videoList.videoList.remove(entry1);
                LivePreferenceUtils.setObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, videoList);
                Log.d("视频口述题", "删除视频信息" + key);
                return;
            }
        }
    }

    public void deleteVideoFiles(final String videoPath, final String imgPath) {
        if (PatchProxy.proxy(new Object[]{videoPath, imgPath}, this, changeQuickRedirect, false, 50849, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call starts its own unnamed thread, so the method returns at once; the results of
        // File.delete are not checked.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50851, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.run();
                // Null or empty paths are skipped, so an entry saved with an empty imgPath deletes
                // only its video.
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                        Log.d("视频口述题", "删除本地视频" + videoPath);
                    }
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    File file1 = new File(imgPath);
                    if (file1.exists()) {
                        file1.delete();
                    }
                }

            }
        }.start();
    }

    public void removeExpiredVideos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoList videoList = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, VideoList.class);
        if (videoList == null || videoList.videoList == null || videoList.videoList.isEmpty()) {
            return;
        }
        long timestamp = new Date().getTime();
        ArrayList<VideoList.VideoEntry> entries = videoList.videoList;
        Iterator<VideoList.VideoEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            VideoList.VideoEntry entry1 = iterator.next();
            // The limit is 10 days: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms. An entry stamped
            // 1,000,000,000 is removed once the current time reaches 1,864,000,000.
            if (timestamp - entry1.timestamp >= 10L * 24 * 60 * 60 * 1000) {
                deleteVideoFiles(entry1.videoPath, entry1.imgPath);
                // Removing through the list rather than through the iterator would make the old
                // iterator throw ConcurrentModificationException on its next use. The new iterator
                // starts again from the head, and entries kept earlier are checked again; they
                // stay, because the current time is computed only once.
                videoList.videoList.remove(entry1);
                // 删除后重新遍历
                iterator = entries.iterator();
                Log.d("视频口述题", "删除超过10天的视频" + entry1.key);
            }
        }
        // The list is written back even when no entry expired.
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_MVP_VIDEOORAL_VIDEO_CACHE, videoList);
    }

}
