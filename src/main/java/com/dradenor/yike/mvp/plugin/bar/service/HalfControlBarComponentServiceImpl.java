/*
 * A deprecated control bar service whose bar shows none of the room-dependent parts. Its service
 * returns false from isVisible, isMixRoomVisible and isSpeakerAllowed, so ControlBarService
 * defaults built on them, such as isMarkVisible and isTeacherSpeakVisible, are false too.
 */
package com.dradenor.yike.mvp.plugin.bar.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;

@Deprecated
public class HalfControlBarComponentServiceImpl extends AbsControlBarComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only subclasses or this package can create it; the superclass gets null host, presenter,
     * root and user manager, room and lesson ids 0, and no playback.
     */
    protected HalfControlBarComponentServiceImpl() {
        super(null, null, null, null, 0, 0, false);
    }

    @Override
    public ControlBarService createBarComponent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 44074,
                new Class[]{Context.class}, ControlBarService.class);
        if (result.isSupported) {
            return (ControlBarService) result.result;
        }
        return new ControlBarService() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BarBottomHelper createBarView(LiveControlBar controlBar) {
                return null;
            }

            @Override
            public boolean isVisible() {
                return false;
            }

            @Override
            public boolean isMixRoomVisible() {
                return false;
            }

            @Override
            public boolean isSpeakerAllowed() {
                return false;
            }
        };
    }
}
