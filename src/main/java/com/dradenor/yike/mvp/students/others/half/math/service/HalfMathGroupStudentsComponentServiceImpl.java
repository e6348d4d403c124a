/*
 * Provides the half-room math group-student component. Its factory builds a
 * HalfMathLiveStudentAvatarView for each student and puts a placeholder image between avatars. It
 * caps the row at five avatars, with the maximum count tied to that number.
 */
package com.dradenor.yike.mvp.students.others.half.math.service;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.half.math.HalfMathLiveStudentAvatarView;
import com.dradenor.yike.mvp.students.others.math.MathStudentAvatarFactory;
import com.dradenor.yike.mvp.students.others.math.service.AbsMathGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

/**
 * 半身小数学小组学生组件
 *
 */
@ComponentAlias(name = "半身-小数学生组")
public class HalfMathGroupStudentsComponentServiceImpl extends AbsMathGroupStudentsComponentServiceImpl {

    public HalfMathGroupStudentsComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                     ViewGroup mContainer, UserStatusManager statusManager) {
        super(host, mvpVideoPlayerPresenter, mContainer, statusManager);
    }

    @Override
    public MathStudentAvatarFactory createAvatarViewFactory() {
        return new MathStudentAvatarFactory() {

            @Override
            public <AvatarView extends LiveStudentAvatarView> AvatarView createAvatarView(Context context) {
                // The cast is unchecked. A caller whose type argument is not a supertype of
                // HalfMathLiveStudentAvatarView gets a ClassCastException where the result is
                // assigned.
                return (AvatarView) new
                        HalfMathLiveStudentAvatarView(context);
            }

            /** The half room's row puts a placeholder image between its avatars. */
            @Override
            public View createDividerView(Context context) {
                // Each call returns a new ImageView, so every divider is its own view and can have
                // its own parent.
                return createPlaceholderView(context);
            }

            // Builds a wrap-content image with LinearLayout params. The vertical centering only
            // takes effect inside a LinearLayout parent.
            public View createPlaceholderView(Context context) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.ic_half_math_placeholder);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(params);
                return imageView;
            }

            @Override
            public int getAvatarCount() {
                return 5;
            }

            @Override
            public int getMaxCount() {
                // Tied to getAvatarCount, so the maximum and the avatar count are both 5 and
                // change together.
                return getAvatarCount();
            }
        };
    }

    @Override
    public void onStreamUpdate(String streamId) {

    }

}
