/*
 * Video mic component service for the math room. The constructor forwards everything to
 * AbsVideoInteractComponentServiceImpl, and the avatar lookup it supplies resolves only the local
 * user. Any other uid yields null, and the local user's view comes from the MathOwnerService found
 * through ServiceLocator.
 */
package com.dradenor.yike.mvp.hx.lianmai.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AbsVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class MathVideoInteract2ComponentServiceImpl extends AbsVideoInteractComponentServiceImpl {

    public MathVideoInteract2ComponentServiceImpl(ComponentHost host,
                                                  MvpVideoPlayerPresenter playerPresenter,
                                                  ViewGroup bottomVideoContainer,
                                                  UserStatusManager userStatusManager,
                                                  long activityID,
                                                  long liveID) {
        super(host, playerPresenter, bottomVideoContainer, userStatusManager, activityID, liveID);
    }

    @Override
    public AvatarViewProvider createAvatarManager() {
        return new AvatarViewProvider() {
            @Override
            public <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long studentUid) {
                // Compared against the requested uid. For example, own uid 1001 with studentUid
                // 2002 logs both values and returns null, while studentUid 1001 goes on to the
                // service lookup.
                long userUid = LiveContext.getInstance().getUid();
                VideoMicListener.LOG.e("MathVideoInteract2ComponentServiceImpl", "小数视频连麦二期 getUserAvatarView studentUid=" + studentUid + " selfStreamId=" + userUid);
                if (userUid != studentUid) { //只返回自己的
                    return null;
                }

                // Fetched on each call; with no MathOwnerService registered, the result is null
                // even for the local user.
                MathOwnerService service = ServiceLocator.getInstance().getService(MathOwnerService.class);
                if(service != null) {
                    // Unchecked cast to the caller's type parameter, so a mismatched type fails at
                    // the caller's assignment.
                    return (AvatarView) service.getAvatarView();
                }
                return null;
            }
        };
    }
}
