/*
 * Alternate loading placeholder for the main area. It inflates the alt blackboard loading layout
 * once, applies the shared background and reports the PPT-area size.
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

public class MainLoadingAltView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    public MainLoadingAltView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_blackboard_loading_alt, null);
        applyBackground(rootView);
    }

    @Override
    public Size getConfig() {
        // A hot patch that supports this call supplies the size; otherwise the PPT-area size is
        // used.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51376, new Class[0], Size.class);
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
        // This is the same type that MainLoadingView returns; the two differ only in the layout
        // they inflate, so the type alone cannot tell them apart.
        return ViewType.RECORD_MAIN_LOADING;
    }

    @Override
    public void release() {
    }
}
