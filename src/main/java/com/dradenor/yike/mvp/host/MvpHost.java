/*
 * Room context for the MVP live room, exposing its data, controller, class fragment, H5 plugin
 * controller and views. The default methods only forward to abstract ones, so an implementer
 * supplies getMvpData and getController and gets getRoomData and getLiveRoomController from them.
 * getComponentHolder builds a chain of lambdas that reaches the control bar's BarBottomHelper
 * through the controller.
 */
package com.dradenor.yike.mvp.host;

import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.page.BaseClassFragment;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;

public interface MvpHost extends RoomContext {

    MvpData getMvpData();

    @Override
    default RoomData2 getRoomData() {
        return getMvpData();
    }

    LiveRoomController getController();

    default LiveRoomController getLiveRoomController() {
        return getController();
    }

    void refreshLayout();

    BaseClassFragment getClassFragment();

    H5PluginController getH5PluginController();

    @Override
    LiveBaseActivity getActivity();

    void resetState();

    void handleInit(Init init);

    ViewGroup findViewGroup(int id);

    /** The room's components, looked up through the controller. */
    default ComponentHolder getComponentHolder() {
        // Nothing is cached: every getBarPlugin call asks getController again. It therefore
        // follows a controller or bar that is replaced later, and returns null when either is
        // missing.
        return () -> () -> {
            LiveRoomController controller = getController();
            LiveControlBar bar = controller != null ? controller.getControlBar() : null;
            return bar != null ? bar.getBottomHelper() : null;
        };
    }

    interface ComponentHolder {
        PluginContainer getPluginContainer();
    }

    interface PluginContainer {
        /** The control bar's time keeper; null while the room has no bar. */
        BarBottomHelper getBarPlugin();
    }
}
