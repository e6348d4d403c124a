/*
 * Builds and owns the on-stage mic layout: a rounded left frame holding the teacher's video
 * avatar, a right frame holding a student avatar created in code, and a looping volume animation,
 * all attached to the parent at the top right. The constructor inflates and sizes the views first,
 * then stores its inputs and binds both avatars with data and states taken from VideoMicHost.
 * setSurfaceViews later places the student and teacher video surfaces into the avatars, and
 * release clears the mic-on user, empties both avatars and detaches the layout.
 */
package com.dradenor.yike.mvp.hx.lianmai.view;

import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.R;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.VideoMicHost;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/*
 * 连麦上台视图：老师与学生两个头像窗口及音量动画
 */
public class VideoMicUpView {

    //固定大小
    public final static float[] LEFT_FRAME_SIZE = new float[]{234.5f, 121};  //宽、高
    public final static float[] RIGHT_FRAME_SIZE = new float[]{106, 111};  //宽、高
    /**
     * Kept so that release can remove rootLayout from the same parent it was added to.
     */
    ViewGroup parentGroup;
    FrameLayout rightFrame;
    FrameLayout leftFrame;

    private HxLiveUserAvatarView studentAvatarView;
    private LottieAnimationView volumeAnimView;
    private VideoMicUpLcs micUpLcs;
    private UserStatusManager.TeacherInfo teacherInfo;
    private final UserStatusManager userStatusManager;

    private VideoMicHost host;
    private final HxLiveUserAvatarView.ViewStatus studentType;
    private final TeacherVideoAvatarView.ViewType teacherType;
    private LinearLayout rootLayout;
    private TeacherVideoAvatarView teacherAvatarView;

    /**
     * inflateLayout must run before bindAvatars because it creates studentAvatarView and finds
     * teacherAvatarView. micUpLcs, teacherInfo, host and userStatusManager are dereferenced here
     * or in bindAvatars, so none of them may be null.
     */
    public VideoMicUpView(final ViewGroup parent, FrameLayout.LayoutParams layoutParams, VideoMicUpLcs micUpLcs, UserStatusManager.TeacherInfo teacherInfo,
                          Size size, UserStatusManager userStatusManager, VideoMicHost host) {

        inflateLayout(parent, layoutParams, size);

        this.micUpLcs = micUpLcs;
        this.teacherInfo = teacherInfo;
        this.userStatusManager = userStatusManager;
        this.host = host;
        studentType = host.getStudentType(micUpLcs.streamId);
        teacherType = host.getTeacherType();
        bindAvatars();

    }

    private void bindAvatars() {
        //老师
        teacherAvatarView.setLiveType(1);
        teacherAvatarView.setMineAvatar(false);
        teacherAvatarView.setData(getTeacherItem());
        teacherAvatarView.changeStatus(teacherType);
        // Both avatars are tagged tag_first true; setSurfaceViews does the same to the surfaces,
        // and release sets the surfaces' tags back to false.
        teacherAvatarView.setTag(R.id.tag_first, true);

        //学生
        studentAvatarView.setType(1);
        // Teacher data is built fresh from teacherInfo, while the student item comes from
        // userStatusManager.updateUserInfoMicOn(micUpLcs); clearMicUser later passes null to the
        // same method.
        studentAvatarView.setData(getStudentItem());
        studentAvatarView.setMicingStatus(2);
        studentAvatarView.changeStatus(studentType);
        studentAvatarView.setTag(R.id.tag_first, true);

    }

    private UserStatusManager.UserItem getStudentItem() {

        return userStatusManager.updateUserInfoMicOn(micUpLcs);
    }

    private UserStatusManager.UserItem getTeacherItem() {
        UserStatusManager.UserItem userItem = new UserStatusManager.UserItem();
        userItem.streamId = teacherInfo.streamId;
        userItem.avatar = teacherInfo.avatar;
        // Online status comes from the room-wide liveStatus normalized by FlagConverter, not from
        // teacherInfo.
        userItem.onlineStatus = FlagConverter.normalizeFlag(userStatusManager.liveStatus);
        userItem.nickName = teacherInfo.name;
        return userItem;
    }

    private void inflateLayout(ViewGroup parent, FrameLayout.LayoutParams layoutParams, Size size) {
        rootLayout = (LinearLayout) View.inflate(parent.getContext(), R.layout.lc_hx_lianmain_video_view, null);
        parentGroup = parent;
        leftFrame = rootLayout.findViewById(R.id.frame_left);
        rightFrame = rootLayout.findViewById(R.id.frame_right);
        teacherAvatarView = rootLayout.findViewById(R.id.advc_duet_teacher);
        volumeAnimView = rootLayout.findViewById(R.id.hx_lc_lianmain_volume);
        // Outline providers and outline clipping need API 21, so older devices get unrounded
        // frames.
        if (Build.VERSION.SDK_INT >= 21) {
            leftFrame.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(10)));
            rightFrame.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(10)));
        }

        if (Build.VERSION.SDK_INT >= 21) {
            leftFrame.setClipToOutline(true);
            rightFrame.setClipToOutline(true);
        }

        LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) leftFrame.getLayoutParams();
        // Scales the 5-unit gap of the 234.5-wide design to the real width. For example, a width
        // of 469 gives 469 * 5 / 234.5 = 10 px, truncated by the int cast.
        llayoutParams.rightMargin = (int) (layoutParams.width * 5 / LEFT_FRAME_SIZE[0]); //计算出5px中的占比，按照图片缩放
        // Both frames take the same size argument, so their design sizes in LEFT_FRAME_SIZE and
        // RIGHT_FRAME_SIZE do not apply here.
        llayoutParams.height = size.getHeight();
        llayoutParams.width = size.getWidth();
        leftFrame.setLayoutParams(llayoutParams);

        LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) rightFrame.getLayoutParams();
        rlayoutParams.leftMargin = (int) (layoutParams.width * 5 / LEFT_FRAME_SIZE[0]); //计算出5px中的占比，按照图片缩放
        rlayoutParams.height = size.getHeight();
        rlayoutParams.width = size.getWidth();
        rightFrame.setLayoutParams(rlayoutParams);

        studentAvatarView = new HxLiveUserAvatarView(parent.getContext());
        // The student avatar fills the right frame.
        studentAvatarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightFrame.addView(studentAvatarView);

        startVolumeAnimation();
        ViewGroup.LayoutParams lparams = volumeAnimView.getLayoutParams();
        lparams.width = (int) (layoutParams.width * 5 / LEFT_FRAME_SIZE[0]); //计算出5px中的占比，按照图片缩放
        // Height scales 105 of the 121-high design; for example, a height of 242 gives 210.
        lparams.height = (int) (layoutParams.height * 105 / LEFT_FRAME_SIZE[1]);
        volumeAnimView.setLayoutParams(lparams);

        // Mutates the caller's layoutParams, pinning the whole view to the parent's top right.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        parent.addView(rootLayout, layoutParams);
    }

    private void startVolumeAnimation() {

        volumeAnimView.setImageAssetsFolder("hx_lianmain_volume/");
        volumeAnimView.setAnimation(R.raw.hx_lianmain_volume);
        // A repeat count of -1 loops the animation until release pauses it.
        volumeAnimView.setRepeatCount(-1);
        volumeAnimView.playAnimation();

    }

    /**
     * view1 goes to the student avatar and view2 to the teacher avatar. Either may be null and is
     * still handed to addSurfaceView, and each avatar's state is reapplied after its surface is
     * added.
     */
    public void setSurfaceViews(SurfaceView view1, SurfaceView view2) {
        if (view1 != null) {
            view1.setVisibility(View.VISIBLE);
            view1.setTag(R.id.tag_first, true);
        }
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
            view2.setTag(R.id.tag_first, true);
        }

        studentAvatarView.addSurfaceView(view1);
        studentAvatarView.changeStatus(studentType);

        teacherAvatarView.addSurfaceView(view2);
        teacherAvatarView.changeStatus(teacherType);

    }

    /**
     * Surface tags are reset while the avatars still hold their surfaceView, before
     * removeSurfaceView runs. Then the animation is paused, the mic-on user cleared, each avatar
     * emptied and released, and rootLayout detached last.
     */
    public void release() {
        if (teacherAvatarView.surfaceView != null) {
            teacherAvatarView.surfaceView.setTag(R.id.tag_first, false);//第一个tag
        }
        if (studentAvatarView.surfaceView != null) {
            studentAvatarView.surfaceView.setTag(R.id.tag_first, false);//第一个tag
        }

        if (volumeAnimView != null) {
            volumeAnimView.pauseAnimation();
        }

        clearMicUser();
        studentAvatarView.removeSurfaceView();
        studentAvatarView.release();

        teacherAvatarView.removeSurfaceView();
        teacherAvatarView.release();

        parentGroup.removeView(rootLayout);
    }

    private void clearMicUser() {
        // Passes null where getStudentItem passed micUpLcs.
        userStatusManager.updateUserInfoMicOn(null);
    }


    /**
     * Returns the same view objects built by inflateLayout; after release they are no longer
     * attached to the parent.
     */
    public TeacherVideoAvatarView getTeacherAvatarView() {
        return teacherAvatarView;
    }

    public HxLiveUserAvatarView getStudentAvatarView() {
        return studentAvatarView;
    }

}
