/*
 * Placeholder shown while an avatar area loads. The constructor inflates a fixed layout once and
 * applies the shared background to it. The getters then return that same root view, the
 * course-area size and the RECORD_AVATAR_LOADING type.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.View;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class AvatarLoadingView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    public AvatarLoadingView(Activity activity) {
        super(activity);
        rootView = View.inflate(activity, R.layout.preparing_layout, null);
        applyBackground(rootView);
    }

    @Override
    public Size getConfig() {
        // When a hot patch supports this call, its result replaces the size below; otherwise the
        // size comes from the course area of the room layout config.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51370, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        return RoomLayoutConfig.getInstance().getCourseSize();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ViewType getType() {
        return ViewType.RECORD_AVATAR_LOADING;
    }

    /**
     * Nothing is held that needs stopping, so there is no work here.
     */
    @Override
    public void release() {
    }
}
