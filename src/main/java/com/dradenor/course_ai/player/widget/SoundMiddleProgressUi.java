/*
 * Shows a centered volume indicator over the parent view and hides it 1500 ms after the latest
 * show call. Every show restarts that timer by posting message 100 to a main-looper
 * SoundMessageHandler. Only the first show after a hide inflates the layout, adds it and calls
 * onStart4 on the PlayerEvents service. updateVolume fills the seek bar and icon of the inflated
 * layout. hide runs when the timer fires, detaches the cover and clears lastClickTime.
 */
package com.dradenor.course_ai.player.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.R;
import com.dradenor.course_ai.player.api.PlayerEvents;

import java.lang.ref.WeakReference;

/**
 * 屏幕中间的音量进度提示
 */
public final class SoundMiddleProgressUi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ViewGroup parentView;
    private View coverView;
    private ImageView volumeIcon;
    private SeekBar volumeBar;
    private Handler handler;
    private final Logger logger;
    private View clickArea;
    private long lastClickTime;

    public SoundMiddleProgressUi(Context context, ViewGroup parentGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parentGroup, "parentGroup");
        this.context = context;
        this.parentView = parentGroup;
        this.handler = new SoundMessageHandler(Looper.getMainLooper(), this);
        this.logger = new Logger("SoundMiddleProgressUi", true);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The timer restarts before the visibility check, so show calls made while the cover is up
        // keep pushing the hide back.
        postDelayHide();
        // Already attached: no second inflation and no second onStart4 call.
        if (this.coverView != null) {
            return;
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.live_middle_sound_progress_layout, null);
        this.coverView = inflate;
        this.volumeIcon = inflate != null ? (ImageView) inflate.findViewById(R.id.volume_icon) : null;
        View view = this.coverView;
        this.volumeBar = view != null ? (SeekBar) view.findViewById(R.id.volume_seek_bar) : null;
        View view2 = this.coverView;
        View findViewById = view2 != null ? view2.findViewById(R.id.click_area) : null;
        this.clickArea = findViewById;
        if (findViewById != null) {
            // Clicks on this area are only logged.
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    onCoverClicked(SoundMiddleProgressUi.this, clickedView);
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity value 17 is CENTER, placing the cover in the middle of the parent.
        layoutParams.gravity = 17;
        this.parentView.addView(this.coverView, layoutParams);
        // Runs only on the call that attached the cover.
        notifyPlayerEvents();
    }

    private static final void onCoverClicked(SoundMiddleProgressUi soundMiddleProgressUi, View view) {
        if (PatchProxy.proxy(new Object[]{soundMiddleProgressUi, view}, null, changeQuickRedirect, true, 28897, new Class[]{SoundMiddleProgressUi.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(soundMiddleProgressUi, "this$0");
        soundMiddleProgressUi.logger.i("", "sound cover click");
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaches the current cover and drops the reference, so the next show inflates a fresh
        // layout.
        this.parentView.removeView(this.coverView);
        this.coverView = null;
        // Clearing lastClickTime makes the first show after a hide count as a normal, unthrottled
        // call.
        this.lastClickTime = 0L;
        this.logger.i("", "隐藏声音栏");
    }

    /**
     * Runs on the main looper and holds its owner only weakly, so a queued hide message does not
     * keep the UI object reachable. If the owner has been collected, the message is dropped.
     */
    public static final class SoundMessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<SoundMiddleProgressUi> ownerRef;

        public SoundMessageHandler(Looper looper, SoundMiddleProgressUi soundMiddleProgressUi) {
            super(checkLooper(looper));
            this.ownerRef = new WeakReference<>(soundMiddleProgressUi);
        }

        // 调用父类构造前先做非空检查
        private static Looper checkLooper(Looper looper) {
            Intrinsics.checkNotNull(looper);
            return looper;
        }

        @Override
        public void handleMessage(Message message) {
            SoundMiddleProgressUi soundMiddleProgressUi;
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 28898, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(message, "msg");
            super.handleMessage(message);
            // Message 100 is the delayed hide posted by postDelayHide; other codes are ignored.
            if (message.what == 100 && (soundMiddleProgressUi = this.ownerRef.get()) != null) {
                soundMiddleProgressUi.hide();
            }
        }
    }

    /**
     * Stores the call time in lastClickTime and replaces any pending message 100 with one due 1500
     * ms later, so at most one hide is queued. Example: calls at 0, 300 and 900 ms leave a single
     * hide due at 2400 ms.
     */
    private final void postDelayHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Calls less than 400 ms apart are logged as throttled but still restart the timer, so
        // the cover hides 1500 ms after the last call while calls keep arriving.
        if (currentTimeMillis - this.lastClickTime < 400) {
            this.lastClickTime = currentTimeMillis;
            this.logger.i("", "声音回调频繁被拦截");
            this.handler.removeMessages(100);
            this.handler.sendEmptyMessageDelayed(100, 1500L);
            return;
        }
        this.lastClickTime = currentTimeMillis;
        this.handler.removeMessages(100);
        this.handler.sendEmptyMessageDelayed(100, 1500L);
    }

    /**
     * Called from show only when the cover has just been added.
     */
    private final void notifyPlayerEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentServices.ServiceLocator.getInstance().getService(PlayerEvents.class).onStart4();
    }

    /**
     * The log names i as the maximum and i2 as the current volume. The maximum is set before the
     * progress because SeekBar clamps progress to its current max, e.g. max 15 then progress 12.
     * The bar and icon references are not cleared by hide.
     */
    public final void updateVolume(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 28896, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("", "maxVolume=  " + i + "   currentVolume=  " + i2);
        SeekBar seekBar = this.volumeBar;
        if (seekBar != null) {
            seekBar.setMax(i);
        }
        SeekBar seekBar2 = this.volumeBar;
        if (seekBar2 != null) {
            seekBar2.setProgress(i2);
        }
        // Volume 0 shows the closed-speaker drawable; any other value, e.g. 3, shows the open one.
        if (i2 == 0) {
            ImageView imageView = this.volumeIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.player_sound_close);
                return;
            }
            return;
        }
        ImageView imageView2 = this.volumeIcon;
        if (imageView2 != null) {
            imageView2.setImageResource(R.drawable.player_sound_open_middle);
        }
    }
}
