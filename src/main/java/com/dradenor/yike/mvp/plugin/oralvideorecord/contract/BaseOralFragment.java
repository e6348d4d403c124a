package com.dradenor.yike.mvp.plugin.oralvideorecord.contract;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A page of the oral video screen: its layout and activity, and its answer to Back.
 */
public interface BaseOralFragment extends com.dradenor.yike.mvp.plugin.oralvideorecord.base.BaseOralFragment {
    LiveBaseActivity getBaseActivity();

    int getLayoutId();

    /** The page's own Back handling; false lets the activity go back. */
    default boolean onBackPressed() {
        return false;
    }

    @Override
    default boolean handleBackPressed() {
        return onBackPressed();
    }
}
