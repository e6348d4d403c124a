/*
 * Computes pixel sizes for screen areas from the screen dimensions and several dimen resources
 * converted by getDimenPx. createBaseLayout fits a 619:289 box into the screen minus the four
 * margins and fitRightWidth. The default, inner and compact sizes are each scaled or padded from
 * that base. createFitLayout instead fits a 513:289 box into the screen minus only the margins.
 * Every call reads the screen and resources again, and all ratios use integer division, so results
 * are truncated.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework.livecommon.LiveContext;

public class LayoutSizes {

    /**
     * 创建默认的尺寸
     */
    public static Size createDefaultLayout() {
        Size base = createBaseLayout();
        Size result = new Size();
        // Width is 106/619 of the base width, and height then follows at 111:106; e.g. a base
        // width of 856 gives 856*106/619 = 146, then 146*111/106 = 152.
        result.setWidth(base.getWidth() * 106 / 619);
        result.setHeight(result.getWidth() * 111 / 106);
        return result;
    }

    /**
     * 创建基础尺寸加上边距的尺寸
     */
    public static Size createInnerLayout() {
        int marginLeft = getDimenPx(2131165920);
        int marginRight = getDimenPx(2131165921);
        int marginTop = getDimenPx(2131165922);
        int marginBottom = getDimenPx(2131165919);
        int fitRightWidth = getDimenPx(2131165923);
        Size base = createBaseLayout();
        Size result = new Size();
        // Adds back what createBaseLayout subtracted, so the result wraps the base box with its
        // margins and fitRightWidth.
        result.setWidth(base.getWidth() + marginLeft + marginRight + fitRightWidth);
        result.setHeight(base.getHeight() + marginTop + marginBottom);
        return result;
    }

    /**
     * 创建与基础尺寸同高、宽高比为 513:289 的尺寸
     */
    public static Size createCompactLayout() {
        Size base = createBaseLayout();
        Size result = new Size();
        result.setHeight(base.getHeight());
        // Keeps the base height and widens it to 513:289; a base height of 400 gives 400*513/289 =
        // 710.
        result.setWidth(result.getHeight() * 513 / 289);
        return result;
    }

    /**
     * 创建充满屏幕（除去边距）的 513:289 尺寸
     */
    public static Size createFitLayout() {
        Size result = new Size();
        int height = getScreenHeight();
        int width = getScreenWidth();
        int marginLeft = getDimenPx(2131165920);
        int marginRight = getDimenPx(2131165921);
        int marginTop = getDimenPx(2131165922);
        int marginBottom = getDimenPx(2131165919);
        int usedWidth = width - marginLeft - marginRight;
        int usedHeight = height - marginTop - marginBottom;
        // The cross-multiplied comparison avoids fractions: if the area is at least as wide as
        // 513:289, the height limits the box, otherwise the width does.
        if (usedWidth * 289
                >= usedHeight * 513) {
            result.setHeight(usedHeight);
            result.setWidth(usedHeight * 513 / 289);
        } else {
            result.setWidth(usedWidth);
            result.setHeight(usedWidth * 289 / 513);
        }
        return result;
    }

    /**
     * 创建基础尺寸，可以根据这个尺寸按规定比例创建其它尺寸
     */
    private static Size createBaseLayout() {
        Size result = new Size();
        int height = getScreenHeight();
        int width = getScreenWidth();
        int marginLeft = getDimenPx(2131165920);
        int marginRight = getDimenPx(2131165921);
        int marginTop = getDimenPx(2131165922);
        int marginBottom = getDimenPx(2131165919);
        int fitRightWidth = getDimenPx(2131165923);
        int usedWidth = width - marginLeft - marginRight - fitRightWidth;
        int usedHeight = height - marginTop - marginBottom;
        // If the area is at least as wide as 619:289, the height is kept and the width derived;
        // e.g. 1000x400 gives 1000*289 = 289000 >= 400*619 = 247600, so height 400 and width
        // 400*619/289 = 856.
        if (usedWidth * 289
                >= usedHeight * 619) {
            result.setHeight(usedHeight);
            result.setWidth(usedHeight * 619 / 289);
        } else {
            result.setWidth(usedWidth);
            result.setHeight(usedWidth * 289 / 619);
        }
        return result;
    }

    /**
     * 获取dimen资源
     */
    public static int getDimenPx(int res) {
        // getDimension returns a float; the cast drops the fraction.
        return (int) LiveContext.getContext().getResources().getDimension(res);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    // The same sizes under the names the playback pages use.

    /** The avatar video box ({@link #createDefaultLayout()}). */
    public static Size getVideoSize() {
        return createDefaultLayout();
    }

    /** The whole room area, margins included ({@link #createInnerLayout()}). */
    public static Size getRootSize() {
        return createInnerLayout();
    }

    /** The courseware box beside the avatars ({@link #createCompactLayout()}). */
    public static Size getPptSize() {
        return createCompactLayout();
    }

    /** The courseware box filling the screen ({@link #createFitLayout()}). */
    public static Size getFullPptSize() {
        return createFitLayout();
    }

    /**
     * Alias of getDimenPx, as is getDimension below.
     */
    public static int getDimen(int res) {
        return getDimenPx(res);
    }

    public static int getDimension(int res) {
        return getDimenPx(res);
    }
}
