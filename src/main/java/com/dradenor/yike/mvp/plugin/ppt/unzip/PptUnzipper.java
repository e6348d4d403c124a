/*
 * Re-extracts the current lesson's courseware zip into its template folder when loading has
 * failed. unzipWithRetry runs the work through TaskUtils and then calls the callback;
 * unzipCurrentCourseware resolves both paths from the lesson and course ids; unzipPackage checks
 * the paths and extracts. On an extraction failure the destination folder is deleted.
 */
package com.dradenor.yike.mvp.plugin.ppt.unzip;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.task.TaskUtils;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.util.FileHelper;
import com.syronix.zip.ZipHelper;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;

/**
 * 功能描述: 课件 解压 相关
 */
public class PptUnzipper {
    /**
     * The second argument is true; all messages here share the ppt_strategy tag.
     */
    private static final Logger unzipLogger = new Logger("ppt_strategy", true);

    /**
     * 当前课件加载失败，自动重新解压
     */
    @Deprecated
    public static void unzipWithRetry(final long lessonId, final long courseId, final Callback<Object> callback) {
        // The callback always gets null, whether the unzip ran, was skipped or failed, so it
        // signals only that the task ended.
        unzipLogger.e( "unzip ", "课件加载失败,开始自动重新解压 lessonId [ " + lessonId + " ] courseId [ " + courseId + "] !!!");
        TaskUtils.runTask(new TaskUtils.Task<Object>() {
            @Override
            public Object work() {
                unzipCurrentCourseware(lessonId, courseId);
                return null;
            }

            @Override
            public void post(Object object) {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * 自动重新解压
     */
    @Deprecated
    private static void unzipCurrentCourseware(long lessonId, long courseId) {
        // Both paths use the same file id from getCurrentFileId(courseId, lessonId). Note that the
        // argument order is courseId first, unlike the path helpers.
        String cocosZipPath = DownloadPathHelper.getCocosTemplateResourcesPath(lessonId, courseId,
                RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        String unzipPath = DownloadPathHelper.getTemplateResourcesPath(lessonId, courseId,
                RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        unzipPackage(cocosZipPath, unzipPath);
    }

    private static void unzipPackage(final String cocosZipPath, final String unzipPath) {
        unzipLogger.e( "unzip ", "zip目录：[ " + cocosZipPath + " ] 解压目录：[ " + unzipPath + " ]");
        // Missing paths or a missing zip end the call with only a log line; nothing is reported to
        // the caller.
        if (TextUtils.isEmpty(cocosZipPath) || TextUtils.isEmpty(unzipPath)) {
            unzipLogger.e( "unzip ", "开始解压程序包,但是路径为空 return");
            return;
        }

        File zipFile = new File(cocosZipPath);
        if (!zipFile.exists()) {
            unzipLogger.e( "unzip ", "开始解压程序包,但是文件不存在 return");
            return;
        }
        unzipLogger.e( "unzip ", "开始解压程序包 , zip目录：[ " + cocosZipPath + " ] 解压目录：[ " + unzipPath + " ]");
        // An empty password is passed, so the zip is opened without one.
        ZipHelper.unzip(cocosZipPath, unzipPath, "", new ZipHelper.UnzipListener() {
            @Override
            public void onStart() {
                unzipLogger.e( "unzip ", "开始真正解压... ");
            }

            @Override
            public void onSuccess() {
                unzipLogger.d("unzip ", "解压成功 unzipPath [ " + unzipPath + " ] ");
            }

            @Override
            public void onFailure(Exception e) {
                unzipLogger.e( "unzip ", "解压失败，删除解压文件 e [ " + e + " ] ");
                // The whole destination folder is removed, including any files that were there
                // before this extraction.
                File unzipFile = new File(unzipPath);
                if (unzipFile.exists()) {
                    FileHelper.delete(unzipFile);
                }
            }
        });
    }
}
