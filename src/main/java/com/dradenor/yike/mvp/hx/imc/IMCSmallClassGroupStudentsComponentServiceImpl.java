/*
 * Builds the student video strip for a small class by handing the base class a StudentViewFactory.
 * For each student, the factory inflates a tile with rounded corners, adds it to a horizontal
 * container with equal weight, and returns it. It also creates transparent spacers of fixed width,
 * builds HxLiveUserAvatarView avatars, and reports view type 6 and the RTC meeting player mode.
 * Methods guarded by PatchProxy return the proxy's result instead of running their body when
 * isSupported is set.
 */
package com.dradenor.yike.mvp.hx.imc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.service.AbsHxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * Description : Imc 小班课群学生组件
 */
public class IMCSmallClassGroupStudentsComponentServiceImpl extends AbsHxGroupStudentsComponentServiceImpl {
    /**
     * Hook passed to the PatchProxy.proxy call in createViewFactory.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMCSmallClassGroupStudentsComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup studentsContainer, UserStatusManager userStatusManager, long lessonId, long classId) {
        super(componentHost, videoPlayerPresenter, studentsContainer, userStatusManager, lessonId, classId);
    }

    /**
     * Stream status strings are dropped here, so this class does nothing when a stream changes.
     */
    @Override
    public void onStreamUpdate(String status) {
    }

    /**
     * Returns a new StudentViewFactory on each call unless the patch hook supplies one.
     */
    @Override
    public AvatarViewFactory createViewFactory(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40315, new Class[]{Context.class}, AvatarViewFactory.class);
        if (result.isSupported) {
            return (AvatarViewFactory) result.result;
        }
        return new StudentViewFactory();
    }

    /**
     * With the constructor private, only the enclosing class can create instances, which it does
     * through createViewFactory.
     */
    public static class StudentViewFactory implements AvatarViewFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        //静态内部类需要私有化
        private StudentViewFactory() {
        }

        @Override
        public View inflateAvatarView(ViewGroup container, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, 40317, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // A width of 0 with weight 1 makes the tiles split the LinearLayout's leftover width
            // evenly. For example, 900px with two 30px spacers and three tiles gives each tile
            // (900-60)/3 = 280px; weight and gravity apply only if the container is a
            // LinearLayout.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = 0;
            ((LinearLayout.LayoutParams) layoutParams).weight = 1;
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            // Inflating with a null parent drops the layout root's own params, so the params built
            // above apply when the view is added. The layout root must be a FrameLayout or the
            // cast throws.
            FrameLayout rootView = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.live_room_small_class_user, null);
            RCRelativeLayout videoContainer = rootView.findViewById(R.id.live_student_video_container);
            // Rounds the video container's corners to 8dp, converted to pixels for the current
            // density.
            videoContainer.setRadius(DensityUtil.dp2px(8.0f));
            // The tile is added to the container here and also returned, so callers must not add
            // it again.
            container.addView(rootView, layoutParams);
            return rootView;
        }

        @Override
        public <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40316, new Class[]{Context.class}, BaseVideoAvatarView.class);
            if (result.isSupported) {
                return (AvatarView) result.result;
            }
            return (AvatarView) new HxLiveUserAvatarView(context);
        }

        @Override
        public View createAvatarView(Context context, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(viewType)}, this, changeQuickRedirect, false, 40318, new Class[]{Context.class, Integer.TYPE}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // The gap width comes from a dimension resource; the spacer fills the full height and
            // draws nothing.
            int stubWidth = ScreenUtil.getDimenPixels(R.dimen.livm_smallclz_gap_width);
            View occupyView = new TextView(context);
            occupyView.setBackgroundColor(Color.TRANSPARENT);
            occupyView.setLayoutParams(new LinearLayout.LayoutParams(stubWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            return occupyView;
        }

        @Override
        public int getViewType() {
            return 6;
        }

        @Override
        public PlayerMode getVideoPlayer() {
            return PlayerMode.RTC_MEETING;
        }
    }
}
