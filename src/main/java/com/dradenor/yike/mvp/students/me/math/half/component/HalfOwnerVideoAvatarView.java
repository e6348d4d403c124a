/*
 * Provides a teacher-video avatar variant for the half-body math layout. initLayout runs the base
 * layout setup and then rounds the outer container and the name container. configAvatarViewConfig
 * returns a config naming the half-body name animation, its layouts, its background drawables and
 * a corner radius of 2f. Both overridden methods first ask Robust's PatchProxy whether a patch
 * redirect covers them, and they return that result when it does.
 */
package com.dradenor.yike.mvp.students.me.math.half.component;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.view.OwnNameView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public class HalfOwnerVideoAvatarView extends TeacherVideoAvatarView {
    /**
     * The Robust runtime sets this when a patch covers this class. While it is unset, the proxy
     * calls report unsupported and the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfOwnerVideoAvatarView(Context context) {
        super(context);
    }

    public HalfOwnerVideoAvatarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The radii are given in dp and converted to pixels: 4dp for the outer frame and 2dp for
        // the name strip. At a display density of 2.0, these become 8 px and 4 px.
        super.initLayout();
        mRcRelativeLayout.setRadius(DensityUtil.dp2px(4.0f));
        mNameRelativeLayout.setRadius(DensityUtil.dp2px(2.0f));
    }

    @Override
    public TeacherVideoAvatarView.AvatarViewConfig configAvatarViewConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50233, new Class[0], TeacherVideoAvatarView.AvatarViewConfig.class);
        if (result.isSupported) {
            return (TeacherVideoAvatarView.AvatarViewConfig) result.result;
        }
        // A new anonymous config is built on each call. Its getters return only constants, so
        // every instance reports the same half-body settings.
        return new TeacherVideoAvatarView.AvatarViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public OwnNameView.LottieAnimationType getNameMode() {
                // HALF selects the half-body name animation, which goes with the half name layout
                // returned just below.
                return OwnNameView.LottieAnimationType.HALF;
            }

            @Override
            public int getNameLayoutId() {
                return R.layout.student_com_mvp_avatar_view_name_half;
            }

            @Override
            public int getCameraLayoutId() {
                return R.layout.student_com_mvp_avatar_view_camera_no_bg;
            }

            @Override
            public int getDefaultImageRes() {
                return R.drawable.student_com_mvp_avatar_bg_default;
            }

            @Override
            public int getLiveImageRes() {
                return R.drawable.student_com_mvp_avatar_bg_live;
            }

            @Override
            public float getCornerRadius() {
                return 2.0f;
            }
        };
    }
}
