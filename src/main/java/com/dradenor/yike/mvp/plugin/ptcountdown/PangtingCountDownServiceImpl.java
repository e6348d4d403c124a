/*
 * Runs a lesson-end countdown in a live room and tears the lesson down when the countdown
 * finishes. The constructor builds a SellCountDownPlugin. Its host callback supplies the
 * container, the enabled flag, a lazily built SellCountDownTimer, and the finish and rejoin hooks;
 * the constructor then registers a user-status listener. When the plugin reports finish, the
 * marketing H5 page is shown and finishLesson sets the lesson status to 2, releases playback and
 * resets related services. A listener update with liveStatus 2 resets the countdown and shows the
 * page again, and the timer's Condition reads that same liveStatus field.
 */
package com.dradenor.yike.mvp.plugin.ptcountdown;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.response.ResponseWrapper;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.MarketPopopConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownHost;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownParams;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownPlugin;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5DataBuilder;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentService;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.message.MediaMessage;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class PangtingCountDownServiceImpl extends AbsComponentServiceV2 implements
        PangtingCountDownService {
    /**
     * Robust hot-fix hook: every method first asks PatchProxy, and when the result is supported
     * the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SellCountDownPlugin countDownPlugin;
    /**
     * Built lazily the first time the plugin asks its host for a timer, and never rebuilt once
     * set.
     */
    private SellCountDownTimer countDownTimer;
    private UserStatusManager userStatusManager;
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager.UserStatusChangeListener userStatusListener;
    private H5PluginController h5Controller;
    private long classId;
    private long lessonId;
    private long countDownDuration;
    private int countDownType;
    /**
     * Start and end times are kept here because the timer is created later than the constructor,
     * from these fields rather than the constructor arguments.
     */
    private long startTimeMs;
    /**
     * Not final: initCountDownTimer raises it to the computed remaining value when that value is
     * larger, so it differs from the constructor's endTime after the timer exists.
     */
    private long maxEndTime;

    public PangtingCountDownServiceImpl(ComponentHost host, long lessonId, long classId, long countDownDuration, int countDownType,
                                        long startTime, long endTime, String showText,
                                        ViewGroup container,
                                        UserStatusManager userStatusManager, MvpVideoPlayerPresenter videoPresenter, H5PluginController h5Controller) {
        super(host);
        this.lessonId = lessonId;
        this.classId = classId;
        this.countDownDuration = countDownDuration;
        this.countDownType = countDownType;
        this.startTimeMs = startTime;
        this.maxEndTime = endTime;
        this.h5Controller = h5Controller;
        this.userStatusManager = userStatusManager;
        this.videoPresenter = videoPresenter;

        // The plugin is built before the listener is registered, so a status update arriving
        // afterwards always finds countDownPlugin set when refreshCountDown runs.
        initCountDownPlugin(lessonId, classId, countDownDuration, countDownType,
                startTime, endTime, showText, container);
        userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47868, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only a liveStatus of 2 triggers a refresh, and finishLesson writes that same
                // value through updateLessonStatus(2).
                if (PangtingCountDownServiceImpl.this.userStatusManager != null && PangtingCountDownServiceImpl.this.userStatusManager.liveStatus == 2) {
                    PangtingCountDownServiceImpl.this.refreshCountDown();
                }
            }
        };
        // userStatusManager must be non-null here because it is dereferenced directly; onDestroy
        // removes this same listener instance.
        this.userStatusManager.addChangeListener(userStatusListener);

    }

    /**
     * Wraps the constructor arguments in SellCountDownParams and passes a SellCountDownHost whose
     * callbacks route back into this service; container is final so the anonymous host can return
     * it.
     */
    private void initCountDownPlugin(long lessonId, long classId, long countDownDuration, int countDownType, long startTime, long endTime, String showText, final ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(classId), new Long(countDownDuration), new Integer(countDownType), new Long(startTime), new Long(endTime), showText, container}, this, changeQuickRedirect, false, 47857, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, String.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        // The activity cast assumes the host's activity is a LiveBaseActivity, and the same
        // instance serves both the params and the isEnabled lookup.
        countDownPlugin = new SellCountDownPlugin(new SellCountDownParams(liveBaseActivity, lessonId, classId, countDownDuration, 1, countDownType, startTime, endTime, showText), new SellCountDownHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup getContainer() {
                return container;
            }

            @Override
            public boolean isEnabled() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47869, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Reads the current value of the room view model's enabledLiveData each time the
                // plugin asks, so later changes to that value take effect without rebuilding the
                // plugin.
                return LivingRoomViewModel.get(liveBaseActivity).enabledLiveData.getValue().booleanValue();
            }

            @Override
            public void onFinish() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47870, new Class[0], Void.TYPE).isSupported) {
                    PangtingCountDownServiceImpl.this.onCountDownFinish();
                }
            }

            @Override
            public SellCountDownTimer getTimer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47871, new Class[0], SellCountDownTimer.class);
                if (result.isSupported) {
                    return (SellCountDownTimer) result.result;
                }
                // Creates the timer on first request only, so computeRemaining is consulted once
                // and later calls return the same timer.
                if (PangtingCountDownServiceImpl.this.countDownTimer == null) {
                    PangtingCountDownServiceImpl.this.initCountDownTimer();
                }
                return PangtingCountDownServiceImpl.this.countDownTimer;
            }

            @Override
            public void onRejoin() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47872, new Class[0], Void.TYPE).isSupported) {
                    // Uses the component host's activity rather than the one captured for the
                    // params, and showRejoinDialog rejects it if null or finishing.
                    Activity activity = (Activity) PangtingCountDownServiceImpl.this.host.getActivity();
                    PangtingCountDownServiceImpl.this.showRejoinDialog(activity);
                }
            }
        });
    }

    /**
     * Does nothing unless the activity is live, because a dialog cannot be shown on a null or
     * finishing activity.
     */
    public void showRejoinDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 47858, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            ThemedDialog themedDialog = new ThemedDialog();
            themedDialog.createDialog(activity);
            // Only the title and confirm label are set; the two null texts leave the other slots
            // empty.
            themedDialog.setTexts("同学，请点击按钮重进直播间哦", (String) null, (String) null, "重进");
            themedDialog.setListener(new DialogClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47873, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The confirm button injects a locally built message, marked fake, into the
                    // video message path, so whatever handles that signal number runs as if the
                    // message had come from the server.
                    MediaMessage mediaMessage = new MediaMessage();
                    mediaMessage.isFake = true;
                    mediaMessage.sig_no = 31097;
                    mediaMessage.msg = "{\"randomDelay\": 1,\"toastTips\": \"数据加载中……\"}";
                    MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                }

                @Override
                public void onCancelClick() {
                }
            });
            // Touching outside does not dismiss the dialog, and cancel does nothing, so confirming
            // is the intended way out.
            themedDialog.setCanceledOnTouchOutside(false);
            themedDialog.show();
        }
    }

    /**
     * Shows the marketing page before tearing the lesson down; both calls use the fields saved in
     * the constructor.
     */
    private void onCountDownFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showMarketingPopup(classId, lessonId, h5Controller);
        finishLesson(userStatusManager, videoPresenter, host);
    }

    /**
     * Static so it can run without an instance; every argument except componentHost is
     * null-checked. Status is set first, then signal consumers are cleared, playback released, the
     * avatar reset and AI detection stopped.
     */
    public static void finishLesson(UserStatusManager userStatusManager, MvpVideoPlayerPresenter videoPresenter, ComponentHost componentHost) {
        if (PatchProxy.proxy(new Object[]{userStatusManager, videoPresenter, componentHost}, null, changeQuickRedirect, true, 47860, new Class[]{UserStatusManager.class, MvpVideoPlayerPresenter.class, ComponentHost.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userStatusManager != null) {
            userStatusManager.updateLessonStatus(2);
        }
        SignalMessageDispatcher.getInstance().clearConsumers();
        if (videoPresenter != null) {
            videoPresenter.release();
        }
        MathOwnerService mathOwnerService = (MathOwnerService) componentHost.getService(MathOwnerService.class);
        HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) componentHost.getService(HxGroupStudentsService.class);
        // Prefers the MathOwnerService avatar; only when that service is absent does it look up
        // the avatar for the current room id in HxGroupStudentsService, and with neither service
        // nothing is reset.
        BaseAvatarView baseAvatarView = mathOwnerService != null ? mathOwnerService.getAvatarView() : hxGroupStudentsService != null ? hxGroupStudentsService.findAvatarView(LiveContext.getInstance().getRoomId()): null;
        if (baseAvatarView != null) {
            baseAvatarView.reset();
        }
        // Fetched from the global ServiceLocator, not from componentHost, unlike the two services
        // above.
        AiDetectComponentService aiDetectComponentService = (AiDetectComponentService) ServiceLocator.getInstance().getService(AiDetectComponentService.class);
        if (aiDetectComponentService != null) {
            aiDetectComponentService.stop();
        }
    }

    public static void showMarketingPopup(long classId, long lessonId, H5PluginController h5Controller) {
        if (PatchProxy.proxy(new Object[]{new Long(classId), new Long(lessonId), h5Controller}, null, changeQuickRedirect, true, 47861, new Class[]{Long.TYPE, Long.TYPE, H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        // The switch config yields a URL only when the response exists, has code 1 and carries
        // data; any other case leaves str empty.
        ResponseWrapper obtainData = ClassSwitchHelper.get(classId, lessonId, SwitchKey.MARKETINGPOPUPSWITCH, new TypeToken<MarketPopopConfig>() {
        }.getType());
        String str = (obtainData == null || obtainData.code != 1 || obtainData.data == null) ? "" : ((MarketPopopConfig) obtainData.data).url;
        // With a null controller the method does nothing at all, not even the log line.
        if (h5Controller != null) {
            H5PluginConfig topShowWebInfo = h5Controller.getTopShowWebInfo();
            // Skips an empty URL and a page already on top with the same URL, so repeated calls
            // such as finish followed by refresh do not reopen it.
            if (StringUtils.isEmpty(str) || (topShowWebInfo != null && TextUtils.equals(topShowWebInfo.url, str))) {
                SellCountDownPlugin.logger.e("onCountEnd", "已经在展示了或地址为空，showUrl: " + str);
                return;
            }
            // Hides every open H5 page before opening the marketing page at the top level.
            h5Controller.hideAll();
            h5Controller.optPlugin(new H5DataBuilder().opType(1).url(str).showArea(false, true).showLevelTop().build());
        }
    }

    @Override
    public boolean isCountingDown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47862, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        SellCountDownPlugin sellCountDownPlugin = this.countDownPlugin;
        // False when no plugin exists, otherwise whatever the plugin reports.
        return (sellCountDownPlugin == null || !sellCountDownPlugin.isCountingDown()) ? false : true;
    }

    /**
     * Called from the status listener: resets the plugin, then shows the popup, which is skipped
     * if the same URL is already on top.
     */
    public void refreshCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SellCountDownPlugin sellCountDownPlugin = this.countDownPlugin;
        if (sellCountDownPlugin != null) {
            sellCountDownPlugin.reset();
        }
        showMarketingPopup(this.classId, this.lessonId, this.h5Controller);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 47864, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unregisters after the parent's teardown so the manager stops calling into this destroyed
        // service.
        super.onDestroy(lifecycleOwner);
        UserStatusManager userStatusManager2 = this.userStatusManager;
        if (userStatusManager2 != null) {
            userStatusManager2.removeChangeListener(this.userStatusListener);
        }
    }

    private void initCountDownTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Second null check guards direct calls; getTimer already checks before calling.
        if (this.countDownTimer == null) {
            long serverTime = SellCountDownTimer.computeRemaining(this.classId, this.lessonId);
            long countMaxTime = this.maxEndTime;
            int maxCount = 0;

            // Extend the end time when the computed value exceeds it and keep the overflow
            if (serverTime > countMaxTime) {
                // Example: computeRemaining gives 1500 while maxEndTime is 1200, so maxCount
                // becomes 300 and maxEndTime becomes 1500; when the computed value is not larger,
                // maxCount stays 0 and maxEndTime is unchanged.
                maxCount = (int) (serverTime - countMaxTime);
                this.maxEndTime = serverTime;
            }
            // Constructor argument order differs from the plugin params: lessonId comes before
            // classId here.
            this.countDownTimer = new SellCountDownTimer(this.lessonId, this.classId, this.countDownDuration, this.countDownType, this.startTimeMs, this.maxEndTime, maxCount, new SellCountDownTimer.Condition() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean check() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47874, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    } else if (PangtingCountDownServiceImpl.this.userStatusManager == null || PangtingCountDownServiceImpl.this.userStatusManager.liveStatus == 2) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }
    }
}
