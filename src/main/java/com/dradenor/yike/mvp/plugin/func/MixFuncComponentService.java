/*
 * Picks and registers the function-area components of a mixed live room while the service is being
 * built, based on the room's student template config. The constructor looks up the init-room cache
 * by room and plan id and reduces the config's funcDomainType to one branch. That branch registers
 * either a chat component, with or without a separate hands-up component, or a take-photo
 * component. All of this work happens in the constructor. The service keeps its arguments as
 * fields and declares no other methods.
 */
package com.dradenor.yike.mvp.plugin.func;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.imc.handsup.IMCHandsUpComponentService;
import com.dradenor.yike.mvp.mix.service.func.MixComponentService;
import com.dradenor.yike.mvp.plugin.chat.MixChatComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.func.photo.MixTakePhotoComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;

public final class MixFuncComponentService extends AbsComponentService implements MixComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewGroup pptContainer;
    private final IntelligentConcernToastView toastView;
    private final long roomId;
    private final long planId;
    private UserStatusManager userStatusManager;
    private final MvpData mvpData;
    public static final Companion Companion = new Companion(null);

    /**
     * pptContainer, btnContainer and mvpData must be non-null, or the Intrinsics checks throw
     * before any field is set or any component is registered. toastView and userStatusManager may
     * be null and are passed on as given.
     */
    public MixFuncComponentService(ComponentHost componentHost,
                                ViewGroup pptContainer, ViewGroup btnContainer, IntelligentConcernToastView toastView, UserStatusManager userStatusManager,
                                long roomId, long planId, MvpData mvpData) {
        super(componentHost);
        Intrinsics.checkNotNullParameter(pptContainer, "pptContainer");
        Intrinsics.checkNotNullParameter(btnContainer, "chatBtnContainer");
        Intrinsics.checkNotNullParameter(mvpData, "mvpData");
        this.pptContainer = pptContainer;
        this.toastView = toastView;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.planId = planId;
        this.mvpData = mvpData;
        // The result of getValue_2 is used without a null check, and only studentTplConf itself is
        // allowed to be null.
        TeachingInitroom.StudentTplConf confData = InitRoomCache.getInstance().getValue_2(roomId, planId).studentTplConf;
        // 未配置或为 0 时按 1 处理
        int funcDomainType = (confData != null)? confData.funcDomainType : 1;
        if(funcDomainType == 0) {
            funcDomainType = 1;
        }

        // Types 1 and 2 share the chat component and differ only in the hands-up flag: type 1
        // gives enableHandsUp false and type 2 gives true. Type 3 registers the take-photo
        // component instead, and any other value, for example 4, registers nothing.
        if(funcDomainType == 1 || funcDomainType == 2) {
            boolean enableHandsUp = funcDomainType == 2;
            // The chat component gets the button container, the PPT container, the toast view and
            // the status manager, and its third argument is passed as null.
            MixChatComponentServiceImpl chatService = new MixChatComponentServiceImpl(componentHost,btnContainer, null, this.userStatusManager, pptContainer, toastView, roomId, planId, enableHandsUp);
            chatService.register();

            // 类型为 2 时额外注册举手组件
            if(enableHandsUp){
                // This component is keyed by mvpData.liveRoomId rather than the constructor's
                // roomId. It is registered through the global ServiceLocator instead of
                // componentHost.
                new IMCHandsUpComponentService(ServiceLocator.getInstance(), mvpData.liveRoomId, planId).register();
            }
        } else if(funcDomainType == 3){
            // The take-photo component needs only the button container, because it builds its
            // input bar in its own constructor.
            MixTakePhotoComponentServiceImpl takePhotoService = new MixTakePhotoComponentServiceImpl(componentHost, btnContainer);
            takePhotoService.register();
        }
    }

    /**
     * An empty holder whose marker overload only forwards to the private constructor, so the
     * static Companion field can be created.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
