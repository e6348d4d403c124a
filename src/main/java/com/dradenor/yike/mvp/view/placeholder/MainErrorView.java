/*
 * Error placeholder for the main area with a retry button. The constructor inflates the layout and
 * forwards the button's clicks to the retryListener kept by the base class. Only then does it call
 * applyBackground, whose override here also paints the button from the in-class skin. Its size
 * comes from the PPT area and its type is RECORD_MAIN_ERROR.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class MainErrorView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private View retryButton;

    public MainErrorView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_blackboard_error_layout, null);
        // This field is stored before applyBackground runs at the end of the constructor, because
        // the override reads it to style the button.
        retryButton = rootView.findViewById(R.id.fragment_blackboard_refresh_button);
        // A layout without the refresh button gets no click handler.
        if (retryButton != null) {
            rootView.findViewById(R.id.fragment_blackboard_refresh_button).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51375, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener is read at click time, so one set after construction still
                    // receives clicks; while it is null, a click does nothing.
                    if (MainErrorView.this.retryListener != null) {
                        MainErrorView.this.retryListener.onClick(v);
                    }
                }
            });
        }
        applyBackground(rootView);
    }

    @Override
    public void applyBackground(View back) {
        // A hot patch that supports this call replaces the whole method, including the base
        // background.
        if (PatchProxy.proxy(new Object[]{back}, this, changeQuickRedirect, false, 51373, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base background is applied first; the skin colour for the refresh button goes on top
        // only when skin type one is active.
        super.applyBackground(back);
        if (ChangeSkinUtil.isSkinTypeOne()) {
            InClassSkin.TeacherAvatarView teacherAvatarView = ChangeSkinUtil.getInClassSkin().loadingView;
            //刷新按钮背景
            if (!TextUtils.isEmpty(teacherAvatarView.loadingViewRefreshBtnBgColor)) {
                // Only a non-empty colour string is applied; an empty one leaves the button's
                // layout background. The last argument is the livecommon_6dp dimension in pixels.
                ChangeSkinUtil.setViewStateBackground(retryButton, teacherAvatarView.loadingViewRefreshBtnBgColor, null, null, null, null, DensityUtil.getDimensionPixelSize(R.dimen.livecommon_6dp));
            }
        }
    }


    @Override
    public Size getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51374, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        return RoomLayoutConfig.getInstance().getPptSize();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ViewType getType() {
        return ViewType.RECORD_MAIN_ERROR;
    }

    @Override
    public void release() {
    }
}
