/*
 * Refresh page for the avatar area: a tap on the refresh control goes to the retry listener if one
 * is set. The background comes from the course size configuration plus, under the first skin type,
 * a skin color on the refresh control. release does nothing.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class RecordAvatarErrorView extends BasePlaceholderView {
    private View rootView;
    private View refreshView;

    public RecordAvatarErrorView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.classmvp_refresh_view, null);
        // Set before applyBackground runs at the end of the constructor, because the override
        // below styles refreshView and would otherwise be given null.
        refreshView = rootView.findViewById(R.id.loading_view_refresh);
        rootView.findViewById(R.id.loading_view_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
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
        return ViewType.RECORD_AVATAR_ERROR;
    }

    @Override
    public void applyBackground(View view) {
        // The base color is applied first; the refresh control then gets its own rounded
        // background only when the skin supplies a non-empty color.
        super.applyBackground(view);
        if (ChangeSkinUtil.isSkinTypeOne()) {
            final InClassSkin.TeacherAvatarView skin = ChangeSkinUtil.getInClassSkin().loadingView;
            if (!TextUtils.isEmpty(skin.loadingViewRefreshBtnBgColor)) {
                ChangeSkinUtil.setViewStateBackground(refreshView, skin.loadingViewRefreshBtnBgColor, null, null, null, null , DensityUtil.getDimensionPixelSize(R.dimen.loading_refresh_corner_radius));
            }
        }
    }

    @Override
    public Size getConfig() {
        return RoomLayoutConfig.getInstance().getCourseSize();
    }

}
