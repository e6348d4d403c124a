/*
 * Builds the user's own AI avatar view once, in the constructor, and adds it to the given
 * container. It then ties the avatar's preview to the host lifecycle. onStop always stops the
 * preview and records that it did. onResume restarts the preview only if that record is set, and
 * then clears it.
 */
package com.dradenor.yike.mvp.plugin.own;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * 自己的AI形象服务
 */
public final class AiMyAvatarServiceImpl extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预览是否在stop被停掉，resume回来恢复
     */
    private boolean previewPausedOnStop;

    /**
     * 自己的形象view
     */
    private AiMyVideoAvatarView avatarView;

    public AiMyAvatarServiceImpl(ComponentHost controllerProvider
            , MvpVideoPlayerPresenter videoPlayerPresenter
            , ViewGroup container
            , long showId
            , long subjectId
            , long resType
            , String uploadToken
            , int stageId) {
        super(controllerProvider);
        // These Kotlin checks throw if an argument is null; they run after the super call, so the
        // parent has already received the host.
        Intrinsics.checkNotNullParameter(controllerProvider, "controllerProvider");
        Intrinsics.checkNotNullParameter(videoPlayerPresenter, "videoPlayerPresenter");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(uploadToken, "uploadToken");


        // 自己的形象View
        Context context = controllerProvider.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "controllerProvider.context");


        // 自己的形象添加到最上面
        AiMyVideoAvatarView myAvatarView = new AiMyVideoAvatarView(context
                , videoPlayerPresenter, showId, subjectId, resType, uploadToken, stageId);
        avatarView = myAvatarView;
        // Added as the container's last child, so it is drawn above the views already there.
        container.addView(myAvatarView);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45504,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // Skips the resume call on the first onResume after construction, when no stop has paused
        // the preview.
        if (previewPausedOnStop) {
            if (avatarView != null) {
                avatarView.dealLifeResumePreview();
            }
        }
        // Cleared so that a later onResume with no stop in between does not resume the preview
        // again.
        previewPausedOnStop = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45505,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // Set even when avatarView is null, so the flag reflects only that a stop happened.
        previewPausedOnStop = true;
        if (avatarView != null) {
            avatarView.dealLifeStopPreview();
        }
    }
}
