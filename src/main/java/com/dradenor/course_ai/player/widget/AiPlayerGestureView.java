/*
 * Covers the AI-course player with a touch layer that turns gestures into player actions. Every
 * touch goes through onTouchEvent to a VideoGestureControl, whose callback then acts. A single tap
 * toggles the controller bar and a double tap toggles play/pause. A long press during playback
 * shows a speed overlay, and lifting the finger removes it. Volume gestures show a volume overlay,
 * and horizontal drags send seek distances to the PlayerEvents service. PlayerLockManager's lock
 * blocks long press, double tap and seeking, but not single tap, long-press release or volume. The
 * view also observes the activity view model's speedDismiss LiveData to hide the speed overlay, so
 * its Context must be a FragmentActivity.
 */
package com.dradenor.course_ai.player.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.PlayerLockManager;
import com.dradenor.course_ai.player.api.PlayerEvents;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AiPlayerGestureView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps view ids to children already found by _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache;
    private final Logger mLog;
    /**
     * Looked up lazily on the first seek move and then kept. Other callbacks fetch PlayerEvents
     * through PlayerHelper instead.
     */
    private PlayerEvents controllerBarService;
    /**
     * True means the next horizontal move is the first of a drag and must be reported to progress
     * tracking.
     */
    private boolean isFirstUploadProgress;
    /**
     * Both overlays are created on first use, attached to this view, and reused afterwards.
     */
    private LottieCoverView speedView;
    private SoundMiddleProgressUi soundView;
    private VideoGestureControl videoGestureControl;

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After clearing, later lookups fall back to findViewById again.
        this._$_findViewCache.clear();
    }

    /**
     * Memoizes findViewById. A hit returns the cached child. A miss looks the id up and caches the
     * result only if it is non-null, so an id that is not found is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 28877, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> map = this._$_findViewCache;
        Object obj = map.get(Integer.valueOf(id));
        if (obj == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return (View) obj;
    }

    public AiPlayerGestureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.mLog = new Logger("AiPlayerGestureView", true);
        // Starts true so that the first move of the first drag is tracked.
        this.isFirstUploadProgress = true;
        // The gesture control receives all touches from onTouchEvent and reports recognized
        // gestures through the callback below.
        this.videoGestureControl = new VideoGestureControl(context);
        this.videoGestureControl.setCallback(new VideoGestureControl.GestureCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleTap() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28879, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on gesture Click");
                // Not blocked by the lock, so the controller bar can still be toggled while the
                // player is locked.
                PlayerHelper.getPlayerEvents().toggleControllerBar();
            }

            @Override
            public void onLongPress() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28880, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on gesture LongClick");
                if (PlayerLockManager.INSTANCE.isLocked()) {
                    return;
                }
                // The speed overlay appears only if the player is playing at the moment of the
                // long press.
                if (PlayerHelper.getPlayer().isPlaying()) {
                    AiPlayerGestureView.this.addSpeedView();
                }
            }

            @Override
            public void onDoubleTap() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28881, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on double Click");
                if (PlayerLockManager.INSTANCE.isLocked()) {
                    return;
                }
                // One double tap flips between playing and paused.
                PlayerHelper.getPlayer().togglePlayPause();
            }

            @Override
            public void onLongPressUp() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28882, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on gesture HandUpAfterLongClick");
                // Removal also depends on isPlaying. If playback stopped during the press, the
                // overlay stays shown until removeSpeedView runs from elsewhere, such as the
                // speedDismiss observer.
                if (PlayerHelper.getPlayer().isPlaying()) {
                    AiPlayerGestureView.this.removeSpeedView();
                }
            }

            @Override
            public void onVolumeChanged(int curVolume, int maxVolume) {
                if (PatchProxy.proxy(new Object[]{new Integer(curVolume), new Integer(maxVolume)}, this, changeQuickRedirect, false, 28883, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on volumeChange maxVolume");
                // No lock check, so volume gestures still show the overlay while the player is
                // locked.
                AiPlayerGestureView.this.addSoundViewAndAutoRemoveView(curVolume, maxVolume);
            }

            @Override
            public void onHorizontalScrollEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28884, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AiPlayerGestureView.this.mLog.e("", "on afterLeftRight TouchAndUp");
                if (PlayerLockManager.INSTANCE.isLocked()) {
                    return;
                }
                // Re-arming the flag here makes the next drag report its first move to progress
                // tracking again.
                AiPlayerGestureView.this.isFirstUploadProgress = true;
                PlayerEvents playerEvents = PlayerHelper.getPlayerEvents();
                if (playerEvents != null) {
                    playerEvents.onSeekFinish();
                }
            }

            @Override
            public void onHorizontalScroll(float distance) {
                if (PatchProxy.proxy(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 28885, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The distance is forwarded unchanged; its unit and sign come from
                // VideoGestureControl.
                AiPlayerGestureView.this.mLog.e("", "on leftRight Touch  " + AiPlayerGestureView.this.isFirstUploadProgress);
                if (PlayerLockManager.INSTANCE.isLocked()) {
                    return;
                }
                // Only the first move of a horizontal drag is reported to progress tracking.
                if (AiPlayerGestureView.this.isFirstUploadProgress) {
                    AiPlayerGestureView.this.isFirstUploadProgress = false;
                    ProgressTrackManager.getInstance().trackSeek();
                }
                // If the service is not registered yet, the field stays null and the lookup is
                // retried on the next move, so that move's seek is skipped.
                if (AiPlayerGestureView.this.controllerBarService == null) {
                    AiPlayerGestureView.this.controllerBarService = ComponentServices.getInstance().getService(PlayerEvents.class);
                }
                PlayerEvents playerEvents = AiPlayerGestureView.this.controllerBarService;
                if (playerEvents != null) {
                    playerEvents.onSeek(distance);
                }
            }
        });
        AiPlayerViewModel.Companion companion = AiPlayerViewModel.companion;
        // The cast throws ClassCastException if the view is inflated with a Context that is not a
        // FragmentActivity.
        FragmentActivity activity = (FragmentActivity) context;
        AiPlayerGestureView view = this;
        // The observer is bound to the activity lifecycle and removed when the activity is
        // destroyed. Its Boolean is ignored, so setting true or false both hide the overlay. An
        // existing value is also delivered when the observer becomes active, which is harmless
        // before the overlay exists.
        companion.obtain(activity).getSpeedDismiss().observe((LifecycleOwner) activity, bool -> onSpeedDismiss(view, bool));
    }

    public AiPlayerGestureView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bits in mask choose defaults: the 2 bit makes attributeSet null and the 4 bit makes
        // defStyleAttr 0. For example, mask 6 yields (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Hides the speed overlay whenever the view model asks to dismiss it.
    private static final void onSpeedDismiss(AiPlayerGestureView aiPlayerGestureView, Boolean bool) {
        if (PatchProxy.proxy(new Object[]{aiPlayerGestureView, bool}, null, changeQuickRedirect, true, 28878, new Class[]{AiPlayerGestureView.class, Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(aiPlayerGestureView, "this$0");
        aiPlayerGestureView.removeSpeedView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 28872, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // All touch handling is delegated. Per Android touch dispatch, returning false for
        // ACTION_DOWN stops this view from receiving the rest of that gesture.
        return this.videoGestureControl.onTouchEvent(motionEvent);
    }

    public void addSpeedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.speedView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Passes this view as the overlay's parent container.
            this.speedView = new LottieCoverView(context, (ViewGroup) this);
        }
        LottieCoverView lottieCoverView = this.speedView;
        if (lottieCoverView != null) {
            lottieCoverView.show();
        }
    }

    public void removeSpeedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the overlay was never created.
        LottieCoverView lottieCoverView = this.speedView;
        if (lottieCoverView != null) {
            lottieCoverView.hide();
        }
    }

    public void addSoundViewAndAutoRemoveView(int curVolume, int maxVolume) {
        if (PatchProxy.proxy(new Object[]{new Integer(curVolume), new Integer(maxVolume)}, this, changeQuickRedirect, false, 28875, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.soundView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            this.soundView = new SoundMiddleProgressUi(context, (ViewGroup) this);
        }
        SoundMiddleProgressUi soundMiddleProgressUi = this.soundView;
        if (soundMiddleProgressUi != null) {
            // Each volume gesture shows the overlay again and then refreshes its level with the
            // new current and maximum values.
            soundMiddleProgressUi.show();
        }
        SoundMiddleProgressUi soundMiddleProgressUi2 = this.soundView;
        if (soundMiddleProgressUi2 != null) {
            soundMiddleProgressUi2.updateVolume(curVolume, maxVolume);
        }
    }
}
