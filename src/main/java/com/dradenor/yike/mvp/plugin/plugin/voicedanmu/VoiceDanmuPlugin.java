/*
 * Presents a voice danmu overlay for a live class. A VoiceDanmuView2 is created on demand when
 * showDanmu runs and is torn down by hideDanmu or onDestroy, while the DanmuContainerView is
 * hidden on show and reset on hide. Messages arrive through onDanmuMessage, which
 * VoiceDanmuStrategy's loop invokes when this plugin is its callback, and they are drawn only
 * while the view exists. Lifecycle callbacks forward resume and pause to the view, and onDestroy
 * releases the view, the recognizer and the strategy. Each method first lets PatchProxy take the
 * call and runs its own body only when the proxy reports it unsupported.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View.VoiceDanmuView2;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.DanmuContainerView;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.VoiceDanmuRecognizer;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model.DanmuMessage;
import com.dradenor.yike.mvp.util.InteractEventUtil;

public class VoiceDanmuPlugin extends PluginPresenterV2 implements VoiceDanmuStrategy.DanmuCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("VoiceDanmuPlugin", true);
    /**
     * Null until initDanmakuView creates it, and null again after hideDanmu or onDestroy; most
     * readers check it for null before use.
     */
    private VoiceDanmuView2 danmakuView;
    /**
     * Supplies the activity for the presenter base and the configuration for the view. stop() is
     * called on every hide and releaseDanmu() on destroy, after which the field is null.
     */
    private VoiceDanmuRecognizer danmuConfig;
    private VoiceDanmuStrategy danmuStrategy;
    public DanmuContainerView danmuBridge;

    /** Lets the presenter's voice danmu signals (31045, 36014, 36015) reach this plugin. */
    public void setDanmuStrategy(VoiceDanmuPresenter presenter) {
        registerSignalConsumer(presenter);
    }

    /**
     * Counterpart of the presenter overload of setDanmuStrategy: it removes the presenter as a
     * signal consumer so its signals stop reaching this plugin.
     */
    public void detachPresenter(VoiceDanmuPresenter presenter) {
        unregisterSignalConsumer(presenter);
    }

    /**
     * Only keeps the strategy so onDestroy can release it; it does not register this plugin as the
     * strategy's callback, which needs VoiceDanmuStrategy.setCallback.
     */
    public void setDanmuStrategy(VoiceDanmuStrategy strategy) {
        danmuStrategy = strategy;
    }


    public VoiceDanmuPlugin(VoiceDanmuRecognizer danmuConfig2, DanmuContainerView danmuBridge2) {
        // The recognizer's activity becomes the presenter's host, so danmuConfig2 must be non-null
        // here even though later methods tolerate a null danmuConfig.
        super(danmuConfig2.activity);
        danmuConfig = danmuConfig2;
        danmuBridge = danmuBridge2;
    }


    public void initDanmakuView() {
        // A view is built only when none exists and a recognizer is still present, so repeated
        // show calls reuse the same view.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47202, new Class[0], Void.TYPE).isSupported && danmakuView == null && danmuConfig != null) {
            logger.e("check", "danmakuView is null , so init");
            danmakuView = new VoiceDanmuView2(danmuConfig, danmuBridge);
        }
    }

    /**
     * Forwards the value to the view's setNotifyAlpha; before showDanmu or after a hide it is
     * silently dropped.
     */
    public void setSpeed(float alpha) {
        if (!PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 47203, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            if (danmakuView != null) {
                danmakuView.setNotifyAlpha(alpha);
            }

        }
    }

    @Override
    public void onDanmuMessage(DanmuMessage message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 47204, new Class[]{DanmuMessage.class}, Void.TYPE).isSupported) {
            // When this plugin is the strategy's callback, this runs on the strategy's
            // HandlerThread once per 800 ms tick, and an empty queue yields a null message that is
            // ignored here.
            if (message != null && danmakuView != null) {
                danmakuView.showDanmu(message.uid, message.content, message.uname, message.avatar);
            }
        }
    }


    public void showDanmu() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47205, new Class[0], Void.TYPE).isSupported) {
            logger.e("show", "弹幕插件 show...");
            // The container is hidden before the voice view is shown; hideDanmu later resets it.
            danmuBridge.hide();
            VoiceDanmuRecognizer danmuConfig2 = getDanmuConfig();
            if (danmuConfig2 != null) {
                // The send count is reported as a string, first as an action and then, once the
                // view is visible, as an interaction event.
                InteractEventUtil.reportInteractAction(danmuConfig2.getSendCount() + "", "voice_barrage", 1);
            }

            initDanmakuView();
            danmakuView.setVoiceVisible(true);
            if (danmuConfig2 != null) {
                InteractEventUtil.reportInteract(danmuConfig2.getSendCount() + "", "voice_barrage");
            }
        }
    }

    public void hideDanmu(boolean isSuccessClose, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isSuccessClose ? (byte) 1 : 0), signal}, this, changeQuickRedirect, false, 47206, new Class[]{Boolean.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            logger.e("hide", "弹幕插件 hide...");
            // The bridge is reset even when no view exists.
            danmuBridge.reset();
            if (danmakuView != null) {
                // A false isSuccessClose shows the user a toast saying the teacher has ended the
                // interaction.
                if (!isSuccessClose) {
                    ToastUtil.showToast("老师已结束互动");
                }
                danmakuView.onDestroy();
                danmakuView = null;
                // The trace end is reported only when a view was actually torn down, and any
                // exception from looking up or calling the trace service is swallowed so it cannot
                // interrupt hiding.
                try {
                    IMvpSignalTrace mIMvpSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                    if (mIMvpSignalTrace != null) {
                        mIMvpSignalTrace.traceSignalEnd(signal);
                    }
                } catch (Exception e) {
                }
            }
            // Runs whether or not a view existed, so a hide without a prior show still stops the
            // recognizer.
            if (danmuConfig != null) {
                danmuConfig.stop();
            }
        }
    }

    public VoiceDanmuRecognizer getDanmuConfig() {
        return danmuConfig;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47207, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            // Resume and pause map to the view's onStart and onStop2; neither recreates a view
            // that was already hidden.
            super.onResume(owner);
            logger.e("onResume", "弹幕插件 onResume ...");
            if (danmakuView != null) {
                danmakuView.onStart();
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47208, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onPause(owner);
            logger.e("VoiceSdk ", "弹幕插件 onPause ...");
            if (danmakuView != null) {
                danmakuView.onStop2();
            }

        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47209, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onDestroy(owner);
            logger.e("VoiceSdk ", "弹幕插件 release ...");
            // Release order is view, recognizer, strategy; each reference is nulled so a second
            // onDestroy skips it, and danmuBridge is only dropped, not reset.
            if (danmakuView != null) {
                danmakuView.onDestroy();
                danmakuView = null;
            }
            if (danmuConfig != null) {
                danmuConfig.releaseDanmu();
                danmuConfig = null;
            }

            if (danmuStrategy != null) {
                danmuStrategy.release();
                danmuStrategy = null;
            }
            danmuBridge = null;
        }
    }
}
