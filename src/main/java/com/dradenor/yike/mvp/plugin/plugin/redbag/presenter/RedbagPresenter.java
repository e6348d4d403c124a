/*
 * Component service that declares three entry points: binding a LiveSignal, showing a packet
 * described by a SpeedRedBagModel, and showing users passed as a JSONArray together with their
 * signal.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.presenter;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

import org.json.JSONArray;

public interface RedbagPresenter extends ComponentService {
    void bindLcs(final LiveSignal lcsModel);

    void show(final SpeedRedBagModel speedRedBagModel);

    void showUsers(JSONArray users, LiveSignal lcsModel);
}
