/*
 * Opens a local material file in another app chosen by the system. open turns the type string into
 * a MaterialType with resolveType, builds a VIEW intent for that kind with the matching MIME type,
 * and starts it from the given activity. PDF, PPT, Word and Excel share one intent shape and
 * differ only in MIME type; anything else gets a bare VIEW intent with no type. If starting the
 * intent throws, the user sees a toast instead of a crash.
 */
package com.dradenor.yike.senior.secondpage.material;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.common.utils.UriUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class MaterialOpener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void open(Activity activity, String type, String path) {
        Intent intent;
        if (PatchProxy.proxy(new Object[]{activity, type, path}, null, changeQuickRedirect, true, 52731, new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("OpenSystemReaderHelper type=[" + type + "] url=[" + path + "]");
        // A null or finishing activity returns after the log line, so nothing is opened and no
        // toast appears.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Types that resolve to NONE fall to the default branch, which sends no MIME type.
        switch (resolveType(type)) {
            case PDF:
                intent = buildPdfIntent(path);
                break;

            case PPT:
                intent = buildPptIntent(path);
                break;

            case WORD:
                intent = buildWordIntent(path);
                break;

            case EXCEL:
                intent = buildExcelIntent(path);
                break;

            default:
                intent = buildDefaultIntent(path);
                break;
        }
        try {
            // Any exception here, such as ActivityNotFoundException when no installed app handles
            // the intent, is caught; the toast asks the user to install a reader and try again.
            activity.startActivity(intent);
        } catch (Exception e) {
            LegacyLogger.logError("OpenSystemReaderHelper open error");
            e.printStackTrace();
            ToastUtil.showToast("文件打开失败，请安装阅读器之后打开");
        }
    }

    private static MaterialType resolveType(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 52732, new Class[]{String.class}, MaterialType.class);
        if (proxy.isSupported) {
            return (MaterialType) proxy.result;
        }
        // Matching is by case-insensitive substring in this order, so the first match wins: PPTX
        // lowercases to pptx, contains ppt and gives PPT; docx contains none of the keys and gives
        // NONE; a value containing both pdf and ppt gives PDF.
        if (TextUtils.isEmpty(type)) {
            return MaterialType.NONE;
        }
        if (type.toLowerCase().contains("pdf")) {
            return MaterialType.PDF;
        }
        if (type.toLowerCase().contains("ppt")) {
            return MaterialType.PPT;
        }
        if (type.toLowerCase().contains("word")) {
            return MaterialType.WORD;
        }
        if (type.toLowerCase().contains("excel")) {
            return MaterialType.EXCEL;
        }
        return MaterialType.NONE;
    }

    private static Intent buildPptIntent(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 52733, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        // The DEFAULT category, the new-task flag and the read-URI grant are the same in all four
        // typed builders; the grant lets the receiving app read the file URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only this MIME string differs between the PPT, Excel, Word and PDF builders.
        intent.setDataAndType(UriUtils.getFileUri(LiveContext.getAppContext(), new File(path), intent), "application/vnd.ms-powerpoint");
        return intent;
    }

    private static Intent buildExcelIntent(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 52734, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(UriUtils.getFileUri(LiveContext.getAppContext(), new File(path), intent), "application/vnd.ms-excel");
        return intent;
    }

    private static Intent buildWordIntent(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 52735, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(UriUtils.getFileUri(LiveContext.getAppContext(), new File(path), intent), "application/msword");
        return intent;
    }

    private static Intent buildPdfIntent(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 52736, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(UriUtils.getFileUri(LiveContext.getAppContext(), new File(path), intent), "application/pdf");
        return intent;
    }

    private static Intent buildDefaultIntent(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 52737, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        // Unlike the typed builders, this adds no category and no new-task flag, and setData
        // leaves the intent without a MIME type, so handlers are matched by the URI alone.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(UriUtils.getFileUri(LiveContext.getAppContext(), new File(path), intent));
        return intent;
    }
}
