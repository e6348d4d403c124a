/*
 * Keeps the player's audio mute state in step with the branch operation held in the shared
 * BranchStateHolder singleton. The constructor registers a VideoEventListener on the given
 * presenter under a per-class key. On subscribe, reload and first frame, and whenever
 * onBranchChanged or onPlayerReady is called, applyAudioMute reads the holder and mutes or unmutes
 * all audio through the presenter. For source type 2 on API level 25 or lower it also closes or
 * reopens chat through InteractService. onDestroy removes the listener by the same key, so the key
 * must stay the same from registration to removal.
 */
package com.dradenor.yike.mvp.mix.service.branch;

import android.app.Activity;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.state.PlayerStateManager;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchStateHolder;
import com.dradenor.yike.mvp.plugin.plugin.branch.log.BranchLogger;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

public class BranchStatusSyncHelperPlugin extends PluginPresenterV2 {
    /**
     * Every PatchProxy.proxy call in this class passes this field; when the proxy reports a call
     * as supported, the method returns at once (or returns the proxy's result) and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MvpVideoPlayerPresenter presenter;
    private VideoEventListener playerListener;
    /**
     * Derived from the class name, so registration here and removal in onDestroy use the same
     * value; for example, a name hash of 12345 gives key -12345, and a negative hash gives a
     * positive key.
     */
    private final int listenerKey = -getClass().getName().hashCode();

    public BranchStatusSyncHelperPlugin(Activity activity, MvpVideoPlayerPresenter presenter) {
        super(activity);

        // Any exception while registering is logged and swallowed, so the plugin is still built
        // but without a listener; if presenter is null the call below throws after the null has
        // been stored, and applyAudioMute then returns at once.
        try {
            this.presenter = presenter;
            // The listener is also kept in playerListener so that onDestroy can drop the
            // reference.
            presenter.addPlayerListener(listenerKey, playerListener = new VideoEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInitSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41330,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onInitSuccess();
                    BranchLogger.logger.e("BranchStatusSync", "onInitSuccess!");
                }

                @Override
                public void onSubscribe() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41331,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onSubscribe();
                    BranchLogger.logger.e("BranchStatusSync", "onSubscribe!");
                    // Only the mute state is reapplied from these player events; an unmute op type
                    // is acted on only through onBranchChanged or onPlayerReady.
                    if (isMuteMode()) {
                        applyAudioMute();
                    }
                }

                @Override
                public void onReload() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41332,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onReload();
                    BranchLogger.logger.e("BranchStatusSync", " onReload!");
                    if (isMuteMode()) {
                        applyAudioMute();
                    }
                }

                @Override
                public void onFirstFrame(String url) {
                    if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 41333,
                            new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFirstFrame(url);
                    BranchLogger.logger.e("BranchStatusSync", " onFirstFrame!");
                    if (isMuteMode()) {
                        applyAudioMute();
                    }
                }
            });
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSync", "BranchStatusSync init exception!");
        }
    }

    /**
     * Reads the op type at call time: op type 1 mutes, op type 5 unmutes, and any other value
     * leaves audio and chat untouched. Any exception is logged and swallowed, so callers never see
     * a failure.
     */
    private void applyAudioMute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41321,
                new Class[0], Void.TYPE).isSupported)
            return;

        try {
            if(null == presenter) return;
            if (isMuteMode()) {
                // SDK_INT at or below 25 means Android 7.1 or older; only there, and only for
                // source type 2, is chat closed while audio is muted.
                if (isCompatMode() && Build.VERSION.SDK_INT <= 25) {
                    InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
                    // The service may not be registered with the locator, in which case the chat
                    // step is skipped but the audio is still muted.
                    if (null != interactService) {
                        interactService.setChatOpen(false);
                    }
                }
                BranchLogger.logger.e("BranchStatusSync", "muteAllAudioByCondition 静音!");
                presenter.muteAllAudio(true, true);
            } else if (isUnmuteMode()) {
                if (isCompatMode() && Build.VERSION.SDK_INT <= 25) {
                    InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
                    if (null != interactService) {
                        interactService.setChatOpen(true);
                    }
                }
                BranchLogger.logger.e("BranchStatusSync", "muteAllAudioByCondition 解除静音!");
                presenter.muteAllAudio(false, true);
                // Unmuting also clears the muted flag in the PlayerStateManager singleton; the
                // mute branch above does not set that flag.
                PlayerStateManager.Companion.getInstance().setMuted(false);
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSync", " processAudio exception!");
        }
    }

    /**
     * When no patch handles the call, this is true only when the branch op type is exactly 1.
     */
    private boolean isMuteMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41322, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return BranchStateHolder.getInstance().getOpType() == 1;
        }
    }

    /**
     * True for source type 2, which together with the API-level check decides whether chat is
     * toggled.
     */
    private boolean isCompatMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41323, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return BranchStateHolder.getInstance().getSourceType() == 2;
        }
    }

    /**
     * Tests op type 5, so it can never hold at the same time as isMuteMode; op types other than 1
     * and 5 satisfy neither check.
     */
    private boolean isUnmuteMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41324, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return BranchStateHolder.getInstance().getOpType() == 5;
        }
    }

    /**
     * Reapplies audio after the branch state changes; it runs the same logic as onPlayerReady, and
     * because that logic sets an absolute mute or unmute state, calling it again gives the same
     * result.
     */
    public void onBranchChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41325,
                new Class[0], Void.TYPE).isSupported)
            return;
        applyAudioMute();
    }

    public void onPlayerReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41326,
                new Class[0], Void.TYPE).isSupported)
            return;
        applyAudioMute();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41327, new Class[]{LifecycleOwner.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        super.onDestroy(owner);
        try {
            if (null != presenter) {
                // Uses the same listenerKey as the constructor; any exception from removal is
                // logged and swallowed.
                presenter.removePlayerListener(listenerKey);
            }
            if (null != playerListener) {
                playerListener = null;
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSync", "onDestroy exception!");
        }
    }
}
