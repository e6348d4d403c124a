/*
 * Forwards live-room branch-question events to a BranchContentView and mirrors the host lifecycle
 * onto it. Callers push content with showContent and hideContent, hand video sources to the view
 * through dispatchPlayerEvent, and record the current op, source and koubo types in the
 * BranchStateHolder singleton through saveBranchStatus; BranchStatusController later reads the op
 * type from there. Each public method first offers its call to Robust's PatchProxy and returns
 * early when a patch handles it. On destroy the view saves its progress, the shared state is reset
 * to zeros, the view is released and the player state manager is disabled, in that order.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.callback.PlayerCallback;
import com.syronix.player.manager.PlayerStateManager;
import com.dradenor.yike.mvp.plugin.plugin.branch.log.BranchLogger;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;

/**
 * 条件扣在直播中的业务逻辑 Plugin
 */
public class BranchConcernPlugin extends PluginPresenterV2 {
    private final long roomId;
    private final long lessonId;
    /**
     * May be null; every use is guarded by a null check, so a plugin built without a view quietly
     * ignores display and lifecycle calls.
     */
    private BranchContentView contentView;
    private final float scale;
    /**
     * Robust patch slot shared by all instances; when it holds a patch for a method,
     * PatchProxy.proxy runs that patch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BranchConcernPlugin(Activity mActivity, BranchContentView contentView, long roomId, long lessonId, float scale) {
        super(mActivity);
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.contentView = contentView;
        this.scale = scale;
    }

    /**
     * 展示扣题内容
     */
    public void showContent(BranchData data, float progress) {
        // When PatchProxy reports isSupported, the patch has already run in place of this body, so
        // the method returns without touching the view.
        if (PatchProxy.proxy(new Object[]{data, new Float(progress)}, this, changeQuickRedirect, false, 46098, new Class[]{BranchData.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Exceptions thrown by the view while rendering are logged here rather than propagated to
        // the caller.
        try {
            if (this.contentView != null) {
                // Unlike hideContent, data is not null-checked here; the view receives it exactly
                // as given, together with the progress value.
                contentView.show(data, progress);
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchConcernPlugin", "showBranchContentView exception");
        }
    }

    /**
     * 直播间内隐藏条件扣题内容
     */
    public void hideContent(BranchData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46099, new Class[]{BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.contentView != null && data != null) {
                contentView.hide(data);
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchConcernPlugin", "hideBranchContentView exception");
        }
    }

    public void saveBranchStatus(BranchData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46100, new Class[]{BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            // Only the three type fields of data are kept; a null data leaves the previously saved
            // state in place.
            BranchStateHolder.getInstance().setState(data.getOpType(), data.getSourceType(), data.getKouboType());
        }
    }

    public void dispatchPlayerEvent(String url, PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 46101, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.contentView != null) {
            this.contentView.setVideoSource(url, callback);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {

        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46102, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        if (this.contentView != null) {
            contentView.resume();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46103, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        if (this.contentView != null) {
            contentView.pause();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46104, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        if (this.contentView != null) {
            contentView.setBackUp();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46105, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        BranchLogger.logger.e("onDestroy", "onDestroy !");
        // One try block covers all four steps, so an exception in saveProgress also skips the
        // state reset, the release and disabling the player manager, and is only logged.
        try {
            if (this.contentView != null) {
                // Progress is saved while the view is still alive, before release below tears it
                // down.
                contentView.saveProgress();
            }
            // Zeroing the holder means a later BranchStatusController check of getOpType() == 1 no
            // longer triggers closeBranch for this session.
            BranchStateHolder.getInstance().setState(0, 0, 0);
            if (this.contentView != null) {
                contentView.release();
            }
            PlayerStateManager.Companion.getInstance().setEnabled(false);
        } catch (Exception e) {
            BranchLogger.logger.e("onDestroy", "onDestroy exception!");
        }
    }
}
