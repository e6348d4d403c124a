/*
 * An Hx version of MvpController that differs only in the page fragment it creates.
 */
package com.dradenor.yike.mvp.hx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.page.BasePageFragment;

public class HxMvpController extends MvpController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HxMvpController(MvpMainActivity activity, MvpData mvpData) {
        super(activity, mvpData);
    }

    @Override
    public BasePageFragment createPageFragment() {
        // When a loaded Robust patch handles this call, its fragment is returned; otherwise each
        // call builds a new HxInClassFragment.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40168, new Class[0], BasePageFragment.class);
        if (result.isSupported) {
            return (BasePageFragment) result.result;
        }
        return new HxInClassFragment();
    }
}
