/*
 * Video mic component service for the Hx group room. It passes its constructor arguments unchanged
 * to AbsVideoInteractComponentServiceImpl and supplies only the avatar lookup, which resolves any
 * id through the HxGroupStudentsService registered with ServiceLocator.
 */
package com.dradenor.yike.mvp.hx.lianmai.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AbsVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class HxVideoInteract2ComponentServiceImpl extends AbsVideoInteractComponentServiceImpl {

    public HxVideoInteract2ComponentServiceImpl(ComponentHost host,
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
            public <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long streamId) {
                // The service is fetched from ServiceLocator on each call, so a call made while
                // none is registered returns null.
                HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                if(service != null) {
                    // The cast is unchecked. If findAvatarView returns a view that is not the
                    // caller's AvatarView type, the ClassCastException surfaces where the caller
                    // assigns the result.
                    return (AvatarView) service.findAvatarView(streamId);
                }
                return null;
            }
        };
    }
}
