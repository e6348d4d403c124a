/*
 * Turns an image id into a full image URL. getImageUrl passes the id to buildImageUrl with
 * reachability fixed to true. buildImageUrl returns empty ids and ids that already start with
 * "http" unchanged in effect, and otherwise picks a URL template from the id's prefix. The format
 * suffix depends on a stored preference and the reachability flag, and isHostNumberInRange chooses
 * between the two "zyb<number>_" templates. Every method first asks PatchProxy, and when the call
 * is supported, that result replaces the method body.
 */
package com.dradenor.yike.mvp.util;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib.LibPreference;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

public final class ImageUrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String picBaseUrl = "http://d.hiphotos.baidu.com/zhidao/pic/item/";
    private static final String abPicBaseUrl = "http://d.hiphotos.baidu.com/zhidao/abpic/item/";
    /**
     * The extension is ".webp" only above JELLY_BEAN_MR1 (API 17); on older devices it is ".jpg".
     */
    private static final String imageExtension = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? ".webp" : ".jpg";
    /**
     * On API 17 and below this equals "f_jpg", so the webp choice in buildImageUrl then has no
     * effect on the suffix.
     */
    private static final String webpFormat = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? "f_webp" : "f_jpg";

    public static final String getImageUrl(String pid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pid}, null, changeQuickRedirect, true, 50534, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(pid, "pid");
        // With reachability fixed to true, only the USE_WEBP preference decides the format here.
        boolean isNetWorkReachable = true;
        return buildImageUrl(pid, isNetWorkReachable);
    }

    public static final String buildImageUrl(String pid, boolean isNetWorkReachable) {
        boolean useJpg;
        String format;
        String format2;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pid, new Byte(isNetWorkReachable ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 50535, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(pid, "pid");
        // A null pid never reaches this check because the line above throws first.
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        // The match is case-sensitive, and it also covers "https" ids, which are returned as they
        // are.
        if (StringsKt.startsWith(pid, "http", false)) {
            return pid;
        }
        // useJpg is true only when the preference is on and the network is reachable, and a true
        // value selects webpFormat below.
        if (PreferenceUtils.getBoolean(LibPreference.USE_WEBP) && isNetWorkReachable) {
            useJpg = true;
        } else {
            useJpg = false;
        }
        String str = useJpg ? webpFormat : "f_jpg";
        if (StringsKt.startsWith(pid, "zyb_", false)) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format3 = String.format("https://img.imagehost.example/%s.jpg@%s", Arrays.copyOf(new Object[]{pid, str}, 2));
            Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
            return format3;
        } else if (StringsKt.startsWith(pid, "zyb", false) && pid.indexOf('_') >= 0) {
            // host number between the "zyb" prefix and the first '_'
            String substring = pid.substring(3, StringsKt.indexOf(pid, '_', 0, false));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (isHostNumberInRange(substring)) {
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                String format4 = String.format("https://img%s.imagehost.example/%s.jpg", Arrays.copyOf(new Object[]{substring, pid}, 2));
                Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
                StringBuilder append = new StringBuilder().append(format4);
                if (useJpg) {
                    format2 = "?imageView2/format/webp";
                } else {
                    format2 = "";
                }
                format = append.append(format2).toString();
            } else {
                StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
                format = String.format("https://img%s.imagehost.example/%s.jpg@%s", Arrays.copyOf(new Object[]{substring, pid, str}, 3));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            }
            return format;
        } else if (StringsKt.startsWith(pid, "qa_", false)) {
            StringCompanionObject stringCompanionObject4 = StringCompanionObject.INSTANCE;
            String format5 = String.format("https://testimg.imagehost.example/%s.jpg@%s", Arrays.copyOf(new Object[]{pid, str}, 2));
            Intrinsics.checkNotNullExpressionValue(format5, "format(format, *args)");
            return format5;
        } else {
            // The fallback reads the preference alone and ignores isNetWorkReachable. For example,
            // "abc" with the preference on above API 17 gives picBaseUrl + "abc.webp".
            return picBaseUrl + pid + (PreferenceUtils.getBoolean(LibPreference.USE_WEBP) ? imageExtension : ".jpg");
        }
    }

    /**
     * Returns true only for a digit-only string whose decoded value lies in 10..19 inclusive. Null
     * yields false.
     */
    private static final boolean isHostNumberInRange(String pid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pid}, null, changeQuickRedirect, true, 50537, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (pid != null && TextUtils.isDigitsOnly(pid)) {
            // Integer.decode reads a leading 0 as octal, so "012" decodes to 10 and counts as in
            // range.
            Integer hostNum = Integer.decode(pid);
            Intrinsics.checkNotNullExpressionValue(hostNum, "hostNum");
            if (hostNum.intValue() >= 10 && hostNum.intValue() <= 19) {
                return true;
            }
        }
        return false;
    }
}
