/*
 * Decides whether a lesson's courseware can be used by reading room download info, either every
 * cached entry from RoomDownCache or the entry for the current file ID from DownloadPathHelper,
 * and also adds spaced buttons to a LinearLayout. checkDownInfoList and isCoursewareReady share
 * hasAppTypeZero, which requires a non-empty courseware URL containing the text appType=0.
 * hasRequiredSources instead inspects the source types of the current file's entry. isReady
 * combines the cached-list check with isEnabledFor. Every method except isEnabled and isEnabledFor
 * goes through PatchProxy.proxy first and returns the redirect's result when it is supported.
 */
package com.dradenor.yike.mvp.container.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.util.Iterator;

/**
 * 课件开关与资源检查工具类
 * 用于判断课件开关是否打开，以及检查当前课件的资源列表
 */
public class LastPcContent {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 日志记录器 */
    public static Logger logger = new Logger("RecoverV2_W", true);

    /**
     * 判断课件是否准备就绪
     * 检查课件缓存和特定条件是否满足
     * 
     * @param courseId 课程ID
     * @param lessonId 课节ID
     * @return 课件是否准备就绪
     */
    public static boolean isReady(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, null, changeQuickRedirect, true, 39683, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The && short-circuits, so isEnabledFor is consulted only once the cached download list
        // passes checkDownInfoList.
        return isCacheValid(courseId, lessonId) && isEnabledFor(courseId, lessonId);
    }

    /**
     * 判断课件缓存是否有效
     * 检查下载信息列表中的课件开关和URL
     * 
     * @param courseId 课程ID
     * @param lessonId 课节ID
     * @return 课件缓存是否有效
     */
    public static boolean isCacheValid(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, null, changeQuickRedirect, true, 39684, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The cache is keyed by course and lesson; a null value from it reaches checkDownInfoList
        // and yields false.
        RoomDownInfoList downInfoList = RoomDownCache.getInstance().getValue(courseId, lessonId);
        return checkDownInfoList(downInfoList);
    }

    /**
     * 添加按钮到容器
     * 
     * @param container 按钮容器
     * @param text 按钮文本
     * @param listener 点击监听器
     */
    public static void addButton(LinearLayout container, String text, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{container, text, listener}, null, changeQuickRedirect, true, 39685, new Class[]{LinearLayout.class, String.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The button takes its Context from the container, so container must be non-null.
        Button btn = new Button(container.getContext());
        btn.setText(text);
        btn.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets a left margin of 10dp only, converted to pixels for the current density; the top,
        // right and bottom margins stay 0.
        lp.setMargins(DensityUtil.dpToPx(10.0f), 0, 0, 0);
        container.addView(btn, lp);
    }

    /**
     * 判断课件是否准备就绪
     * 检查当前文件ID的下载信息是否包含 appType=0
     * 
     * @param courseId 课程ID
     * @param lessonId 课节ID
     * @return 课件是否准备就绪
     */
    public static boolean isCoursewareReady(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, null, changeQuickRedirect, true, 39686, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Looks up only the entry for the current file ID, unlike isCacheValid, which checks every
        // cached entry; a null entry gives false through hasAppTypeZero.
        String currentFileId = RoomDownInfoConverter.getCurrentFileId(courseId, lessonId);
        RoomDownInfoList.RoomDownInfo downInfo = DownloadPathHelper.getRoomDownInfo(lessonId, courseId, currentFileId);
        return hasAppTypeZero(downInfo);
    }

    /**
     * 检查下载信息列表
     * 遍历下载信息列表，检查课件开关和URL是否符合条件
     * 
     * @param downInfoList 下载信息列表
     * @return 是否符合条件
     */
    public static boolean checkDownInfoList(RoomDownInfoList downInfoList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downInfoList}, null, changeQuickRedirect, true, 39687, new Class[]{RoomDownInfoList.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null wrapper or a null inner list counts as switched off.
        if (downInfoList == null || downInfoList.downInfoList == null) {
            logger.e("Container_life", "down info list为空，关闭");
            return false;
        }
        // Every entry must pass: the first entry whose courseWareSwitch is not 1, or whose URL
        // lacks appType=0, ends the scan with false. A non-null but empty list skips the loop and
        // returns true.
        Iterator<RoomDownInfoList.RoomDownInfo> it = downInfoList.downInfoList.iterator();
        while (it.hasNext()) {
            RoomDownInfoList.RoomDownInfo item = it.next();
            if (item.courseWareSwitch != 1 || !hasAppTypeZero(item)) {
                logger.e("Container_life", "当前item关闭，switch = " + item.courseWareSwitch + ", url = " + item.coursewareUrl);
                return false;
            }
        }
        logger.e("Container_life", "开关打开");
        return true;
    }

    /**
     * 判断课件URL是否包含 appType=0
     * 
     * @param info 下载信息
     * @return 课件URL是否包含 appType=0
     */
    private static boolean hasAppTypeZero(RoomDownInfoList.RoomDownInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 39688, new Class[]{RoomDownInfoList.RoomDownInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Plain substring match anywhere in the URL; a null info, a null URL or an empty URL all
        // give false.
        return (info == null || TextUtils.isEmpty(info.coursewareUrl) || !info.coursewareUrl.contains("appType=0")) ? false : true;
    }

    /**
     * 检查当前课件的资源列表是否同时包含类型 21 和 81 的资源
     * 
     * @param courseId 课程ID
     * @param lessonId 课节ID
     * @return 是否同时包含两种资源
     */
    public static boolean hasRequiredSources(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, null, changeQuickRedirect, true, 39689, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String currentFileId = RoomDownInfoConverter.getCurrentFileId(courseId, lessonId);
        RoomDownInfoList.RoomDownInfo downInfo = DownloadPathHelper.getRoomDownInfo(lessonId, courseId, currentFileId);
        // Both flags start false and are only ever set, so one entry of each type anywhere in the
        // list is enough, in any order. For example, source types [81, 5, 21] give true, while
        // [21, 21] gives false.
        boolean hasSource21 = false;
        boolean hasSource81 = false;
        // A missing entry, a null source list or an empty source list leaves both flags false, so
        // the method returns false.
        if (downInfo != null && downInfo.sourceList != null && downInfo.sourceList.size() > 0) {
            for (int i = 0; i < downInfo.sourceList.size(); i++) {
                if (downInfo.sourceList.get(i).sourceType == 21) {
                    hasSource21 = true;
                }
                if (downInfo.sourceList.get(i).sourceType == 81) {
                    hasSource81 = true;
                }
            }
        }
        return hasSource81 && hasSource21;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isEnabledFor(long courseId, long lessonId) {
        return false;
    }

}
