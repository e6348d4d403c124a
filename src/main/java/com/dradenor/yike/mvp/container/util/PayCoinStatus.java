/*
 * Answers two questions about downloaded lesson resources: whether split downloading applies to a
 * course, and whether one resource's folder already holds files. Split downloading needs both the
 * split config and the in-class download flag from DownloadResourceUtil. The completeness check
 * returns true at once when the PPT lesson service reports ready; otherwise it builds a path from
 * the download type and checks for a non-empty directory.
 */
package com.dradenor.yike.mvp.container.util;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.io.File;

public class PayCoinStatus {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 日志记录器 */
    private static Logger logger = new Logger("ResSplit", true);

    /**
     * 获取资源下载切片配置
     * 判断是否开启资源分片下载
     * 
     * @param courseId 课程ID
     * @return 是否开启资源分片下载
     */
    public static boolean isResourceSplitEnabled(long courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId)}, null, changeQuickRedirect, true, 39710, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both flags are evaluated and logged before they are combined, so the debug log shows
        // each one even when the first is false.
        boolean isNeedSplitInConfig = DownloadResourceUtil.isSplitConfigEnabled(courseId);
        boolean isNeedSplitInList = DownloadResourceUtil.isNeedDownInClass(courseId);
        logger.d("getResourceSplitConfig", "splitConfig:" + isNeedSplitInConfig + ",needDownInClass:" + isNeedSplitInList);
        return isNeedSplitInConfig && isNeedSplitInList;
    }

    /**
     * 检查资源是否完整
     * 
     * @param courseId 课程ID
     * @param lessonId 课节ID
     * @param downType 下载类型
     * @param resId 资源ID
     * @return 资源是否完整
     */
    public static boolean isResourceComplete(long courseId, long lessonId, int downType, long resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId), Integer.valueOf(downType), Long.valueOf(resId)}, null, changeQuickRedirect, true, 39711, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A ready PPTLessonService makes every resource count as complete, whatever downType or
        // resId is passed.
        PPTLessonService pptLessonService = (PPTLessonService) ComponentServices.getInstance().get(PPTLessonService.class);
        if (pptLessonService != null && pptLessonService.isReady()) {
            return true;
        }
        // The path stays empty for a downType outside both recognised groups, and such a type
        // falls through to false.
        String fileSavePath = "";
        if (ResourceTypes.isTypeTwo(downType)) {
            fileSavePath = DownloadPathHelper.getPPTResourcesPathFallback(courseId, lessonId) + File.separator + resId;
        } else if (ResourceTypes.isRange130Or420(downType)) {
            // Example: with a downType in the isRange130Or420 group and resId 9, the path is the
            // course path, then the downType folder, then 9. A type-two resource uses the PPT
            // fallback path plus 9, with no type folder.
            fileSavePath = ResourcePathHelper.getCoursePath(courseId, lessonId) + File.separator + downType + File.separator + resId;
        }
        if (!TextUtils.isEmpty(fileSavePath)) {
            File file = new File(fileSavePath);
            // Complete means the path exists, is a directory and has at least one child; an empty
            // directory or a plain file gives false.
            if (file.exists() && file.isDirectory() && file.listFiles().length > 0) {
                logger.d("checkResComplete", "file:" + fileSavePath + ",children size:" + file.listFiles().length);
                return true;
            }
        }
        return false;
    }

}
