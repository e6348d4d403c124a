/*
 * Routes scheme URIs into the AI course room. init resets the player lock through
 * PlayerLockManager; jumpToRoom passes each request through a two-second repeat-click guard and a
 * login check, clears cached room data and hands the activity and URI to
 * LiveAiRoomRouterJumpHelper. lastClickTime is the only state and belongs to the instance, so the
 * guard only covers calls made on the same object.
 */
package com.dradenor.course_ai.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.aienterroom.log.AiEnterRoomLocalLog;
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheClearUtil;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ai.IAiRoomRouterService;
import com.dradenor.course_ai.player.PlayerLockManager;
import com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper;

/**
 * 课程 AI 进房 Service 实现
 */
public final class LiveAiRoomServiceImpl implements IAiRoomRouterService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock millis of the last accepted click; it starts at 0, so the first click lands far
     * outside the 2-second window.
     */
    private long lastClickTime;

    /**
     * AI课进房初始化
     */
    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28912, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerLockManager.INSTANCE.resetLock();
    }

    /**
     * 通过 Scheme URI 跳转 AI 进房页面。
     * <p>
     * 跳转逻辑：未登录时提示登录，已登录时清理缓存后跳转。
     * 二次点击保护：2 秒内重复点击直接拦截。
     */
    @Override
    public void jumpToRoom(Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 28913, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // The repeat-click check runs before the login check, so a not-logged-in attempt still
        // restarts the 2-second window.
        if (checkDoubleClick()) {
            return;
        }
        if (!LiveContext.getInstance().isLogin()) {
            ToastUtil.showToast("请先登录您的账号");
            return;
        }
        // Offline and earlier room caches are cleared only after both checks pass, and before
        // handleJump runs.
        OfflineCacheHolder.Companion.getInstance().clear();
        BaseCacheClearUtil.clearBeforeData();
        LiveAiRoomRouterJumpHelper.Companion.handleJump(activity, uri);
    }

    /** 2 秒防重拦截，返回 true 表示应拦截本次点击 */
    private final boolean checkDoubleClick() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28914, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example: an accepted click at t=10000 stores 10000; a click at 11500 gives 1500 < 2000
        // and is blocked without updating lastClickTime; a click at 12000 gives 2000 and is
        // accepted. The window counts from the last accepted click, not the last attempt.
        if (System.currentTimeMillis() - this.lastClickTime < 2000) {
            AiEnterRoomLocalLog.INSTANCE.log("2s内重复点击,拦截本次点击");
            ToastUtil.showToast("请勿重复点击");
            return true;
        }
        this.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
