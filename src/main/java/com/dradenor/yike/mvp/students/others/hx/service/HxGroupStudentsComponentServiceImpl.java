/*
 * Supplies the concrete avatar setup for the group-student service. The base class does all lookup
 * and teardown, and this class provides DefaultStudentViewFactory and an empty stream-update
 * handler. The factory reports RTC meeting playback and a view type of 6, which the base class
 * exposes as the avatar count, and it builds HxLiveUserAvatarView instances. inflateAvatarView
 * adds one rounded, equally weighted slot to a row per call, while createAvatarView returns a
 * transparent fixed-width spacer.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * Only createViewFactory and onStreamUpdate are defined here. createViewFactory is invoked from
 * the base constructor before this class's constructor body runs.
 */
@ComponentAlias(name = "小英小组")
public class HxGroupStudentsComponentServiceImpl extends AbsHxGroupStudentsComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HxGroupStudentsComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager userStatusManager, long roomId, long groupId) {
        super(host, presenter, container, userStatusManager, roomId, groupId);
    }

    /**
     * Does nothing, so a stream id change triggers no update in this service.
     */
    @Override
    public void onStreamUpdate(String newStreamId) {

    }

    @Override
    public AvatarViewFactory createViewFactory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50332, new Class[]{Context.class}, AvatarViewFactory.class);
        return proxy.isSupported ? (AvatarViewFactory) proxy.result : new DefaultStudentViewFactory();
    }

    /**
     * Holds no state, so one instance can serve both the plugin and getAvatarCount.
     */
    public static class DefaultStudentViewFactory implements AvatarViewFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory
        public PlayerMode getVideoPlayer() {
            return PlayerMode.RTC_MEETING;
        }

        /**
         * The base service also returns this value from getAvatarCount, so six avatars are
         * reported.
         */
        @Override // com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory
        public int getViewType() {
            return 6;
        }

        @Override // com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory
        public <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50333, new Class[]{Context.class}, BaseVideoAvatarView.class);
            return proxy.isSupported ? (AvatarView) proxy.result : (AvatarView) new HxLiveUserAvatarView(context);
        }

        @Override // com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory
        public View inflateAvatarView(ViewGroup group, int clsIndex) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{group, new Integer(clsIndex)}, this, changeQuickRedirect, false, 50334, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            // Width 0 with weight 1 and height MATCH_PARENT makes the slots split the row
            // evenly, e.g. six slots each take one sixth of its width. Gravity 17 centres the
            // slot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = 0;
            layoutParams.weight = 1.0f;
            layoutParams.gravity = 17;
            // Inflated without a parent, so the root's XML layout params are dropped, and the
            // weighted params above decide the slot size when it is added to group.
            FrameLayout layout = (FrameLayout) LayoutInflater.from(group.getContext()).inflate(2131558877, (ViewGroup) null);
            RCRelativeLayout rcContainer = (RCRelativeLayout) layout.findViewById(R.id.rc_container);
            // Rounds the inner container's corners by 8dp, converted to pixels for the current
            // screen density.
            rcContainer.setRadius(DensityUtil.dp2px(8.0f));
            group.addView(layout, layoutParams);
            return layout;
        }

        @Override // com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory
        public View createAvatarView(Context context, int clsIndex) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(clsIndex)}, this, changeQuickRedirect, false, 50335, new Class[]{Context.class, Integer.TYPE}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            // Builds a spacer: a transparent TextView whose width comes from a dimension resource
            // and whose height fills the row. clsIndex has no effect.
            int width = ScreenUtil.getDimenPixels(2131165911);
            TextView textView = new TextView(context);
            textView.setBackgroundColor(0);
            textView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            return textView;
        }
    }
}
