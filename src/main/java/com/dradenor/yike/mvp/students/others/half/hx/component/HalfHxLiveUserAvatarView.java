/*
 * Supplies the half-room version of the live user avatar view. After the parent's layout setup it
 * points the speaking animation at the half-stream Lottie view. It also picks the layout, a 4 dp
 * corner radius, the refresh icon and a status drawable for each view state.
 */
package com.dradenor.yike.mvp.students.others.half.hx.component;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class HalfHxLiveUserAvatarView extends HxLiveUserAvatarView {
    public HalfHxLiveUserAvatarView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // Assigned after super.initLayout(), so this half-stream voice view replaces whatever
        // speaking animation the parent set.
        mSpeakAnimationView = (LottieAnimationView) findViewById(R.id.lottie_half_stream_voice);
    }

    @Override
    public int configStatusDrawableRes(Context context, ViewStatus viewStatus, int streamType) {
        // Stays 0 for any state not listed in the switch, so such states return resource id 0.
        int resId = 0;
        switch (viewStatus) {
            // These four states share one rounded translucent background instead of a status icon.
            case MAIN:
            case NO_VIDEO:
            case NO_PERMISSION:
            case DONT_WANT_SEE:
                resId =  R.drawable.solid_black_ffffff_60_r4;
                break;

            case OFFLINE:
                resId = R.drawable.ic_stream_offline;
                break;

            case BANNED:
                resId = R.drawable.ic_stream_ban;
                break;

            case OUT:
                resId = R.drawable.ic_stream_out;
                break;
        }
        return resId;
    }

    @Override
    public int configLayoutResId() {
        return R.layout.hx_half_user_avatar_view_layout;
    }

    @Override
    public int configRadiusDp() {
        return 4;
    }

    @Override
    public int configRefreshIcon() {
        return R.drawable.ic_refresh_stream;
    }
}
