/*
 * Handles clicks on the chat button bar and on the teacher-only toggle. The constructor builds a
 * HotWordView over the container, with this plugin as its click listener, then reads the cached
 * room signal and turns teacher-only on if the room already has it on. Clicks are routed by view
 * id: the toggle passes its state to the delegate, while the hot and send buttons reach the
 * delegate only when checkBtnEnable allows. onDestroy detaches the listener and drops the view
 * references.
 */
package com.dradenor.yike.mvp.plugin.chat2.func;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.chat2.MixChatLog;
import com.dradenor.yike.mvp.plugin.chat2.func.handler.HandlerHolder;
import com.dradenor.yike.mvp.plugin.chat2.func.handler.HotWordView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

public final class MixChat2BtnPlugin extends PluginPresenterV2<Activity> implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();
    /**
     * Strategy that decides whether the buttons are usable and shows the hot-word and send views;
     * it is also told of each teacher-only change.
     */
    private final ChatBtnDelegate request;
    private final ViewGroup container;
    private final ViewGroup group;
    private final MixChatInputData inputData;
    private final ChatBtnIdProvider diffConfigure;

    /**
     * Set in the constructor and nulled in onDestroy, so every use checks for null first.
     */
    private HotWordView hotChatDelegate;

    private HandlerHolder hotChatPresenter;


    public MixChat2BtnPlugin(ViewGroup container, ViewGroup group,
                             MixChatInputData inputData,
                             ChatBtnDelegate request,
                             ChatBtnIdProvider diffConfigure) {
        super((Activity) inputData.activity);
        this.container = container;
        this.group = group;
        this.inputData = inputData;
        this.request = request;
        this.diffConfigure = diffConfigure;
        // Must run last, because it reads container, diffConfigure and inputData.
        this.initOnlyTeacher();
    }



    private final void initOnlyTeacher() {
        // When a hot patch handles this call, the patched code runs and the body is skipped; every
        // method here opens with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created before the signal check because applyOnlyTeacher acts only on a non-null
        // hotChatDelegate.
        hotChatDelegate =
                new HotWordView(container, diffConfigure, (View.OnClickListener) this);
        // Any exception while reading the cached signal is swallowed, so the view keeps the state
        // it was created with.
        try {
            Signalrestore.FeatureStatus.ChatOnlySeeTeacher chatOnlySeeTeacher =
                    ((Signalrestore) SignalCache.getInstance().getValue(inputData.getCourseId(), inputData.getLessonId())).featureStatus.chatOnlySeeTeacher;
            MixChatLog.logger.e("MixChat2BtnPlugin", "主讲配置只看老师开关：" + chatOnlySeeTeacher);
            // 主讲已开启只看老师时，默认打开
            boolean z = chatOnlySeeTeacher != null && chatOnlySeeTeacher.switchVal == 1 && chatOnlySeeTeacher.status == 1;
            if (z) {
                applyOnlyTeacher(z);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44239, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The toggle is tested before checkBtnEnable, so it still works while the buttons are
        // disabled. Its state is read from HotWordView after the click, or taken as false once the
        // view is gone, and that one value drives the toast, the tracked "1" or "0" and the
        // delegate.
        if (view.getId() == R.id.iv_chat_teacher_online) {
            HotWordView hotWordView = this.hotChatDelegate;
            boolean onlyTeacherCommentOn = hotWordView != null ? hotWordView.getOnlyTeacherCommentOn() : false;
            ToastUtil.showToast((CharSequence) ("已" + (onlyTeacherCommentOn ? "开启" : "关闭") + "只看老师评论"));
            EventTracker2.track(LiveStatEvents.TEACHER_ONLY_FEATURE,
                    new String[]{"onlyTeacher", onlyTeacherCommentOn ? "1" : "0"});
            this.request.onlyTeacher(onlyTeacherCommentOn);
        } else if (!this.request.checkBtnEnable()) {
            MixChatLog.logger.e("MixChat2BtnPlugin", "在倒计时，不进行后续热词/弹输入框操作");
        } else if (view.getId() == this.diffConfigure.getHotBtnId()) {
            this.request.showHotChatView(true, view);
        } else if (view.getId() == this.diffConfigure.getSendBtnId()) {
            this.request.showHotChatView(false, view);
            this.request.showSendView(this.container);
        }
    }

    public final void setOnlyTeacher(final boolean onlyTeacher) {
        // The boolean goes to the patch check boxed as a Byte of 1 or 0, with Boolean.TYPE as its
        // declared type.
        if (PatchProxy.proxy(new Object[]{new Byte(onlyTeacher ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44240, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HotWordView hotWordView = this.hotChatDelegate;
        if (hotWordView != null) {
            hotWordView.applyMuteState(onlyTeacher);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 44242, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        HotWordView hotWordView = this.hotChatDelegate;
        if (hotWordView != null) {
            hotWordView.clearClickListener();
        }
        HandlerHolder handlerHolder = this.hotChatPresenter;
        if (handlerHolder != null) {
            handlerHolder.clear();
        }
        // With both fields null, later setOnlyTeacher and applyOnlyTeacher calls do nothing.
        this.hotChatPresenter = null;
        this.hotChatDelegate = null;
    }

    /**
     * Sets the teacher-online state, while setOnlyTeacher sets the mute state. The constructor
     * calls this with true when the room signal has teacher-only on.
     */
    public final void applyOnlyTeacher(final boolean onlyTeacher) {
        if (PatchProxy.proxy(new Object[]{new Byte(onlyTeacher ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44243, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HotWordView hotWordView = this.hotChatDelegate;
        if (hotWordView != null) {
            hotWordView.setTeacherOnline(onlyTeacher);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
