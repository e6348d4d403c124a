/*
 * Extends PageStateManager for the offline list, keeping its own reference to the
 * SwitchListViewUtil. This lets showState adjust the switcher before delegating. The first
 * constructor wraps a plain view in a new SwitchListViewUtil and passes it to the second.
 */
package com.dradenor.yike.mvp.offline.view;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.dimen.SwitchListViewUtil;
import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineListAdapter extends PageStateManager {
    private SwitchListViewUtil footer;
    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineListAdapter(Activity activity, View view, View.OnClickListener onClickListener) {
        this(activity, new SwitchListViewUtil(activity, view), onClickListener);
    }

    public OfflineListAdapter(Activity activity, SwitchListViewUtil switchListViewUtil, View.OnClickListener onClickListener) {
        super(activity, switchListViewUtil, onClickListener);
        this.footer = switchListViewUtil;
    }

    @Override
    public void showState(ViewState viewState) {
        if (PatchProxy.proxy(new Object[]{viewState}, this, changeQuickRedirect, false, 42033, new Class[]{ViewState.class}, Void.TYPE).isSupported) {
            return;
        }
        // For LOADING_VIEW, the main view is not hidden, and a click listener that does nothing is
        // set for that state so taps during loading have no effect. Every other state hides the
        // main view. This must run before super.showState so the switcher uses the new setting.
        if (viewState == ViewState.LOADING_VIEW) {
            this.footer.setHideMainViewOnShow(false);
            setClickListener(viewState, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                }
            });
        } else {
            this.footer.setHideMainViewOnShow(true);
        }
        super.showState(viewState);
    }
}
