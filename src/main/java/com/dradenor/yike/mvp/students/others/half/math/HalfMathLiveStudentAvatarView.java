/*
 * Supplies the half-room math student avatar view. After the parent's layout setup it rebinds the
 * speaking animation and speak frame background to the half layout's views. It also supplies that
 * layout, the half-room default avatar and the HALF finish animation.
 */
package com.dradenor.yike.mvp.students.others.half.math;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.state.FinishAnimation;

public class HalfMathLiveStudentAvatarView extends LiveStudentAvatarView {

    public HalfMathLiveStudentAvatarView(Context context) {
        super(context);
    }

    public HalfMathLiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // Both lookups run after super.initLayout(), so these half-layout views replace what the
        // parent assigned.
        mSpeakAnimationView = (LottieAnimationView) findViewById(R.id.lottie_half_math_stream_voice);
        mSpeakFrameBg = findViewById(R.id.fl_half_speak_stream_frame_bg);
    }

    @Override
    public int configLayoutId() {
        return R.layout.live_half_student_avatar_item;
    }

    @Override
    public int configDefaultAvatarDrawable() {
        return R.drawable.ic_half_math_default_avatar;
    }

    @Override
    public FinishAnimation configAnswerResultAnimRes() {
        return FinishAnimation.HALF;
    }

}
