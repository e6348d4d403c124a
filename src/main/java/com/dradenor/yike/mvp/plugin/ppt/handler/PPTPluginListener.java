package com.dradenor.yike.mvp.plugin.ppt.handler;

import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.signal.PptSignalHandler;

/** The PPT page's signal handler as the foreign-teacher replay registers it. */
public class PPTPluginListener extends PptSignalHandler {

    public PPTPluginListener(PPTPlugin pptPlugin) {
        super(pptPlugin);
    }
}
