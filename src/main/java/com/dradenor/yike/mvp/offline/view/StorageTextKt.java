/*
 * Writes a storage summary into a TextView. It shows the free space of the app's external cache
 * directory, formatted by FileSizeFormatter, followed by the caller's used-space string, with both
 * figures coloured.
 */
package com.dradenor.yike.mvp.offline.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.helper.StorageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StorageTextKt {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final void setStorageText(TextView textView, String str) {
        if (PatchProxy.proxy(new Object[]{textView, str}, null, changeQuickRedirect, true, 42059, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(str, "used");
        File externalCacheDir = LiveContext.getContext().getExternalCacheDir();
        // With no external cache directory, the free size shown is the formatted value of 0 bytes.
        long availableSize = externalCacheDir != null ? StorageHelper.getAvailableSize(externalCacheDir.getAbsolutePath()) : 0L;
        String available = FileSizeFormatter.INSTANCE.format(availableSize);
        String str2 = "可用空间：" + available + " 已用：" + str;
        SpannableString spannableString = new SpannableString(str2);
        // The first match of available falls right after the fixed prefix. Example: for available
        // 2.5GB the text begins 可用空间：2.5GB, so the span covers indexes 5 to 10.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2ED1A0")), StringsKt.indexOf(str2, available, 0, false), StringsKt.indexOf(str2, available, 0, false) + available.length(), 34);
        // 已用值在末尾，从后往前找，避免命中可用空间里相同的字符
        int usedStart = str2.lastIndexOf(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2ED1A0")), usedStart, usedStart + str.length(), 34);
        textView.setText(spannableString);
    }
}
