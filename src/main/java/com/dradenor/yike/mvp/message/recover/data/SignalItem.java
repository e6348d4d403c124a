/*
 * Holds one recovered signal (package id, timestamp and a Data payload) and converts recovery
 * response items into MediaMessage or LiveSignal objects. Each list converter copies an item into
 * a SignalItem by serializing it with Gson and parsing that JSON back, so fields are matched by
 * name, and then maps each SignalItem to a MediaMessage. The result lists keep the input order.
 */
package com.dradenor.yike.mvp.message.recover.data;

import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.common.net.model.v1.Rangepackids;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long packId = 0;
    public long ts = 0;
    public Data data = new Data();

    /**
     * Builds an item from known fields; pageId is set to the package id as text, and t stays 0.
     */
    public SignalItem(String dataStr, long packId, long ts, long sig_no, long lessonId) {
        this.packId = packId;
        this.ts = ts;
        data = new Data();
        data.pageId = "" + packId;
        data.sig_no = sig_no;
        data.lessonId = lessonId;
        data.data = dataStr;
    }

    /**
     * Parses a JSON string with pageId, t, sig_no, lessonId and an object-valued data field; data
     * is stored as that object's JSON text.
     */
    public SignalItem(String str, long packId, long ts) {

        // If the string is not valid JSON, the exception comes from the JSONObject constructor
        // before any assignment, so packId and ts stay 0; if a later key is missing, the fields
        // assigned before it keep their values.
        try {
            JSONObject json = new JSONObject(str);
            this.packId = packId;
            this.ts = ts;
            data = new Data();
            data.pageId = json.getString("pageId");
            data.t = json.getLong("t");
            data.sig_no = json.getLong("sig_no");
            data.lessonId = json.getLong("lessonId");
            data.data = json.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41095, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "SignalItem{" +
                "packId=" + packId +
                ", ts=" + ts +
                ", data=" + data +
                '}';
    }

    /**
     * Serializable payload; data holds the raw signal body as a string.
     */
    public static class Data implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long sig_no = 0;
        public long t = 0;
        public String pageId = "";
        public long lessonId = 0;
        public String data = "";

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41103, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "Data{" +
                    "sig_no=" + sig_no +
                    ", t=" + t +
                    ", pageId='" + pageId + '\'' +
                    ", lessonId=" + lessonId +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * Each RangePackIdsItem is copied through Gson, so only its fields whose JSON names match
     * SignalItem's are carried over, and unmatched ones are dropped.
     */
    public static ArrayList<MediaMessage> convertRange(List<Rangepackids.RangePackIdsItem> distinctList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{distinctList}, null, changeQuickRedirect, true, 41096, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<MediaMessage> list = new ArrayList<>();
        for (Rangepackids.RangePackIdsItem entry : distinctList) {
            String sigStr = JsonUtil.getGson().toJson(entry);
            SignalItem item = JsonUtil.getGson().fromJson(sigStr, SignalItem.class);
            addMedialMessage(list, item);
        }
        return list;
    }

    /**
     * Same Gson round trip as convertRange, applied to page data items.
     */
    public static ArrayList<MediaMessage> convertPage(List<PageRecovery.PageDataItem> distinctList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{distinctList}, null, changeQuickRedirect, true, 41097, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<MediaMessage> list = new ArrayList<>();
        for (PageRecovery.PageDataItem entry : distinctList) {
            String sigStr = JsonUtil.getGson().toJson(entry);
            SignalItem item = JsonUtil.getGson().fromJson(sigStr, SignalItem.class);
            addMedialMessage(list, item);
        }
        return list;
    }

    /**
     * Same Gson round trip, applied to operation signal items.
     */
    public static ArrayList<MediaMessage> convertOperate(List<PageRecovery.SignalDataItem> operateList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{operateList}, null, changeQuickRedirect, true, 41098, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<MediaMessage> list = new ArrayList<>();
        for (PageRecovery.SignalDataItem entry : operateList) {
            String sigStr = JsonUtil.getGson().toJson(entry);
            SignalItem item = JsonUtil.getGson().fromJson(sigStr, SignalItem.class);
            addMedialMessage(list, item);
        }
        return list;
    }

    /**
     * Same Gson round trip, applied to inserted signal items.
     */
    public static ArrayList<MediaMessage> convertInsert(List<PageRecovery.InsetSignalItem> insert) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{insert}, null, changeQuickRedirect, true, 41099, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<MediaMessage> list = new ArrayList<>();
        for (PageRecovery.InsetSignalItem entry : insert) {
            String sigStr = JsonUtil.getGson().toJson(entry);
            SignalItem item = JsonUtil.getGson().fromJson(sigStr, SignalItem.class);
            addMedialMessage(list, item);
        }
        return list;
    }

    public static MediaMessage convertToMessage(SignalItem signalItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signalItem}, null, changeQuickRedirect, true, 41100, new Class[]{SignalItem.class}, MediaMessage.class);
        if (result.isSupported) {
            return (MediaMessage) result.result;
        }
        MediaMessage message = new MediaMessage();
        message.packageId = signalItem.packId;
        // The long sig_no is narrowed to int, so values outside the int range wrap.
        message.sig_no = (int) signalItem.data.sig_no;
        message.msg = signalItem.data.data;
        return message;
    }

    /**
     * Unlike convertToMessage, carries no package id, only the signal number and body.
     */
    public static LiveSignal convertToLcsModel(SignalItem signalItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signalItem}, null, changeQuickRedirect, true, 41101, new Class[]{SignalItem.class}, LiveSignal.class);
        if (result.isSupported) {
            return (LiveSignal) result.result;
        }
        LiveSignal liveSignal = new LiveSignal();
        liveSignal.sign_no = (int) signalItem.data.sig_no;
        liveSignal.data = signalItem.data.data;
        return liveSignal;
    }

    /**
     * Appends the converted message, keeping the input list's order.
     */
    private static void addMedialMessage(ArrayList<MediaMessage> list, SignalItem item) {
        if (PatchProxy.proxy(new Object[]{list, item}, null, changeQuickRedirect, true, 41102, new Class[]{ArrayList.class, SignalItem.class}, Void.TYPE).isSupported) {
            return;
        }
        list.add(convertToMessage(item));
    }
}
