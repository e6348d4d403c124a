package com.dradenor.yike.mvp.plugin.ppt;

import android.content.Context;

import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

public interface PPTStatusViewFactory {

    /**
     * Returns 8 unless an implementation overrides it.
     */
    default int getType() {
        return getStatusType();
    }

    /** Same as {@link #getType()}; implementations may override either. */
    default int getStatusType() {
        return getContainerType();
    }

    /** Same as {@link #getType()} (e.g. View.GONE, 8, for a room that hides its status view). */
    default int getContainerType() {
        return 8;
    }

    /** The status the courseware view starts with (same as {@link #getType()}). */
    default int getDefaultStatus() {
        return getType();
    }

    /** Corner radius of the courseware view, dp (8 as the courseware presenter draws it). */
    default int getRadiusDp() {
        return 8;
    }

    <StatusView extends PPTStatusView> StatusView createStatusView(Context context);

}
