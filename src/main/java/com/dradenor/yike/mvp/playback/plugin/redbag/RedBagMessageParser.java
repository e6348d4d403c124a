/*
 * Routes playback red-packet signals to the red bag plugin and records trace events on arrival and
 * after handling. An open signal stores the message's package id on the plugin and shows the
 * packet only when the parsed model has type 1. A close signal closes the view, and a list signal
 * passes on the receivelist array from the JSON body.
 */
package com.dradenor.yike.mvp.playback.plugin.redbag;

import com.google.gson.Gson;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedBagMessageParser extends BaseSignalConsumer {
    private RedBagPlugin plugin;

    private static int[] messageTypes = {36003, 36004, 36005};

    public RedBagMessageParser(RedBagPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int type, JSONObject jsonObject) {
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        String data = getCurrentMessage().data;
        //处理红包相关的lcs消息
        switch (type) {
            case 36003: {
                SpeedRedBagModel bagModel = new Gson().fromJson(data, SpeedRedBagModel.class);
                RedBagLogger.e("", "收到打开红包......");
                // The id is stored before the type check, so it changes even for packets that are
                // not shown.
                plugin.redBagId = getCurrentMessage().packageId;
                if (bagModel != null && bagModel.type == 1) {
                    plugin.showRedBag(bagModel);
                } else {
                    RedBagLogger.e("", "外教手速红包不展示");
                }
                break;
            }
            case 36004: {
                RedBagLogger.e("", "收到关闭红包......");
                plugin.closeRedBagView();
                break;
            }
            case 36005: {
                RedBagLogger.e("", "收到红包榜单......");
                // optJSONArray returns null when the key is missing or is not an array, and that
                // null is passed on unchanged.
                JSONArray resultArray = jsonObject.optJSONArray("receivelist");
                plugin.showResultList(resultArray);
                break;
            }
            default:
                break;
        }
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int type) {
        return true;
    }
}
