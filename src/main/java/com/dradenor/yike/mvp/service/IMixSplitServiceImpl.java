/*
 * Chooses which recording activity class to launch. When multi-process mode is off, the
 * single-process RecordActivity is used. When it is on, VivoRecordProcessActivity is chosen if
 * useVivoRecordProcess allows it, and RecordProcessActivity otherwise. Each call logs which branch
 * it took under the YKProcess_mvp tag.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.in.mix.IMixSplitService;
import com.dradenor.yike.mvp.record.RecordActivity;
import com.dradenor.yike.mvp.record.RecordProcessActivity;
import com.dradenor.yike.mvp.record.VivoRecordProcessActivity;
import com.dradenor.yike.mvp.util.DeviceUtils;
import com.dradenor.yike.mvp.util.PlayerConfig2;

@Route(path = "/mvp/mix_split")
public class IMixSplitServiceImpl implements IMixSplitService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.in.mix.IMixSplitService
    public Class getSplitClass() {
        // A Robust hot-fix patch, when present, supplies the class and the logic below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49868, new Class[0], Class.class);
        if (proxyResult.isSupported) {
            return (Class) proxyResult.result;
        }
        // Example: with multi-process on, on an API 30 device that DeviceUtils.isVivo accepts and
        // with the config flag set, the vivo process activity is returned; on API 31 the same
        // device gets RecordProcessActivity.
        if (MultiProcessSwitch.isOpenMultiProcess()) {
            Log.e("YKProcess_mvp", "getRecordClass 【录播页面】开启【多进程】 ....");
            return useVivoRecordProcess() ? VivoRecordProcessActivity.class : RecordProcessActivity.class;
        }
        Log.e("YKProcess_mvp", "getRecordClass 【录播页面】 使用【单进程】....");
        return RecordActivity.class;
    }

    // Only on Android 11 (API 30) devices that DeviceUtils.isVivo() accepts, and only when the config allows it.
    private static boolean useVivoRecordProcess() {
        // This is a static method, so the patch hook is passed a null target and true for the
        // static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49869, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The cheap device checks run first, so the config is never loaded on devices that fail
        // them.
        if (Build.VERSION.SDK_INT != 30 || !DeviceUtils.isVivo()) {
            return false;
        }
        // The config is loaded lazily on first use; once configJson is set, later calls skip
        // loading.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        // The answer is the config's flag for the current app id.
        return PlayerConfig2.isVivoPlusActEnabled(AppContextHolder.getAppId());
    }
}
