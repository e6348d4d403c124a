/*
 * Base for the fragments hosted by AiBxPreActivity. It keeps the activity, a view cache, a
 * content-visibility flag and at most one running countdown. startTimer cancels any earlier
 * countdown and then starts an AiBxCountdownTimer that ticks each second. When that timer
 * finishes, it clears the reference through releaseTimer and calls the activity's doNext.
 * onDestroyView cancels the countdown, then calls the subclass's releaseResources and finally
 * clearViews.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AI伴学基础Fragment
 * <p>
 * 所有AI伴学Fragment的基类，提供通用的计时器功能和资源管理
 */
public abstract class AiBxBaseFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentManager childFragmentManager;
    /** 计时结束后自动跳过的计时器 */
    private CountDownTimer timer;
    private AiBxPreActivity activity;
    /** 内容可见性标志 */
    private boolean contentVisible = true;
    /** 默认计时时长（毫秒） */
    private final long defaultDuration = 3000;
    /** 计时间隔（毫秒） */
    private final long tickInterval = 1000;

    /**
     * 供计时器结束时清除计时器引用
     */
    public static final void releaseTimer(AiBxBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 43444,
                new Class[]{AiBxBaseFragment.class}, void.class).isSupported) {
            return;
        }
        fragment.clearTimer();
    }

    public final void setPreActivity(AiBxPreActivity activity) {
        this.activity = activity;
    }

    public final AiBxPreActivity getPreActivity() {
        return this.activity;
    }

    /**
     * 设置内容可见性
     *
     * @param visible 是否可见
     */
    public final void setContentVisible(boolean visible) {
        this.contentVisible = visible;
    }

    /**
     * 获取内容可见性
     *
     * @return 是否可见
     */
    public final boolean isContentVisible() {
        return this.contentVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43437,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.childFragmentManager = getChildFragmentManager();
        // Replaces any activity set earlier through setPreActivity; the cast throws
        // ClassCastException if the host is not an AiBxPreActivity.
        this.activity = (AiBxPreActivity) getBaseActivity();
    }

    /**
     * 启动指定时长的计时器
     *
     * @param millisInFuture 总时长（毫秒）
     */
    public final void startTimer(long millisInFuture) {
        if (PatchProxy.proxy(new Object[]{millisInFuture}, this, changeQuickRedirect, false, 43438,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // Cancelling first keeps a single countdown alive, so restarting never lets an older timer
        // also fire doNext.
        cancelTimer();
        // For example, 3000 ms gives ticks about every 1000 ms and onFinish after about 3 s;
        // start() returns the timer itself, which is stored.
        timer = (new AiBxCountdownTimer(millisInFuture, this, tickInterval)).start();
    }

    /**
     * 取消计时器
     */
    public final void cancelTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43440, new Class[0],
                void.class).isSupported) {
            return;
        }
        // With no timer running, the null check skips cancel, and the field is cleared either way.
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        clearTimer();
    }

    private void clearTimer() {
        this.timer = null;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43441, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        // Cancelling here stops a pending countdown from calling doNext after the view is gone.
        cancelTimer();
        releaseResources();
        clearViews();
    }

    /**
     * 释放资源
     * <p>
     * 子类必须实现此方法来释放其特定的资源
     */
    public abstract void releaseResources();

    /**
     * 清理视图缓存
     * <p>
     * 子类可重写此方法来清理视图缓存
     */
    public void clearViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43442, new Class[0],
                void.class).isSupported) {
            return;
        }
        views.clear();
    }

    /**
     * Views keyed by Integer, kept in insertion order and emptied by clearViews when the view is
     * destroyed.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();
}
