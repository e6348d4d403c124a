/*
 * Registers with ARouter under /mvp/xiaozu_clazz a service that tells callers which Activity class
 * to open for the live room and which for its playback. Each getter asks MultiProcessSwitch on
 * every call and returns either the separate-process Activity or the in-process one, logging which
 * path was taken.
 */
package com.dradenor.yike.mvp;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackProcessActivity;

/**
 * 小组课直播间Activity
 */
@Route(path = "/mvp/xiaozu_clazz")
public class RouterClazzImpl implements IXiaoZuClazzService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public Class getXiaoZuClazz() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37253, new Class[0], Class.class);
        if (result.isSupported) {
            return (Class) result.result;
        }
        // Decided on every call, not cached, so a change in the switch applies to the next page
        // opened.
        if (MultiProcessSwitch.isOpenMultiProcess()) {
            Log.e("YKProcess_mvp", "getMvpClass 【直播页面】开启【多进程】 ....");
            return MvpProcessActivity.class;
        } else {
            Log.e("YKProcess_mvp", "getDownIntent 【直播页面】 使用【单进程】....");
            return MvpMainActivity.class;
        }
    }

    @Override
    public Class getXiaoZuSecondClazz() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37254, new Class[0], Class.class);
        if (result.isSupported) {
            return (Class) result.result;
        }
        // Playback asks the same switch with the argument true and maps to the playback pair of
        // Activities.
        if (MultiProcessSwitch.isOpenMultiProcess(true)) {
            Log.e("YKProcess_mvp_playback", "getMvpPlayBackClass 【直播回放页面】开启【多进程】 ....");
            return MvpPlayBackProcessActivity.class;
        } else {
            Log.e("YKProcess_mvp_playback", "getMvpPlayBackClass 【直播回放页面】 使用【单进程】....");
            return MvpPlayBackActivity.class;
        }
    }

}
