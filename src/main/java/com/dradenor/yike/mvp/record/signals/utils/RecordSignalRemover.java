/*
 * Removes blacklisted recorded signals from the caller's map in place. It uses a per-lesson config
 * whose keys are a signal number or an inclusive range "low-high", and whose values name a
 * slash-separated field path and the values that cause removal. removeBlacklisted loads and
 * reparses that config, isAllowed picks the first matching key, isAllowedByItem chooses data or
 * extra as the source, and extractFieldValue walks the path.
 */
package com.dradenor.yike.mvp.record.signals.utils;

import android.text.TextUtils;

import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 信令恢复黑名单过滤器
 */
public class RecordSignalRemover {

    /**
     * 去除黑名单
     */
    public static void removeBlacklisted(Map<Long, MediaMessage> map,long classId,long lessonId){
        if(map==null || map.isEmpty()) return;
        //配置是json数据
        String configJson = null;
        try{
            //直播课数据获取
            HashMap<String, Object> signoFilterBlacklist = ClassRoomData.ClassInfoProvider.getInstance(classId,lessonId).roomInfo.studentTplConf.styleConfigDTO.signoFilterBlacklist;
            // Round-trips through Gson so that the loosely typed config map can be read back below
            // as typed Item objects.
            configJson = new Gson().toJson(signoFilterBlacklist);
        }catch (Exception e){
        }
        if(TextUtils.isEmpty(configJson)){
            configJson = null;
        }

        if(TextUtils.isEmpty(configJson)){
            SignalLogger.debug("RecordSignalRemover", "未配置信令黑名单");
            return;
        }

        Map<String, Item> items = new Gson().fromJson(configJson, new TypeToken<Map<String, Item>>() {}.getType());
        if(items==null || items.isEmpty()) return;



        // Removals wait until after the loop because removing from the map while iterating its
        // entry set would throw ConcurrentModificationException.
        List<PendingSignal> pendingRemoves = new ArrayList<>();
        for (Map.Entry<Long, MediaMessage> entry : map.entrySet()) {
            long id = entry.getKey();
            MediaMessage msg = entry.getValue();
            if(!isAllowed(msg,items)){
                pendingRemoves.add(new PendingSignal(id,msg));
            }
        }

        // Example: 10 signals with 3 rejected logs 10, 3 and 7.
        int originSize = map.size();
        if(!pendingRemoves.isEmpty()){
            for (PendingSignal item : pendingRemoves) {
                map.remove(item.signalId);
                try{
                    SignalLogger.debug("RecordSignalRemover", "不支持的黑名单互动题, sigNo= " + (item.signal==null?"M":item.signal.sig_no) + " , packId= "  + (item.signal==null?"M":item.signal.packageId));
                }catch (Exception e){}
            }
        }
        SignalLogger.debug("RecordSignalRemover", "处理不支持的黑名单互动题后, 原始信令数= " + originSize + ", 不支持的信令数= " + pendingRemoves.size() + " , 剩余信令数= " + (originSize - pendingRemoves.size()));
    }

    /**
     * The first key matching the signal number, in iteration order, decides, and unmatched
     * messages are kept. "36000-36010" covers 36000 through 36010 inclusive, while any other key
     * must equal the number's decimal text.
     */
    private static boolean isAllowed(MediaMessage signal, Map<String, Item> items) {
        for (Map.Entry<String, Item> entry : items.entrySet()) {
            String key = entry.getKey();
            Item filterItem = entry.getValue();
            if(TextUtils.isEmpty(key)) continue;
            //范围信令号
            if(key.contains("-")){
                String[] split = key.split("-");
                if(signal.sig_no >= Integer.parseInt(split[0]) && signal.sig_no<= Integer.parseInt(split[1])){
                    return isAllowedByItem(signal,filterItem);
                }
            }else{
                if(key.equals(signal.sig_no+"")){
                    return isAllowedByItem(signal,filterItem);
                }
            }
        }
        return true;
    }

    /**
     * An item without a key drops the message and one with no values keeps it. Otherwise the
     * message is dropped only when the extracted field is non-empty and listed.
     */
    private static boolean isAllowedByItem(MediaMessage signal, Item item) {
        if(item==null || TextUtils.isEmpty(item.key)) return false;
        if(item.value==null || item.value.isEmpty()) return true;

        JSONObject content = SignalData.fromVideoSignal(signal).getData();

        String prefix = "data";
        // 处理extra的属性
        if ((item.key.startsWith("extra/") || item.key.startsWith("/extra/")) && signal.getExt() != null && !signal.getExt().isEmpty()) {
            // When the extras are non-empty, a path starting with extra/ reads the extra map and
            // skips the extra segment; otherwise the data object is read and a data segment is
            // skipped.
            JSONObject data = new JSONObject(signal.getExt());
            content = data;
            prefix = "extra";
        }

        String fieldValue = extractFieldValue(content,item,prefix);
        if(TextUtils.isEmpty(fieldValue)) return true;
        // Example: values [1, 2] with path data/type drop a message whose type is 1 and keep one
        // whose type is 3.
        return !item.value.contains(fieldValue);
    }

    /**
     * 解析Json获取各字段值
     */
    private static String extractFieldValue(JSONObject json, Item item, String prefix) {
        // Empty and prefix segments are skipped, so /data/a/b and a/b both read b inside object a,
        // and the last segment's value is returned as text.
        String fieldValue = "";
        String[] keys = item.key.split("/");
        int length = keys == null ? 0 : keys.length;
        if (length == 0) {
            return fieldValue;
        }

        for (int i = 0; i < length; i++) {
            String key = keys[i];
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!TextUtils.isEmpty(prefix) && prefix.equals(key)) {
                continue;
            }

            if (i == length - 1) {
                fieldValue = json.optString(key);
            } else {
                Object object = json.opt(key);
                if (object instanceof JSONObject) {
                    json = (JSONObject) object;
                    continue;
                } else if (object instanceof String) {
                    // A string met mid-path is parsed as embedded JSON. If parsing fails, the walk
                    // stops and the result stays empty, which keeps the message.
                    try {
                        json = new JSONObject(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return fieldValue;
    }

    /**
     * Gson fills this from each config value: key is the slash-separated field path and value
     * lists the field values that cause removal.
     */
    public static class Item implements INoProguard {
        String key;
        List<String> value;

        private Item() {
        }
    }

    static class PendingSignal{
        long signalId;
        MediaMessage signal;
        public PendingSignal(long signalId,MediaMessage signal){
            this.signalId = signalId;
            this.signal = signal;
        }
    }
}
