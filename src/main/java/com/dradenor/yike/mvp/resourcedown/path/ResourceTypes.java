/*
 * Classifies integer resource file types through exact-value and inclusive-range predicates that
 * path building branches on. The range checks cover disjoint blocks: 20-79, 80-90, 101-129,
 * 130-150, 152-351, 352-399, 400-419, 420-439 and 520-539. The values 110-129 plus 400-419 are
 * also tested as a narrower group.
 */
package com.dradenor.yike.mvp.resourcedown.path;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ResourceTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isTypeOne(int fileType) {
        return fileType == 1;
    }

    public static boolean isTypeThree(int fileType) {
        return fileType == 3;
    }

    public static boolean isTypeTwo(int fileType) {
        return fileType == 2;
    }

    public static boolean isTypeFour(int fileType) {
        return fileType == 4;
    }

    public static boolean isTypeOneOrTwo(int fileType) {
        return fileType == 1 || fileType == 2;
    }

    public static boolean isDownloadableType(int fileType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fileType)}, null, changeQuickRedirect,
                true, 49212, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Downloadable means type 2, 130-150, 420-439 or 520-539. For example, 425 returns true
        // and 5 returns false.
        return isTypeTwo(fileType)
                || isRange130Or420(fileType) || isInteractiveType(fileType);
    }

    public static boolean isPreloadType(int fileType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fileType)}, null, changeQuickRedirect,
                true, 49213, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 预加载的资源类型
        List<Integer> preloadTypeList = new ArrayList<>();
        // The list is rebuilt on every call. contains compares the autoboxed fileType, so only the
        // exact values 5, 9, 11, 12, 14, 15 and 17 match here.
        preloadTypeList.add(5);
        preloadTypeList.add(11);
        preloadTypeList.add(12);
        preloadTypeList.add(14);
        preloadTypeList.add(15);
        preloadTypeList.add(9);
        preloadTypeList.add(17);

        if (preloadTypeList.contains(fileType)) {
            return true;
        }
        // Otherwise, any value in 20-90 or 152-399 counts as a preload type. For example, 30
        // returns true, while 2 and 100 return false.
        return isRange20Or152(fileType)
                || isRange80Or352(fileType);
    }

    public static boolean isTypeFiveOr151(int fileType) {
        return fileType == 5 || fileType == 151;
    }

    public static boolean isRange100Or400(int fileType) {
        // The lower bound is exclusive, so 100 itself fails while 101 through 129 and 400 through
        // 419 match.
        return (fileType > 100 && fileType <= 129)
                || (fileType >= 400 && fileType <= 419);
    }

    public static boolean isInteractiveType(int fileType) {
        return fileType >= 520 && fileType <= 539;
    }

    public static boolean isRange80Or352(int fileType) {
        return (fileType >= 80 && fileType <= 90)
                || (fileType >= 352 && fileType <= 399);
    }

    public static boolean isRange20Or152(int fileType) {
        return (fileType >= 20 && fileType <= 79)
                || (fileType >= 152 && fileType <= 351);
    }

    public static boolean isRange110Or400(int fileType) {
        // Narrower than isRange100Or400: values 101-109 fail here but pass there.
        return (fileType >= 110 && fileType <= 129)
                || (fileType >= 400 && fileType <= 419);
    }

    public static boolean isRange130Or420(int fileType) {
        return (fileType >= 130 && fileType <= 150)
                || (fileType >= 420 && fileType <= 439);
    }

    public static boolean isTypeTwelveOrFifteen(int fileType) {
        return fileType == 12 || fileType == 15;
    }

    public static boolean isTypeNine(int fileType) {
        return fileType == 9;
    }

    public static boolean isTypeTen(int fileType) {
        return fileType == 10;
    }

    public static boolean isTypeElevenFourteenSeventeen(int fileType) {
        return fileType == 11 || fileType == 14 || fileType == 17;
    }

    public static boolean isTypeSixteen(int fileType) {
        return fileType == 16;
    }

    public static boolean isTypeThirteen(int fileType) {
        return fileType == 13;
    }
}
