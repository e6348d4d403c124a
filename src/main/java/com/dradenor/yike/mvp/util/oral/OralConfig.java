/*
 * Keeps the settings and file locations for one oral recording: where its mp3 part files go, the
 * lesson and task it belongs to, and limits, status and remote address. The constructor fixes the
 * base directory under the app's audio directory and creates it. prepareRecord stamps a start
 * second and names the part file after it; resolvePath returns that path, or builds one from the
 * start second if none was set. cacheLatelyFile and getLatelyPath keep the latest saved file for
 * each lesson and task in the key-value store.
 */
package com.dradenor.yike.mvp.util.oral;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;

import java.io.File;

public class OralConfig {
    /**
     * Patch hook checked at the top of most methods; when it reports a call as supported, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty means no path was chosen, so resolvePath falls back to a name built from startTime.
     */
    private String recordPath = "";
    private String remoteUrl;
    /**
     * 文件目录地址
     */
    private String basePath = "";
    /**
     * Changed only through setMaxDuration, which ignores values of zero or less.
     */
    private int maxDuration = 300 ;
    private int status = 0;
    private long lessonId;
    private long taskId;
    /**
     * Start of the recording in whole seconds since the epoch; 0 until markStartTime runs, which
     * getTimeLength treats as not started.
     */
    private int startTime;
    private int retryCount = 2;

    public OralConfig() {
        // Resolves to the audio directory plus "/mvp/oral"; the directory is created right away so
        // part files can be written into it.
        basePath = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.AUDIO),
                "mvp").getAbsolutePath() + "/oral";
        ensureDirectory();
    }

    /**
     * 音频路径
     */
    public String resolvePath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50722, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For example, with no path set and startTime 1700 the result is basePath + "/1700.mp3".
        if (isRecordPathEmpty()) {
            return buildPartPath(startTime);
        } else {
            return getRecordPath();
        }
    }

    /**
     * 构建文件path
     */
    public String buildPartPath(int time) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 50723, new Class[]{int.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The directory is checked again on every build, since it may have been removed after
        // construction; a failed create is only logged and the path is still returned.
        ensureDirectory();
        String path = basePath + "/" + time + ".mp3";
        OralRecorder.logger.e("oral_config", " getRecordBuildPath  path [ " + path + " ]");
        return path;
    }
    /**
     * 获取最近保存的
     */
    public String getLatelyPath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50725, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Keyed by lesson and task, so lesson 12 task 3 reads "oral_lately_12_3", the same key
        // cacheLatelyFile writes.
        String path = KeyValueStore.getString("oral_lately_"+lessonId+"_"+taskId);
        // A stored path whose file no longer exists on disk yields null.
        if (new File(path).exists()) {
            return path;
        }
        return null;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * 缓存最近创建的地址
     */
    public void cacheLatelyFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false,
                50726, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        KeyValueStore.putString("oral_lately_"+lessonId+"_"+taskId , file.getAbsolutePath());
    }


    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        if (maxDuration > 0) {
            this.maxDuration = maxDuration;
        }
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
    public int getStartTime() {
        return startTime;
    }

    /** Same as {@link #getTimeLength()}. */
    public int getDuration() {
        return getTimeLength();
    }

    /** Seconds since the recording started ({@link #markStartTime()}). */
    public int getTimeLength() {
        // Example: started at second 5000 and asked at second 5090, the length is 90; an unset
        // start gives 0.
        return startTime <= 0 ? 0 : (int) (System.currentTimeMillis() / 1000L) - startTime;
    }

    /** Starts a new recording: its start second, and a file named after it. */
    public void prepareRecord() {
        // The start must be marked first so the file is named after the new second rather than the
        // previous recording's.
        markStartTime();
        recordPath = buildPartPath(startTime);
    }

    /** The text shown when the microphone permission is asked for. */
    public String getPermissionMessage() {
        return "开启麦克风,才能参与课堂互动哦~";
    }

    public void markStartTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Truncated to int seconds, the same unit buildPartPath uses in the file name.
        this.startTime = (int) (System.currentTimeMillis() / 1000l);
    }

    private boolean isRecordPathEmpty() {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[0],
                this,
                changeQuickRedirect,
                false,
                50728,
                new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.isEmpty(this.recordPath);
    }


    private int uploadType;

    /** How the recording is uploaded (1: the page uploads the audio itself). */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void ensureDirectory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        File file = new File(basePath);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                OralRecorder.logger.e("oral_config"," 创建base文件失败");
            }
        }

    }

}
