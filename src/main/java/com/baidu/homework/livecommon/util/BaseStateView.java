/*
 * Bridges the two state enums: callers of the ViewStateSwitcher interface pass a ViewType, which
 * toState turns into the matching ViewState before the inherited showState switches views over the
 * content view given to the constructor.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.baidu.homework.common.ui.list.core.ViewStateSwitcher;

/**
 * The state views of a page area (loading, error, no network) over the given content view.
 */
public class BaseStateView extends PageStateManager implements ViewStateSwitcher {
    public BaseStateView(Activity activity, View contentView, View.OnClickListener retryListener) {
        super(activity, contentView, retryListener);
    }

    public void showView(ViewState state) {
        showState(state);
    }

    @Override
    public void showView(ViewType type) {
        showView(toState(type));
    }

    /**
     * Maps each listed type to the state of the same name; any other type falls to the main
     * content view, so a new ViewType shows content until a case is added here.
     */
    static ViewState toState(ViewType type) {
        switch (type) {
            case LOADING_VIEW:
                return ViewState.LOADING_VIEW;
            case ERROR_VIEW:
                return ViewState.ERROR_VIEW;
            case EMPTY_VIEW:
                return ViewState.EMPTY_VIEW;
            case NO_NETWORK_VIEW:
                return ViewState.NO_NETWORK_VIEW;
            default:
                return ViewState.MAIN_VIEW;
        }
    }
}
