/*
 * Builds a streaming test section for the debug panel. addMenuItems registers one callback button
 * on the given TestPanel, and the ten action buttons are only added when the panel invokes that
 * callback. The audio buttons call the video presenter captured at callback time. The other
 * buttons look up ControlBarListener, SchoolSpeakController or BookSpeakService from the
 * ServiceLocator at the moment they act. The speak-related buttons defer their work by one second
 * on the main thread, with a new Handler per click. Every method and callback first offers the
 * call to PatchProxy and returns at once if the result reports it as handled, skipping all of its
 * own work.
 */
package com.dradenor.yike.mvp.playback.test;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.allspeak.BookSpeakService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * Holds no instance state, and its only entry point is the package-private static addMenuItems, so
 * callers in this package use it without creating an instance.
 */
public class PlaybackDebugMenu {
    /**
     * Static redirect slot that PatchProxy.proxy receives for addMenuItems. Each anonymous class
     * below declares its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Precondition: panel must be non-null. When the callback later runs, its container's context
     * must be an AbsLiveRoomActivity, because the callback casts it without a check and would
     * throw ClassCastException otherwise.
     */
    static void addMenuItems(final TestPanel panel) {
        // When PatchProxy reports the call as handled, nothing at all is registered on the panel,
        // not even the callback button.
        if (PatchProxy.proxy(new Object[]{panel}, null, changeQuickRedirect, true, 43215, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this one button is registered up front. The ten buttons below are added each time
        // the panel invokes this callback, so a second invocation calls addButton again for all
        // ten.
        panel.addCallbackButton("流媒体相关", new Callback<Object>() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 43216, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Fetched once per callback run and captured as final by the four audio buttons,
                // so they keep using this instance even if the delegate later returns another. A
                // null result only shows up as a NullPointerException when one of those buttons is
                // clicked.
                final MvpVideoPlayerPresenter presenter = ((AbsLiveRoomActivity) panel.getContainer().getContext()).roomDelegate.getVideoPresenter();
                panel.addButton("数字人开启seekBar", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43217, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Looked up on every click. When no ControlBarListener is registered, the
                        // click does nothing, and the control bar refresh below is skipped as
                        // well.
                        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                        if (controlBarListener != null) {
                            ((AbsLiveRoomActivity) panel.getContainer().getContext()).getBarController().getControlBar().refreshLectureMode();
                            // Runs after refreshLectureMode, so the listener is notified once the
                            // bar has been refreshed. The bar itself is reached through the
                            // activity's bar controller, not through this listener.
                            controlBarListener.onBarReady();
                        }
                    }
                });
                panel.addButton("打开自己音频", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43220, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Passes false as the muted flag. The second argument is false here and in
                        // the mute button below, so the two buttons differ only in the first flag.
                        presenter.setSelfAudioMuted(false, false);
                    }
                });
                panel.addButton("关闭自己音频", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.3
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43221, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same presenter call as the button above, with the muted flag set to
                        // true.
                        presenter.setSelfAudioMuted(true, false);
                    }
                });
                panel.addButton("startAudioListener", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.4
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43222, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Paired with the stop button below. Both pass false as their first
                        // argument, and this call also passes null as the second argument.
                        presenter.startAudioListener(false, null);
                    }
                });
                panel.addButton("stopAudioListener", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.5
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43223, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        presenter.stopAudioListener(false);
                    }
                });
                panel.addButton("开启直播视频发言", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.6
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43224, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A new main-looper Handler is created per click, and the Runnable runs
                        // 1000 ms later. No reference to either is kept, so repeated clicks each
                        // queue their own call, and none of them can be cancelled from here.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.6.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43225, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The service is resolved when the delayed task runs, not at click
                                // time, so a controller registered within that second is still
                                // found. If none is registered, the task does nothing.
                                SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
                                if (schoolSpeakController != null) {
                                    schoolSpeakController.showSpeak(0);
                                }
                            }
                        }, 1000L);
                    }
                });
                panel.addButton("关闭直播视频发言", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.7
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43226, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Mirrors the button above: same one-second delay and same lookup, but it
                        // ends in hideSpeak instead of showSpeak.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.7.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43227, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
                                if (schoolSpeakController != null) {
                                    schoolSpeakController.hideSpeak(false);
                                }
                            }
                        }, 1000L);
                    }
                });
                panel.addButton("标记为非推荐设备", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.8
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43228, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same deferred pattern as the two buttons above, but the controller call
                        // is markInteract, which takes no arguments.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.8.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43229, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
                                if (schoolSpeakController != null) {
                                    schoolSpeakController.markInteract();
                                }
                            }
                        }, 1000L);
                    }
                });
                panel.addButton("开启大阅读视频发言", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.9
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43230, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Switches to BookSpeakService rather than SchoolSpeakController. The
                        // lookup is again deferred to when the task runs, and a missing service
                        // makes the task a no-op.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.9.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43231, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                BookSpeakService bookSpeakService = ServiceLocator.getInstance().getService(BookSpeakService.class);
                                if (bookSpeakService != null) {
                                    bookSpeakService.startSpeak(0);
                                }
                            }
                        }, 1000L);
                    }
                });
                panel.addButton("关闭大阅读视频发言", new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.10
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43218, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Counterpart of the start button above: stopSpeak takes no argument and
                        // goes through the same one-second delay and null check.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.playback.test.PlaybackDebugMenu.1.10.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43219, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                BookSpeakService bookSpeakService = ServiceLocator.getInstance().getService(BookSpeakService.class);
                                if (bookSpeakService != null) {
                                    bookSpeakService.stopSpeak();
                                }
                            }
                        }, 1000L);
                    }
                });
            }
        });
    }
}
