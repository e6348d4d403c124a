/*
 * Decides when to fetch the activation guide info and downloads the guide video it describes.
 * handleAction allows at most one request per calendar day, using the timestamp kept in
 * ConfigStatus. requestActiveInfo sends the request with ActiveInfoListener and
 * ActiveInfoErrorListener as callbacks, and the listener calls back into downloadGuide.
 * downloadGuide passes the resource URL and the path from getCachePath to Downloader, together
 * with an ActivateGuideCallback that saves the config once the download succeeds.
 */
package com.baidu.homework.activeguide;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.bean.OCRGuideInfo;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.service.AppContextService;
import com.baidu.homework.utils.DateUtil;
import com.baidu.homework.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.component.service.ComponentProvider;

import java.io.File;

public final class ActiveGuideManager {
    public static final ActiveGuideManager INSTANCE = new ActiveGuideManager();
    private static final String TAG = "ActiveGuideManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    private ActiveGuideManager() {
    }

    public static final String getTag() {
        return TAG;
    }

    public final void handleAction(Activity activity) {
        // When a Robust patch redirect handles the call, the original body is skipped; every
        // method in these files starts with the same check.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10450, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a cache, a timestamp from an earlier day triggers a refresh; without a cache the
        // request is sent but no time is saved on this path.
        if (ConfigStatus.INSTANCE.hasCache()) {
            long cacheTime = ConfigStatus.INSTANCE.getCacheTime();
            // Only request the guide info once per day
            if (!DateUtil.INSTANCE.isToday(cacheTime)) {
                // The time is saved before the request is sent, so a request that later fails
                // still uses up today's attempt.
                ConfigStatus.INSTANCE.saveTime(System.currentTimeMillis());
                requestActiveInfo(activity);
                return;
            }
            LogUtil.Companion.i(TAG, "handleAction:一天只能调用一次");
        } else {
            LogUtil.Companion.i(TAG, "handleAction:没有缓存，首次调用");
            requestActiveInfo(activity);
        }
    }

    public final void requestActiveInfo(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10451, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            OCRGuideInfo.ActiveInfoRequest request = OCRGuideInfo.ActiveInfoRequest.create();
            NetRequest.request((Context) activity, (InputBase) request, new ActiveInfoListener(), new ActiveInfoErrorListener());
        }
    }

    public final void downloadGuide(OCRGuideInfo.ActivateGuideConfig activateGuideConfig) {
        // Returns without doing anything when the config is null or has no guideResourceUrl.
        if (!PatchProxy.proxy(new Object[]{activateGuideConfig}, this, changeQuickRedirect, false, 10452, new Class[]{OCRGuideInfo.ActivateGuideConfig.class}, Void.TYPE).isSupported && (activateGuideConfig != null ? activateGuideConfig.guideResourceUrl : null) != null) {
            String cachePath = getCachePath();
            if (cachePath == null) {
                LogUtil.Companion.e(TAG, "存储路径获取失败！！");
                return;
            }
            Downloader.INSTANCE.init();
            // The callback carries the config, so it is persisted only for the file that actually
            // arrived.
            Downloader.INSTANCE.download(activateGuideConfig.guideResourceUrl, cachePath, new ActivateGuideCallback(activateGuideConfig));
        }
    }

    /** Target file of the guide video in the cache directory, or null if it can't be resolved. */
    public final String getCachePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10453, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = null;
        try {
            File cacheDir = ((AppContextService) ComponentProvider.get(AppContextService.class)).getContext().getCacheDir();
            // Resolves to <cacheDir>/zybbook/active/guide.mp4, the same fixed file for every
            // download, so each new download targets the previous one's path.
            str = cacheDir.getAbsolutePath() + File.separator + "zybbook" + File.separator + "active" + File.separator + "guide.mp4";
            return str;
        } catch (Exception e) {
            // str is still null if the exception happened before the path was built, and that null
            // is what downloadGuide checks for.
            return str;
        }
    }
}
