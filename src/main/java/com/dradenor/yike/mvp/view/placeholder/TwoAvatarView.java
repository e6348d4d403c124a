/*
 * Waiting page that shows a fixed drawable, colored from the course size configuration. The image
 * is inset when BigReaderStateUtil.shouldShowPeopleEnd returns false. release does nothing.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class TwoAvatarView extends BasePlaceholderView {
    private View rootView;

    public TwoAvatarView(Activity activity) {
        super(activity);
        rootView = View.inflate(activity, R.layout.classmvp_waiting_element, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.two_avatar);

        if (!BigReaderStateUtil.INSTANCE.shouldShowPeopleEnd()) {
            // The cast requires the image's parent in the layout to be a FrameLayout. The margins
            // are 8 dp each on top, left and right, converted to pixels, and setLayoutParams is
            // needed for the change to take effect.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dpToPx(8.0F);
            layoutParams.leftMargin = DensityUtil.dpToPx(8.0F);
            layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
            imageView.setLayoutParams(layoutParams);
        }

        imageView.setImageResource(R.drawable.stu_waiting_class);
        applyBackground(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void release() {

    }

    @Override
    public ViewType getType() {
        return ViewType.LIVE_TWO_AVATAR;
    }

    @Override
    public Size getConfig() {
        return RoomLayoutConfig.getInstance().getCourseSize();
    }
}
