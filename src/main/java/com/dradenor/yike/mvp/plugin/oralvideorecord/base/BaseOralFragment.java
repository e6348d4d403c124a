package com.dradenor.yike.mvp.plugin.oralvideorecord.base;

/**
 * A page of the oral video screen (recording or review) as its activity sees it.
 */
public interface BaseOralFragment {
    /** Back was pressed; true when the page handled it. */
    boolean handleBackPressed();
}
