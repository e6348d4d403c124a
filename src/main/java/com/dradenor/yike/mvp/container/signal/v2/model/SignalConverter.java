/*
 * Turns the message items returned by signal recovery into MediaMessage objects, in input order,
 * one per item that is non-null and whose msg_data parses as JSON. Each item's JSON gains its
 * signal_id under two keys before SignalRecover2 parses it and sets its source and channel.
 */
package com.dradenor.yike.mvp.container.signal.v2.model;

import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<MediaMessage> toVideoSignals(List<SignalRecover.MsgItem> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 39581, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Null or empty input yields a new empty mutable list rather than null.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>(1);
        }
        List<MediaMessage> arrayList = new ArrayList<>(list.size());
        Iterator<SignalRecover.MsgItem> it = list.iterator();
        while (it.hasNext()) {
            SignalRecover.MsgItem item = it.next();
            if (item != null) {
                try {
                    // A parse failure here skips only this item; the loop carries on with the next
                    // one.
                    JSONObject json = new JSONObject(item.msg_data);
                    // The id is written under both "sig_id" and "signal_id", overwriting any value
                    // msg_data already had under those keys.
                    json.put("sig_id", item.signal_id);
                    json.put("signal_id", item.signal_id);
                    MediaMessage message = SignalRecover2.parseSignal(-1L, json.toString());
                    SignalRecover2.setSignalFrom(message, 2);
                    message.signalChannel = -3;
                    arrayList.add(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }
}
