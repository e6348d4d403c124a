/*
 * Holds the settings for one front-camera recording: the output directory, the video size, frame
 * rate and audio format, and the per-question fields that the helper fills in and caches. The
 * constructor prepares the directory and sets 15 fps and 48,000 Hz mono audio. It then probes the
 * camera, keeping 1280x720 when the front camera lists that preview size and dropping to 640x480
 * when the list lacks it; if probing throws, 1280x720 stays.
 */
package com.dradenor.yike.mvp.util.video;

import android.hardware.Camera;
import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

/**
 * 录制配置
 *
 */
public class VideoRecordConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 录制存放地址 */
    public File recordDir;
    /** 临时文件名-筛选文件 */
    public String fileFilter;

    public int videoWidth;
    public int videoHeight;
    public int audioSampleRate;
    public int frameRate;
    public int audioChannels;
    /** 时长 */
    public int duration;
    /** 视频路径 */
    public String videoPath;
    /** 图片路径 */
    public String imgPath;
    /** 问题id */
    public String questionId;
    /** 课程id */
    public String sessionId;

    public VideoRecordConfig() {
        // The path is the fixed oral_videorecord folder under the record directory, so every
        // instance shares it.
        recordDir = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.RECORD), "oral_videorecord");
        prepareRecordDir();
        videoWidth = 1280;
        videoHeight = 720;
        frameRate = 15;
        audioSampleRate = 48000;
        audioChannels = 1;
        selectPreviewSize();
    }

    /**
     * Opens the front camera only long enough to read its preview sizes, and releases it before
     * the scan. Any Throwable, including a failure in Camera.open, is printed and leaves the
     * 1280x720 default.
     */
    private void selectPreviewSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Camera mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);

            // Retrieve the available resolutions
            Camera.Parameters mParameters = mCamera.getParameters();
            List<Camera.Size> cameraSizes = mParameters.getSupportedPreviewSizes();
            mCamera.release();
            boolean supportPictureSize = false;
            for (int i = 0; i < cameraSizes.size(); i++) {
                OralVideoRecordHelper.logger.i("VideoRecordConfig", "PictureSizes:" + cameraSizes.get(i).height + "*" + cameraSizes.get(i).width);
                // Only an exact match of 1280 wide by 720 high counts; a listed 720x1280 would
                // not.
                if (cameraSizes.get(i).width == 1280 && cameraSizes.get(i).height == 720) {
                    supportPictureSize = true;
                    break;
                }

            }
            if (!supportPictureSize) {
                videoWidth = 640;
                videoHeight = 480;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the directory when it is absent and logs a failed mkdirs. An existing directory is
     * swept only when fileFilter is non-empty and the helper's skipCleanup flag is false.
     */
    private void prepareRecordDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!recordDir.exists()) {
            if (!recordDir.mkdirs()) {
                OralVideoRecordHelper.logger.e("VideoRecordConfig", " 创建文件失败：" + recordDir.getAbsolutePath());
            }

        } else if (!TextUtils.isEmpty(fileFilter) && !OralVideoRecordHelper.getInstance().skipCleanup) {
            // list is called only for its filter callback, which deletes files and never accepts
            // any, so the returned array is discarded.
            recordDir.list((dir, filename) -> deleteUnmatchedFile(dir, filename));
        }
    }

    /** 删除名称不含筛选文件名的文件，始终不选中 */
    private boolean deleteUnmatchedFile(File dir, String filename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, filename}, this, changeQuickRedirect, false, 50842, new Class[]{File.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        File file = new File(dir, filename);
        // Anything that is not a regular file, and any file whose name contains fileFilter, is
        // kept. With the filter "_tmp", "a_tmp.mp4" stays while "b.mp4" is deleted; a failed
        // delete is ignored.
        if (filename.contains(fileFilter) || !file.isFile()) {
            return false;
        }
        file.delete();
        return false;
    }
}
