package com.dradenor.yike.mvp.plugin.ppt.param;

import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;

/** The host of a PPT plugin, told to lay itself out again when the courseware changed size. */
public interface PPTRefreshListener extends PPTContract {
}
