/*
 * Contract for the classroom interaction component: it takes in live signals and H5 data, passes
 * on activity results, and reports whether the interaction plugin's view is showing.
 */
package com.dradenor.yike.mvp.commoninteract.service;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.baidu.homework.livecommon.signal.LiveSignal;

import org.json.JSONException;
import org.json.JSONObject;

public interface CommonInteractComponentService extends ComponentProvider {
    void onMessage(final int type, LiveSignal data, int opType) throws JSONException;

    @Deprecated
    void onH5Data(final int type, int opType, JSONObject data) throws JSONException;

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isPluginShowing();
}
