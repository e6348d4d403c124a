/*
 * Keeps the tutor's online flag in step with an AssistBannerView placed in the given container.
 * The constructor creates the banner, then seeds the flag and the banner's teacher name from the
 * room's student info. Afterwards setAssistOnline, called by AssistOnlineComponentServiceImpl,
 * updates the flag and the banner's online visibility together. isAssistOnline reports the last
 * value set.
 */
package com.dradenor.yike.mvp.plugin.assist;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.assist.view.AssistBannerView;

public final class AssistOnlinePlugin extends PluginPresenterV2<Activity> {

    public static final Companion Companion = new Companion(null);

    private final ViewGroup container;

    private AssistBannerView assistView;

    private final ClassRoomData.ClassInfoProvider roomData;
    /**
     * Stays false until bindStudentInfo or setAssistOnline sets it, and remains false when
     * roomData is null.
     */
    private boolean assistOnline;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public AssistOnlinePlugin(ViewGroup viewGroup, ClassRoomData.ClassInfoProvider classInfoProvider) {
        // The container's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        super((Activity) viewGroup.getContext());
        this.container = viewGroup;
        this.roomData = classInfoProvider;
        // initView must run first because bindStudentInfo writes into assistView. If the view were
        // still null, its null checks would silently skip the name and visibility updates.
        initView();
        bindStudentInfo();
    }

    private final void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.assistView = new AssistBannerView(this.container);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 43760, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
    }

    public final void setAssistOnline(boolean online) {
        if (PatchProxy.proxy(new Object[]{new Byte(online ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43761, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored even when no banner exists, so isAssistOnline still reports the
        // latest value.
        this.assistOnline = online;
        AssistBannerView assistBannerView = this.assistView;
        if (assistBannerView != null) {
            assistBannerView.setOnlineVisible(online);
        }
    }

    public final boolean isAssistOnline() {
        return this.assistOnline;
    }

    private final void bindStudentInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no room data nothing is set: the flag keeps its default false and setTeacherName is
        // never called.
        if (this.roomData != null) {
            Logger logger = AssistLogger.INSTANCE.getLogger();
            StringBuilder sb = new StringBuilder();
            sb.append("设置在线状态");
            TeachingInitroom.StudentInfo studentInfo = this.roomData.studentInfo;
            AssistantInfo assistantInfo = studentInfo == null ? null : studentInfo.assistantInfo;
            sb.append((Object) (assistantInfo == null ? null : assistantInfo.assistantOnlineStatus));
            logger.e("AssistOnlinePlugin", sb.toString());
            TeachingInitroom.StudentInfo studentInfo2 = this.roomData.studentInfo;
            // The tutor counts as online only when assistantOnlineStatus equals 1. A missing
            // studentInfo or assistantInfo, or any other status, counts as offline. For example,
            // status 0 leads to setAssistOnline(false).
            boolean online = false;
            if (studentInfo2 != null) {
                AssistantInfo assistantInfo2 = studentInfo2.assistantInfo;
                if (assistantInfo2 != null && assistantInfo2.assistantOnlineStatus == 1) {
                    online = true;
                }
            }
            setAssistOnline(online);
            TeachingInitroom.StudentInfo studentInfo3 = this.roomData.studentInfo;
            AssistantInfo assistantInfo3 = studentInfo3 == null ? null : studentInfo3.assistantInfo;
            // A non-empty assistantName is shown on the banner. A null or empty name falls back to
            // the fixed label in the else branch.
            if (!TextUtils.isEmpty(assistantInfo3 == null ? null : assistantInfo3.assistantName)) {
                AssistBannerView assistBannerView = this.assistView;
                if (assistBannerView != null) {
                    TeachingInitroom.StudentInfo studentInfo4 = this.roomData.studentInfo;
                    Object assistantName = (studentInfo4 == null || (assistantInfo = studentInfo4.assistantInfo) == null) ? null : assistantInfo.assistantName;
                    if (assistantName == null) {
                        assistantName = "";
                    }
                    assistBannerView.setTeacherName((String) assistantName);
                }
            } else {
                AssistBannerView assistBannerView2 = this.assistView;
                if (assistBannerView2 != null) {
                    assistBannerView2.setTeacherName("辅导老师");
                }
            }
        }
    }
}
