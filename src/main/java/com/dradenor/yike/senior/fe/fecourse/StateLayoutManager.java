package com.dradenor.yike.senior.fe.fecourse;

import android.content.Context;
import android.view.View;

import com.baidu.homework.common.ui.list.core.PageStateManager;

/**
 * The page states (loading, error, content) of the course outline page, shown over its web view
 * (see {@link PageStateManager}).
 */
public class StateLayoutManager extends PageStateManager {

    public StateLayoutManager(Context context, View contentView, View.OnClickListener retryListener) {
        super(context, contentView, retryListener);
    }

    public void setView(ViewState state, View view) {
        setStateView(state, view);
    }

    public void setOnClickListener(ViewState state, View.OnClickListener listener) {
        setClickListener(state, listener);
    }

    public void showView(ViewState state) {
        showState(state);
    }
}
