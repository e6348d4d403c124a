/*
 * Main-area loading placeholder. The constructor inflates the blackboard loading layout and
 * applies the background. The getters return that view, the PPT-area size and RECORD_MAIN_LOADING.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class MainLoadingView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    public MainLoadingView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_blackboard_loading, null);
        applyBackground(rootView);
    }

    @Override
    public Size getConfig() {
        // When a hot patch supports this call, its size is returned instead of the PPT-area size.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51372, new Class[0], Size.class);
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
        return ViewType.RECORD_MAIN_LOADING;
    }

    /**
     * Nothing is started in the constructor, so release has no work.
     */
    @Override
    public void release() {
    }
}
