/*
 * Shows the tutor's avatar with an online or offline look in the live room and turns a tap on it
 * into either a private-chat request or a toast. The constructor builds a TutorAvatarPluginView,
 * fills it with the assistant info from the class data, adds it to the container and schedules a
 * shown event one second later. Status updates arrive through applyState, which drives setOnline
 * and then setAvatarStatus. isOnline reads back from the view, so the view status is where the
 * online flag lives. After onDestroy the view reference is null, so the setters do nothing and
 * isOnline returns false.
 */
package com.dradenor.yike.mvp.plugin.tutor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.tutor.chat.TutorChatCallback;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;
import com.dradenor.yike.mvp.tracking.DotEvents;
import com.dradenor.yike.mvp.view.TutorAvatarView;

public final class TutorAvatarPlugin extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    /**
     * One logger shared by every instance of the plugin.
     */
    private static final Logger logger = new Logger("TutorAvatarPlugin", true);
    private TutorAvatarView avatarView;
    private ViewGroup container;
    private final ClassRoomData.ClassInfoProvider initRoomData;
    /**
     * 1 selects the first avatar layout; any other value selects the v2 layout in
     * TutorAvatarPluginView.
     */
    private final int themeType;

    /**
     * Lets TutorAvatarPluginView read the private theme value; it derives both its layout and its
     * theme type from it.
     */
    public static final int getThemeType(TutorAvatarPlugin plugin) {
        return plugin.themeType;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     * initView runs last because the view built there reads themeType.
     */
    public TutorAvatarPlugin(Context context, ViewGroup container, ClassRoomData.ClassInfoProvider initRoomData, int themeType) {
        super((Activity) context);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(initRoomData, "initRoomData");
        this.container = container;
        this.initRoomData = initRoomData;
        this.themeType = themeType;
        initView();
    }

    private final void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        // Passing this plugin lets the view query the theme while it is being constructed.
        TutorAvatarPluginView view = new TutorAvatarPluginView(this, activity);
        this.avatarView = view;
        if (view != null) {
            // Requires studentInfo and its assistantInfo to be present in the class data.
            view.setTutorInfo(this.initRoomData.studentInfo.assistantInfo);
        }
        TutorAvatarView tutorAvatarView = this.avatarView;
        if (tutorAvatarView != null) {
            tutorAvatarView.setOnChatListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    TutorAvatarPlugin.onChatClick(TutorAvatarPlugin.this, view);
                }
            });
        }
        // The view is attached at once, so it is visible before any status signal has been
        // applied.
        this.container.addView(this.avatarView);
        // The shown event fires one second after attachment and reports the online state at that
        // moment; if onDestroy has already run, isOnline gives false and is_no is "0".
        this.container.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                TutorAvatarPlugin.trackChatButtonShown(TutorAvatarPlugin.this);
            }
        }, 1000L);
    }

    /**
     * Records the click with the current online flag as "1" or "0" plus the assistant id, then
     * branches. When online, it asks the registered TutorChatCallback to allow talking. When
     * offline, it shows one of two toasts, chosen by whether the assistant has a short name.
     */
    private static final void onChatClick(TutorAvatarPlugin plugin, View view) {
        if (PatchProxy.proxy(new Object[]{plugin, view}, null, changeQuickRedirect, true, 48294, new Class[]{TutorAvatarPlugin.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(plugin, "this$0");
        EventTracker2.track(DotEvents.INSTANCE.getClickPrivateChatButton(), "is_no", plugin.isOnline() ? "1" : "0", "assist_uid", String.valueOf(plugin.initRoomData.studentInfo.assistantInfo.assistantId));
        Logger logger2 = logger;
        logger2.e("onChatClick", "在线状态：" + (plugin.avatarView == null ? null : Boolean.valueOf(plugin.avatarView.isOnline())));
        if (plugin.isOnline()) {
            // The callback is looked up on each tap; when no such service is registered, the tap
            // only logs and tracks.
            TutorChatCallback chatCallback = (TutorChatCallback) ComponentServices.ServiceLocator.getInstance().getService(TutorChatCallback.class);
            if (chatCallback == null) {
                return;
            }
            chatCallback.onCanTalkChanged(true);
        } else if (TextUtils.isEmpty(plugin.initRoomData.studentInfo.assistantInfo.assistantShortName)) {
            ToastUtil.show("暂未分配辅导老师");
        } else {
            Activity activity = plugin.activity;
            // The resource string is used only when the tutor has a name but is offline.
            ToastUtil.show(activity == null ? null : activity.getString(R.string.sorry_teacher_doing));
        }
    }

    /**
     * Unlike the click handler, this tolerates missing student or assistant info. With either one
     * absent, String.valueOf receives a null Long and assist_uid becomes the text "null".
     */
    private static final void trackChatButtonShown(TutorAvatarPlugin plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 48295, new Class[]{TutorAvatarPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(plugin, "this$0");
        LiveEvent showPrivateChatButton = DotEvents.INSTANCE.getShowPrivateChatButton();
        String[] strArr = new String[4];
        strArr[0] = "is_no";
        strArr[1] = plugin.isOnline() ? "1" : "0";
        strArr[2] = "assist_uid";
        TeachingInitroom.StudentInfo studentInfo = plugin.initRoomData.studentInfo;
        AssistantInfo assistantInfo;
        Long assistantId;
        if (studentInfo != null && (assistantInfo = studentInfo.assistantInfo) != null) {
            assistantId = assistantInfo.assistantId;
        } else {
            assistantId = null;
        }
        strArr[3] = String.valueOf(assistantId);
        EventTracker2.track(showPrivateChatButton, strArr);
    }

    /**
     * Receives decoded status signals, and null data is ignored. The online flag is always
     * applied, but the name only when it is non-empty, so an empty name leaves the previous one on
     * screen.
     */
    public void applyState(TutorStateInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 48289, new Class[]{TutorStateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            boolean isOnline = data.isOnline();
            logger.e("changeState", "是否在线：" + isOnline);
            setOnline(isOnline);
            if (!TextUtils.isEmpty(data.getAssistantName())) {
                TutorAvatarView tutorAvatarView = this.avatarView;
                if (tutorAvatarView != null) {
                    String assistantName = data.getAssistantName();
                    if (assistantName == null) {
                        assistantName = "";
                    }
                    tutorAvatarView.setTutorName(assistantName);
                }
            }
        }
    }

    public final void setOnline(boolean isOnline) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48290, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true maps to ONLINE_VIEW and false to OFFLINE_VIEW; the plugin keeps no separate copy of
        // this flag.
        setAvatarStatus(isOnline ? TutorAvatarView.AvatarStatus.ONLINE_VIEW : TutorAvatarView.AvatarStatus.OFFLINE_VIEW);
    }

    public final boolean isOnline() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48291, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        TutorAvatarView tutorAvatarView = this.avatarView;
        // Once the view is gone, the answer is false rather than the last known state.
        if (tutorAvatarView == null) {
            return false;
        }
        return tutorAvatarView.isOnline();
    }

    public final void setAvatarStatus(TutorAvatarView.AvatarStatus newType) {
        if (PatchProxy.proxy(new Object[]{newType}, this, changeQuickRedirect, false, 48292, new Class[]{TutorAvatarView.AvatarStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(newType, "newType");
        // Does nothing once onDestroy has cleared the view reference.
        TutorAvatarView tutorAvatarView = this.avatarView;
        if (tutorAvatarView != null) {
            tutorAvatarView.changeStatus(newType);
        }
    }

    @Override // com.baidu.homework.livecommon.base.PluginPresenterV2
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48293, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(owner, "owner");
        super.onDestroy(owner);
        // Clearing the reference after the base teardown makes every later state call a no-op and
        // makes isOnline false.
        this.avatarView = null;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
