/*
 * Receives the outcome of a guide resource download started by ActiveGuideManager.downloadGuide.
 * On success it stores the config that described the download through ConfigStatus, and on failure
 * it only logs the reason under the manager's tag.
 */
package com.baidu.homework.activeguide;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.activeguide.download.DownloadCallback;
import com.baidu.homework.bean.OCRGuideInfo;
import com.baidu.homework.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivateGuideCallback implements DownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OCRGuideInfo.ActivateGuideConfig config;

    ActivateGuideCallback(OCRGuideInfo.ActivateGuideConfig activateGuideConfig) {
        this.config = activateGuideConfig;
    }

    @Override
    public void onSuccess() {
        // The config is saved only after the file has downloaded, so a failed download leaves the
        // old stored config (or none) and a later response triggers the download again.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Void.TYPE).isSupported) {
            ConfigStatus.INSTANCE.saveConfig(this.config);
        }
    }

    @Override
    public void onError(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 10456, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(str, "e");
            LogUtil.Companion.e(ActiveGuideManager.getTag(), "onError：下载失败，失败原因:" + str);
        }
    }
}
