/*
 * Receives the front-end "communicateFE2NA" message and, when PerformanceConfig.isDebug is on,
 * turns its "laggy" object into an EntranceRoomInfo stored in DataSourceManager under the
 * "performance" key. A null payload, the switch being off or a missing "laggy" object each end the
 * call after a log line, and nothing is recorded.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.lib.performance.DataSourceManager;
import com.dradenor.yike.lib.performance.PerformanceConfig;
import com.dradenor.yike.lib.performance.signalinfo.EntranceRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "communicateFE2NA")
public class CommunicateFE2NA extends WebAction {


    private static final String TAG = "CommunicateFE2NA";

    public static int signalMatch = 0;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        Log.d(TAG, "communicateFE2NA接收成功：" + jsonObject);

        if(jsonObject == null){
            Log.d(TAG, "jsonObject is null~");
            return;
        }

        // Recording depends on isDebug, and this is checked before any parsing, so with the flag
        // off the payload is never read.
        if(!PerformanceConfig.isDebug){

            Log.d(TAG, "信令入库配置未打开：");

            return ;
        }


        try {

            JSONObject laggyJsonObject = jsonObject.optJSONObject("laggy");

            if(laggyJsonObject==null){

                Log.d(TAG, "不存在laggy字段");
                return;
            }

            // optInt returns 0 when "cot" is missing or not numeric, so such a payload still
            // records an entry with room code 0.
            EntranceRoomInfo entranceRoomInfo = new EntranceRoomInfo.EntranceRoomInfoBuilder()
                    .setRoomCode(laggyJsonObject.optInt("cot"))
                    .build();

            DataSourceManager.getInstance().addData("performance", entranceRoomInfo);

        }catch (Exception e){
            // Any exception while building or storing the entry is only logged; the callback is
            // never used, so the page gets no reply either way.
            Log.d(TAG, e.getMessage());
        }
    }


}
