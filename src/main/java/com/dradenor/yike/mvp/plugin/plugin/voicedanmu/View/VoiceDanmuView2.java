/*
 * Builds and drives a voice danmu panel inside a DanmuContainerView. initViews inflates the
 * layout, reads optional skin colours, builds a VoiceDanmuView controller for the danmaku views
 * and then runs bindViews, which wires the loading, notify and toast helpers and an inner
 * VoiceViewListener into VoiceView. A recording runs in this order: onRecordStart stamps
 * recordStartTime and starts VoiceRecognizer. onRecordSubmit shows loading and stops the
 * recognizer. Its result goes through onRecordResult to danmuContext.submitRecognition, and errors
 * go to onSubmitError. Incoming messages are shown through showDanmu. The lifecycle methods
 * forward to the controller and VoiceView, and onDestroy releases and nulls each helper.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.VoiceDanmuSubmit;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.voice2.RecognizeListener;
import com.baidu.homework.livecommon.voice2.VoiceRecognizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.danmu.widget.DanmakuView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginLifecycle;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.DanmuContainerView;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.VoiceDanmuRecognizer;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model.DanmuMessage;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model.VoiceDanmuLiveModel;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu.BarrageView;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class VoiceDanmuView2 extends PluginLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once in bindViews from the logged-in user and compared in showDanmu to mark the
     * user's own messages; stays 0 if bindViews never runs.
     */
    private long myUserId = 0;
    /**
     * Set in onRecordStart; 0 means no recording was started, and onRecordResult then reports a
     * length of 0.
     */
    long recordStartTime = 0L;
    private VoiceDanmuView danmuController;
    private VoiceNotifyView voiceNotifyView;
    private VoiceView voiceView;
    private View rootView;
    private VoiceLoadingView loadingView;
    private VoiceToastView toastView;
    private VoiceViewListener voiceListener;
    private DanmuContainerView container;
    private VoiceDanmuRecognizer danmuContext;
    /**
     * Skin font colour string, set only for skin type 1 with a non-empty skin path and
     * myFontColor; while empty, showDanmu passes -1 as the colour.
     */
    private String fontColor;

    /**
     * danmuContext and container are assigned before initViews because it reads both at once.
     */
    public VoiceDanmuView2(VoiceDanmuRecognizer context, DanmuContainerView containView) {
        this.danmuContext = context;
        this.container = containView;
        initViews();
    }

    public void initViews() {
        // When PatchProxy reports the call as supported, the body is skipped; every method in this
        // file opens with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated without a parent and attached only when the container supplies a
        // ViewGroup; otherwise rootView is built but shown nowhere.
        rootView = LayoutInflater.from(danmuContext.activity).inflate(R.layout.view_voicedanmu, null);
        ViewGroup containerView = container.getContainerView();
        if (containerView != null) {
            containerView.addView(rootView);
        }
        voiceView = rootView.findViewById(R.id.voiceview);
        DanmakuView danmakuView = rootView.findViewById(R.id.danmuview);
        BarrageView danmuViewNew = rootView.findViewById(R.id.danmuviewNew);

        int bg_color = 0;
        // For skin type 1 with no skin path this returns before the controller is built and before
        // bindViews runs, so danmuController, the helper views and the listener stay null and
        // later calls fall through their null checks.
        if (ChangeSkinUtil.getSkinType() == 1) {
            if (TextUtils.isEmpty(ChangeSkinUtil.loadInClassSkinPath())) {
                return;
            } else {
                InClassSkin.DanmuVoiceView groupAudio = ChangeSkinUtil.getInClassSkin().groupAudio;
                if (!TextUtils.isEmpty(groupAudio.myBgColor)) {
                    bg_color = ChangeSkinUtil.ColorParser.parseColor(groupAudio.myBgColor);
                }
                if (!TextUtils.isEmpty(groupAudio.myFontColor)) {
                    fontColor = groupAudio.myFontColor;
                }
            }
        }
        // A parsed background colour of 0 counts as no colour and selects the constructor without
        // one.
        if (bg_color != 0) {
            danmuController = new VoiceDanmuView(danmakuView, danmuViewNew, danmuContext, bg_color);
        } else {
            danmuController = new VoiceDanmuView(danmakuView, danmuViewNew, danmuContext);
        }
        bindViews();
    }


    /**
     * Does nothing before bindViews has run or after onDestroy, when voiceNotifyView is null.
     */
    public void setNotifyAlpha(float notifyAlpha) {
        if (PatchProxy.proxy(new Object[]{new Float(notifyAlpha)}, this, changeQuickRedirect, false, 47132, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (voiceNotifyView != null) {
            voiceNotifyView.setProgress(notifyAlpha);
        }
    }





    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Read only here, so a later change of logged-in user does not update self-detection in
        // showDanmu.
        myUserId = (LiveContext.getUser().getUserId());
        loadingView = new VoiceLoadingView((ViewGroup) rootView, danmuContext.activity);
        voiceNotifyView = new VoiceNotifyView((ViewGroup) rootView, rootView.getContext());
        toastView = new VoiceToastView((ViewGroup) rootView, danmuContext.activity);
        voiceListener = new VoiceViewListener();
        voiceView.setListener(voiceListener);
        voiceView.setVoiceNotifyView(voiceNotifyView);
        voiceView.setToastView(toastView);
        // The send count serves as the interact id both for the view and for the tracking event
        // below.
        voiceView.setInteractId(danmuContext.getSendCount());
        // The mic view starts hidden until setVoiceVisible(true) is called.
        voiceView.setVisibility(View.GONE);
        EventTracker2.track(LiveStatEvents.voiceDanmakuMicShown, new String[]{"interact_id", danmuContext.getSendCount() + ""});
    }

    /**
     * Uses voiceView without a null check, so it must not be called after onDestroy has cleared
     * it.
     */
    public void setVoiceVisible(boolean mVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(mVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47135, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mVisible) {
            voiceView.setVisibility(View.VISIBLE);
        } else {
            voiceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (danmuController != null) {
            danmuController.onStart();
        }
        // VoiceView is resumed only while visible, and onStop2 pauses it under the same condition.
        if (voiceView != null && isViewVisible(voiceView)) {
            voiceView.onResume();
        }
    }

    @Override
    public void onStop2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (danmuController != null) {
            danmuController.onStop2();
        }
        if (voiceView != null && isViewVisible(voiceView)) {
            voiceView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order matters: the listener is cancelled after the views are released, and because
        // toastView is null by then and the toast is empty, no toast is shown, while
        // VoiceRecognizer is still cancelled and the container cleared. An exception skips the
        // remaining steps and is only logged.
        try {
            if (danmuController != null) {
                danmuController.onDestroy();
                danmuController = null;
            }
            if (voiceView != null) {
                voiceView.release();
                voiceView = null;
            }
            if (loadingView != null) {
                loadingView.dismiss();
                loadingView = null;
            }
            if (voiceNotifyView != null) {
                voiceNotifyView.dismiss();
                voiceNotifyView = null;
            }
            if (toastView != null) {
                toastView.dismiss();
                toastView = null;
            }
            // Only the children of rootView are removed; rootView itself is not detached from the
            // container view here.
            if (rootView != null) {
                ((ViewGroup) rootView).removeAllViews();
                rootView = null;
            }
            if (voiceListener != null) {
                voiceListener.onRecordCancel("");
                voiceListener = null;
            }
            LogcatHelper.e("VoiceSdk " + " DanmuVoiceView release ");
        } catch (Exception e) {
            LogcatHelper.e("VoiceSdk " + " 弹幕释放资源 error e = [ " + Log.getStackTraceString(e) + "]");
        }
        // Cleared after the try block so that onRecordCancel above can still empty the container,
        // and so it is cleared even when a release step throws.
        container = null;
    }

    /**
     * Formats "name：text" and hands it to the controller, with the first argument true for other
     * users. Example: nickname "Alexander" from another student becomes "Ale...：hello"; a message
     * whose studentId equals myUserId becomes "我：hello".
     */
    public void showDanmu(long studentId, String text, String nickname, String headUrl) {
        if (PatchProxy.proxy(new Object[]{new Long(studentId), text, nickname, headUrl}, this, changeQuickRedirect, false, 47141, new Class[]{Long.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isSelf = myUserId == studentId;
        // Truncation counts UTF-16 chars, keeping the first three and appending "...".
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 3) {
            nickname = nickname.substring(0, 3) + "...";
        }
        String shortText = (isSelf ? "我" : nickname) + "：" + text;
        if (danmuController != null) {
            if (TextUtils.isEmpty(fontColor)) {
                danmuController.addDanmu(!isSelf, shortText, headUrl, -1);
            } else {
                danmuController.addDanmu(!isSelf, shortText, headUrl, ChangeSkinUtil.ColorParser.parseColor(fontColor));
            }
        }
    }

    /**
     * Checks only the view's own visibility flag, not whether a parent is hidden.
     */
    private boolean isViewVisible(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47142, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Reached from the recognizer's onError: it resets the UI to normal and tracks a failed result
     * with the error code and description; desc + "" turns a null description into "null".
     */
    private void onSubmitError(int errNo, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(errNo), desc}, this, changeQuickRedirect, false, 47143, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (toastView != null) {
            toastView.showToast("发送失败，请重试");
        }
        if (voiceView != null) {
            voiceView.normalStatus();
        }
        LogcatHelper.e("VoiceSdk " + "onError desc [ " + desc + " ]");
        EventTracker2.track(LiveStatEvents.voiceDanmakuRecognitionResult, new String[]{"interact_id", danmuContext.getSendCount() + "",
                "success", "0", "code", errNo + "", "msg", desc + ""});

    }

    private void onRecordResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 47144, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogcatHelper.e("VoiceSdk " + "录音结果 " + result);
        // Elapsed milliseconds since onRecordStart, e.g. started at 1000 and finished at 4500
        // gives 3500.
        long length = recordStartTime == 0 ? 0 : System.currentTimeMillis() - recordStartTime;
        // On success a non-null response becomes a DanmuMessage under the current user id and is
        // set on the top activity's VoiceDanmuLiveModel, which requires that activity to be a
        // FragmentActivity. Loading is dismissed, the success toast is shown and the view moves to
        // its finished state even when the response is null.
        danmuContext.submitRecognition(length, result, danmuContext.getSendCount(), new VoiceDanmuRecognizer.ResultCallback<VoiceDanmuSubmit>() {
            @Override
            public void onSuccess(VoiceDanmuSubmit result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 47148, new Class[]{VoiceDanmuSubmit.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result != null) {
                    DanmuMessage danmuMessage = new DanmuMessage(LiveContext.getUser().getUserId(), result.content
                            , result.uname, result.avatar);
                    VoiceDanmuLiveModel.get((FragmentActivity) LiveContext.getTopActivity()).messageData.setValue(danmuMessage);
                }
                if (loadingView != null) {
                    loadingView.dismiss();
                }
                if (toastView != null) {
                    toastView.showToast("发送成功");
                }
                if (voiceView != null) {
                    voiceView.recordFinishStatus();
                }
            }

            @Override
            public void onFailure(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 47149, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.dismiss();
                }
                if (toastView != null) {
                    // Shows the failure text from the callback; a null result is shown as "null".
                    toastView.showToast(result + "");
                }
                if (voiceView != null) {
                    voiceView.normalStatus();
                }
            }
        });

    }

    /**
     * Only bindViews creates this listener through the private constructor; as an inner class it
     * works directly on the outer view's fields.
     */
    public class VoiceViewListener implements VoiceView.VoiceListener {
        private VoiceViewListener() {
        }

        @Override
        public void onRecordStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47151, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (container != null) {
                container.show();
            }
            // Stamped before the recognizer starts, so onRecordResult measures from the start
            // request.
            recordStartTime = System.currentTimeMillis();

            // Recognizer results are routed to onRecordResult and errors to onSubmitError; volume
            // and stop events are ignored.
            VoiceRecognizer.getInstance().start(1, new RecognizeListener() {
                @Override
                public void onUpdateVolume(int nVolume) {

                }

                @Override
                public void onResult(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 47154, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onRecordResult(text);
                }

                @Override
                public void onError(int errNo, String descMessage) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errNo), descMessage}, this, changeQuickRedirect, false, 47155, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onSubmitError(errNo, descMessage);
                }

                @Override
                public void onStop() {

                }
            });

        }

        @Override
        public void onRecordSubmit() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47152, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The loading timeout only returns the mic view to normal; the recognizer result may
            // still arrive later through onResult.
            if (loadingView != null) {
                loadingView.showLoading(new VoiceLoadingView.TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47156, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (voiceView != null) {
                            voiceView.normalStatus();
                        }
                    }
                });
            }
            // A failure while stopping is swallowed so the container is still emptied below.
            try {
                VoiceRecognizer.getInstance().stop();
            } catch (Exception e) {

            }
            if (container != null) {
                container.removeAll();
            }
            LogcatHelper.e("VoiceSdk " + " stopRecord ");
        }

        @Override
        public void onRecordCancel(String toast) {
            if (PatchProxy.proxy(new Object[]{toast}, this, changeQuickRedirect, false, 47153, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogcatHelper.e("VoiceSdk " + " cancelRecord ");
            // onDestroy passes an empty string, so no toast appears on teardown.
            if (toastView != null && !StringUtils.isEmpty(toast)) {
                toastView.showToast(toast);
            }
            // Unlike stop in onRecordSubmit, cancel is not wrapped in a try, so an exception here
            // propagates to the caller.
            VoiceRecognizer.getInstance().cancel();
            if (container != null) {
                container.removeAll();
            }
        }
    }
}
