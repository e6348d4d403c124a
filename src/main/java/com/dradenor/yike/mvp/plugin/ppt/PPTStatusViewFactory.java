package com.dradenor.yike.mvp.plugin.ppt;

import android.content.Context;

import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

public interface PPTStatusViewFactory {

    /**
     * Returns 8 unless an implementation overrides it.
     */
    default int getType() {
        return 8;
    }

    <StatusView extends PPTStatusView> StatusView createStatusView(Context context);

}
