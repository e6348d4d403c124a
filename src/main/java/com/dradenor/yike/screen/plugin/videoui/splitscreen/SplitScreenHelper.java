/*
 * Computes how a teacher avatar and a video share a landscape screen in split-screen mode.
 * computeAvatarProperty reads the screen size and normalises it to landscape. It then removes the
 * avatar's width if asked and compares the remaining aspect ratio with the video's to pick one of
 * three layouts. teacherWidth and teacherHeight scale the server sizes by the screen width over
 * 1280. Results come back in an AvatarProperty, where -1 marks dimensions the chosen case does not
 * compute.
 */
package com.dradenor.yike.screen.plugin.videoui.splitscreen;

import android.graphics.Point;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 分屏时计算老师头像与视频区域的尺寸
 *
 */
public class SplitScreenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static AvatarProperty computeAvatarProperty(boolean isResetSplitScreen, int videoWidth, int videoHeight, int serverWidth, int serverHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isResetSplitScreen ? (byte) 1 : (byte) 0), new Integer(videoWidth), new Integer(videoHeight), new Integer(serverWidth), new Integer(serverHeight)}, null, changeQuickRedirect, true, 52079, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, AvatarProperty.class);
        if (result.isSupported) {
            return (AvatarProperty) result.result;
        }
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty  videoWidth " + videoWidth + " videoHeight " + videoHeight + " isResetSplitScreen " + isResetSplitScreen);
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty  serverWidth " + serverWidth + " serverHeight " + serverHeight);
        AvatarProperty avatarProperty = new AvatarProperty();
        int fullScreenW = DensityUtil.getScreenWidth();
        int fullScreenH = DensityUtil.getScreenHeight();
        double temp = fullScreenW * 0.9;
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty  " +
                "fullScreenW " + fullScreenW + "fullScreenH " + fullScreenH + " fullScreenW *0.9 " + temp);
        // A screen whose height is at least 90% of its width, e.g. 1000x960 (960 >= 900), is
        // re-measured through LiveHelper.getScreenSize; a portrait reading such as 1080x2400 also
        // lands here.
        if (fullScreenH >= temp) {
            Point point = LiveHelper.getScreenSize(LiveContext.getContext());

            fullScreenW = point.x;
            fullScreenH = point.y;
            LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty : 适配个别pad  fullScreenW " + fullScreenW + "fullScreenH " + fullScreenH);
        }
        // Swaps so the width is always the longer side: 1080x2400 becomes 2400x1080 before any
        // ratio is taken.
        if (fullScreenW < fullScreenH) {
            LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty  : 竖屏的错误状态，按照横屏计算" + "  " +
                    "fullScreenW " + fullScreenH + "fullScreenH " + fullScreenW);
            int temp1 = fullScreenW;
            fullScreenW = fullScreenH;
            fullScreenH = temp1;
        }
        int caculW = fullScreenW;
        // With isResetSplitScreen the avatar column is removed first: a 2400-wide screen with
        // serverWidth 320 leaves 2400 - 600 = 1800 for the video.
        if (isResetSplitScreen) {
            caculW = (fullScreenW - (int) teacherWidth(serverWidth, fullScreenW));
        } else {
            caculW = fullScreenW;
        }

        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty " + "  " +
                "screenWidth " + caculW + "screenHeight " + fullScreenH);
        double screenRatio = caculW * 1.0 / fullScreenH;
        // Double division: videoHeight 0 gives Infinity, or NaN when both sizes are 0; with NaN no
        // branch matches and every field stays 0.
        double videoRatio = videoWidth * 1.0 / videoHeight;
        // Ratios within 0.025 count as matching: 1920x1080 against 1280x720 gives 1.7778 for both,
        // so only the avatar size is set.
        if (Math.abs(screenRatio - videoRatio) < 0.025) {//全屏
            LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty  :   全屏 ");
            avatarProperty.teacherWidth = teacherWidth(serverWidth, fullScreenW);
            avatarProperty.teacherHeight = teacherHeight(serverHeight, fullScreenW);
            avatarProperty.leftOffset = -1;
            avatarProperty.videoWidth = -1;
            avatarProperty.topOffset = -1;
            avatarProperty.totalWidth = -1;
        } else if (screenRatio > videoRatio) {
            LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty   宽屏 ");
            avatarProperty.teacherWidth = teacherWidth(serverWidth, fullScreenW);
            avatarProperty.teacherHeight = teacherHeight(serverHeight, fullScreenW);
            avatarProperty.leftOffset = -1;
            avatarProperty.videoWidth = fullScreenH * videoWidth / videoHeight;
            avatarProperty.topOffset = -1;
            avatarProperty.totalWidth = avatarProperty.teacherWidth + avatarProperty.videoWidth;
        } else if (screenRatio < videoRatio) {
            LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty   高屏 ");
            avatarProperty.teacherWidth = teacherWidth(serverWidth, fullScreenW);
            avatarProperty.teacherHeight = teacherHeight(serverHeight, fullScreenW);
            avatarProperty.videoWidth = -1;
            avatarProperty.leftOffset = (videoHeight * (fullScreenW - avatarProperty.teacherWidth)) / videoWidth;
            avatarProperty.topOffset = -1;
            avatarProperty.totalWidth = -1;
        }
        return avatarProperty;
    }

    private static float teacherWidth(int serverWidth, int screenWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(serverWidth), new Integer(screenWidth)}, null, changeQuickRedirect, true, 52080, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty " +
                "老师头像宽度 serverWidth " + serverWidth + " ScreenUtil.getScreenWidth() " + DensityUtil.getScreenWidth());
        // The int product is formed before the float division, e.g. 2400 * 320 / 1280 = 600; the
        // result comes from the screenWidth argument, not the DensityUtil value that is logged.
        float teacherWidth = screenWidth * serverWidth / 1280f;
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty 老师头像宽度  teacherWidth " + teacherWidth);
        return teacherWidth;
    }

    private static float teacherHeight(int serverHeight, int screenWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(serverHeight), new Integer(screenWidth)}, null, changeQuickRedirect, true, 52081, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty " +
                "老师头像高度  serverHeight " + serverHeight + " ScreenUtil.getScreenWidth() " + DensityUtil.getScreenWidth());
        // Also scales by screen width, not height, so the avatar keeps its server aspect ratio:
        // serverHeight 240 on a 2400-wide screen gives 450.
        float teacherHeight = screenWidth * serverHeight / 1280f;
        LegacyLogger.logError("setSplitScreen   getVideoAvatarProperty 老师头像高度  teacherHeight " + teacherHeight);
        return teacherHeight;

    }

    /**
     * Result holder: fields that the chosen branch skips are -1, and all of them stay 0 if no
     * branch matched.
     */
    public static class AvatarProperty {

        public static ChangeQuickRedirect changeQuickRedirect;

        public float teacherWidth;
        public float teacherHeight;
        public float videoWidth;
        public float leftOffset;
        public float topOffset;
        public float totalWidth;
    }
}
