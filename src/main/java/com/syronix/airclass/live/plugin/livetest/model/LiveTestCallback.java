package com.syronix.airclass.live.plugin.livetest.model;

import android.view.ViewGroup;

/**
 * What a live room's class test asks of the room.
 */
public interface LiveTestCallback extends LiveTestListener {
    void updateAttr();

    void closeLowestLevel(boolean isSubmit);

    void showOrHideSelf(boolean isClick);

    void setTestContainerVisibility(boolean visible);

    void dismissTestPopuWindow();

    void setIsClassTesting(boolean isClassTesting);

    ViewGroup getParentView();

    void onShow();
}
