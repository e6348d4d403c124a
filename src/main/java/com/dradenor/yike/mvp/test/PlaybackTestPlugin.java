/*
 * Supplies this plugin's player bridge: each call to createPlayerBridge builds a new
 * DebugPanelController from the given activity and the debugMenu field that TestPlugin provides.
 */
package com.dradenor.yike.mvp.test;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.playback.test.LiveActivityListener;
import com.dradenor.yike.mvp.playback.test.TestPlugin;

public class PlaybackTestPlugin extends TestPlugin {

    public PlaybackTestPlugin(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public LiveActivityListener createPlayerBridge(LiveBaseActivity activity) {
        return new DebugPanelController(activity, debugMenu);
    }

}
