/*
 * Converts live-class signals between three shapes: container items (SignalItem2), media messages
 * (MediaMessage) built from JSON strings, and the general LiveSignal. It also reads and rewrites
 * fields inside their JSON payloads. Incoming JSON goes through parseSignal, which fills a
 * MediaMessage, copies its "extra" object into the message's ext map and tags a source. The list
 * helpers and applySignalType then retag source and channel per transport. toLiveSignal carries
 * the ext map and source tag onward, where getSmtType and describeSignal turn them into a
 * transport key and a log line. The ext map is the shared state between these steps, so the order
 * in which its keys are written matters. Every method except parseMsgList and parseInteractId
 * first offers its call to PatchProxy and returns that result when it is supported.
 */
package com.dradenor.yike.mvp.container.signal.v2.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令模型之间的转换与解析
 */
public class SignalRecover2 {

    /**
     * Static handle passed to every PatchProxy.proxy call in this class; PatchProxy decides from
     * it whether a call is answered by its own result instead of the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only by the pageId helpers to log JSON failures under the "Container_life" tag; the
     * other methods print stack traces instead.
     */
    public static Logger sLogger = new Logger("RecoverV2_W", true);

    /**
     * Signal2 -> MediaSignal
     *
     * @param signal 容器信令
     * @return 媒体信令
     */
    public static MediaMessage toMediaSignal(SignalItem2 signal) {
        // When PatchProxy reports the call as supported, its result replaces everything below; the
        // same guard opens the other methods in this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39582, new Class[]{SignalItem2.class}, MediaMessage.class);
        if (result.isSupported) {
            return (MediaMessage) result.result;
        }
        // Copies the container fields straight across, so signal and signal.data must be non-null.
        // sig_no is narrowed to int here, and the ext source key is set to 2, which getSignalFrom
        // later reads back.
        MediaMessage mediaSignal = new MediaMessage();
        mediaSignal.packageId = signal.packId;
        mediaSignal.sig_no = (int) signal.data.sig_no;
        mediaSignal.msg = signal.data.data;
        mediaSignal.lessonId = signal.data.lessonId;
        mediaSignal.pageId = signal.data.pageId;
        mediaSignal.setExt("media_signal_from_key", 2);
        return mediaSignal;
    }

    /**
     * 获取lcs sdk版本
     *
     * @param signal
     * @return
     */
    public static int getSdkVersion(MediaMessage signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39583, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (signal != null) {
            // Reads the value parseSignal stored from "sdk_version"; the cast unboxes it, so the
            // ext entry is expected to hold an Integer. A message that never went through
            // parseSignal gets the default 0, and a null message also yields 0.
            return (int) signal.getExt("key_lcs_sdk", 0);
        } else {
            return 0;
        }
    }

    /**
     * json字符串列表，解析出MediaSignal列表
     *
     * @param list
     * @return
     */
    public static List<MediaMessage> parseLcsSignalList(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 39584, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null and empty input both return a fresh mutable list rather than null, so callers can
        // add to the result.
        if (list == null || list.isEmpty()) return new ArrayList<>(1);
        List<MediaMessage> ls = new ArrayList<>(list.size());
        for (String ms : list) {
            // Empty strings are skipped, so the result can be shorter than the input. Each kept
            // string is parsed with packId -1, which makes parseSignal take the id from the JSON's
            // "sig_id".
            if (TextUtils.isEmpty(ms)) continue;
            MediaMessage s = parseSignal(-1, ms);
            // These three tags overwrite what parseSignal set (source 4, channel from
            // "sig_channel"). They match the LCS_RUST branch of applySignalType: source 1, the
            // 6xxx flag and channel -1. getSmtType later maps that to key 4.
            setSignalFrom(s, 1);
            // 标记lcs6xxx 来源
            s.setExt("_l_NA_key_lcs_6xxx", true);
            // lcs 通道机制
            s.signalChannel = -1;
            ls.add(s);
        }
        return ls;
    }

    /**
     * json字符串列表，解析出MediaSignal列表
     *
     * @param list
     * @return
     */
    public static List<MediaMessage> parseSignalList(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 39585, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (list == null || list.isEmpty()) return new ArrayList<>(1);
        List<MediaMessage> ls = new ArrayList<>(list.size());
        for (String ms : list) {
            if (TextUtils.isEmpty(ms)) continue;
            // Unlike parseLcsSignalList, no retagging happens, so each message keeps source 4 and
            // the channel read from "sig_channel" by parseSignal.
            ls.add(SignalRecover2.parseSignal(-1, ms));
        }
        return ls;
    }

    /**
     * 根据信令类型设置标记位
     *
     * @param mediaMessage
     * @param source
     */
    public static void applySignalType(MediaMessage mediaMessage, RustSignalType source) {
        if (PatchProxy.proxy(new Object[]{mediaMessage, source}, null, changeQuickRedirect, true, 39586, new Class[]{MediaMessage.class, RustSignalType.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message is ignored. A source matching no case falls to default and leaves the
        // message untouched.
        if (mediaMessage == null) return;
        // Each branch writes the ext source key and the channel that describeSignal and getSmtType
        // read back. Example: RECOVER_SIGNAL gives source 2 and channel -3 and adds the scenes tag
        // "2". AI_SIGNAL gives source 6, which getSmtType maps to key 5.
        switch (source) {
            case LCS_OLD: {
                mediaMessage.setExt("media_signal_from_key", 1);
                mediaMessage.signalChannel = -1;
                break;
            }
            case LCS_RUST: {
                mediaMessage.setExt("media_signal_from_key", 1);
                // 标记lcs6xxx 来源
                mediaMessage.setExt("_l_NA_key_lcs_6xxx", true);
                mediaMessage.signalChannel = -1;
                break;
            }
            case RECOVER_SIGNAL: {
                mediaMessage.setExt("media_signal_from_key", 2);
                mediaMessage.signalChannel = -3;
                mediaMessage.setExt("_l_NA_signalsScenesTag", "2");
                break;
            }
            case AI_SIGNAL: {
                mediaMessage.setExt("media_signal_from_key", 6);
                mediaMessage.signalChannel = 0;
                break;
            }
            case LBP_SIGNAL:{
                mediaMessage.setExt("media_signal_from_key", -1);
                mediaMessage.signalChannel = 0;
                break;
            }
            default:
                break;
        }
    }

    /** The recovered messages of an enter-room answer as media signals, in their order. */
    public static List<MediaMessage> parseMsgList(List<com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover.MsgItem> items) {
        // Returns an empty list, never null, for a null input. Null items are skipped and the rest
        // keep their order. Each item's signal_id is the packId; when it is 0 or below,
        // parseSignal falls back to the JSON's "sig_id".
        List<MediaMessage> result = new java.util.ArrayList<>();
        if (items != null) {
            for (com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover.MsgItem item : items) {
                if (item != null) {
                    result.add(parseSignal(item.signal_id, item.msg_data));
                }
            }
        }
        return result;
    }

    /**
     * Signal json -> MediaSignal
     *
     * @param packId 包号
     * @param data   数据
     * @return 媒体信令
     */
    public static MediaMessage parseSignal(long packId, String data) {
        // Always returns a message. If data is not a JSON object the constructor below throws, the
        // exception is printed, and the result carries none of packId or data's fields.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packId, data}, null, changeQuickRedirect, true, 39587, new Class[]{Long.TYPE, String.class}, MediaMessage.class);
        if (result.isSupported) {
            return (MediaMessage) result.result;
        }
        MediaMessage s = new MediaMessage();
        try {
            // Missing keys take org.json's opt defaults: 0 for numbers and "" for strings, so
            // absent fields read as 0 or empty rather than null.
            JSONObject obj = new JSONObject(data);
            s.sig_no = obj.optInt("sig_no");
            s.packageId = packId;
            s.msg = obj.optString("data");
            s.pageId = obj.optString("pageId");
            s.roomId = obj.optLong("room_id");
            s.signalChannel = obj.optInt("sig_channel");
            // 快照
            s.signalSnapshot = obj.optInt("sig_ss");
            s.uid = obj.optLong("sig_uid");

            // A packId of 0 or below (the list parsers pass -1) is replaced by the JSON's
            // "sig_id"; a positive packId always wins.
            if (s.packageId <= 0) s.packageId = obj.optLong("sig_id");

            s.lessonId = obj.optLong("lesson_id");
            // "lesson_id" is preferred, and "lessonId" is read only when the first is missing or
            // not positive.
            if (s.lessonId <= 0) s.lessonId = obj.optLong("lessonId");
            // When "sig_v" is absent or 0, version becomes 1 if "extra" holds an "interact_action"
            // entry and 0 otherwise. Example: {"extra":{"interact_action":{}}} gives version 1.
            s.version = obj.optInt("sig_v", 0);
            if (s.version == 0) {
                JSONObject extra = obj.optJSONObject("extra");
                s.version = extra != null && extra.opt("interact_action") != null ? 1 : 0;
            }

            JSONObject msgData = null;
            // This tests the raw "sig_v", not s.version, so a message whose version was raised to
            // 1 by "extra" still takes the inner-payload branch. In that branch msgData stays
            // non-null only if "data" itself parses as JSON.
            if (obj.optInt("sig_v", 0) != 0) {
                s.traceId = obj.optString("trace_id");
            } else {
                try {
                    // A "data" payload that is not JSON is tolerated: traceId keeps its default
                    // and msgData stays null, which also disables the last time fallback below.
                    msgData = new JSONObject(s.msg);
                    s.traceId = msgData.optString("traceId");
                } catch (Exception n) {
                    // 垃圾数据
                }
            }
            // Production time is looked up in order: "time_produce", then top-level "t", then "t"
            // inside the parsed payload. Each step is used only while the time so far is 0 or
            // below. Example: only {"data":"{\"t\":5}"} gives time 5.
            s.time = obj.optLong("time_produce");
            if (s.time <= 0) {
                try {
                    s.time = obj.optLong("t");
                    if (s.time <= 0 && msgData != null) s.time = msgData.optLong("t");
                } catch (Exception e) {
                }
            }
            s.sigTime = obj.optLong("sig_time");
            JSONObject ext = obj.optJSONObject("extra");
            if (ext != null) {
                // Every "extra" entry is copied into ext under its own key. This happens before
                // the source and sdk keys are written below, so those two always override
                // same-named extras.
                for (Iterator<String> ti = ext.keys(); ti.hasNext(); ) {
                    String key = ti.next();
                    s.setExt(key, ext.opt(key));
                }
            }
            // Runs after the extras are copied, so an "_l_NA_wahaha_interactId" extra stored as a
            // Long is taken as the cached id. Otherwise the id is computed and cached into ext.
            getVideoInteractId(s);
            // Default source tag 4 for anything parsed here; callers such as parseLcsSignalList
            // and applySignalType overwrite it afterwards.
            s.setExt("media_signal_from_key", 4);
            s.setExt("key_lcs_sdk", obj.optInt("sdk_version", 0));
            // 默认应该是0
            s.smtTypeRust = obj.optInt("smt", 0);
        } catch (JSONException e) {
            // Only JSONException is caught here, so the fields assigned before the failing step
            // stay on the returned message.
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 合并 signal data json内容
     *
     * @param signal 媒体信令
     * @param mJson  新增json
     */
    public static void mergeMsgJson(MediaMessage signal, JSONObject mJson) {
        if (PatchProxy.proxy(new Object[]{signal, mJson}, null, changeQuickRedirect, true, 39588, new Class[]{MediaMessage.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mJson == null) return;
        try {
            // Keys in mJson overwrite equal keys in the existing payload, and other keys are kept.
            // If signal.msg is not a JSON object the exception is printed and msg is left as it
            // was. A null mJson returns before msg is read.
            JSONObject json = new JSONObject(signal.msg);
            for (Iterator<String> iterator = mJson.keys(); iterator.hasNext(); ) {
                String k = iterator.next();
                json.put(k, mJson.opt(k));
            }
            signal.msg = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** As {@link #getVideoInteractId}, for a signal that may be missing: -1 then. */
    public static long parseInteractId(MediaMessage signal) {
        // getVideoInteractId returns 0 when no id can be found, so -1 here tells a missing signal
        // apart from a signal without an id.
        return signal == null ? -1L : getVideoInteractId(signal);
    }

    /**
     * 设置是否解锁
     *
     * @param signal
     */
    public static void setUnLocked(MediaMessage signal, int unLocked) {
        if (PatchProxy.proxy(new Object[]{signal, new Integer(unLocked)}, null, changeQuickRedirect, true, 39589, new Class[]{MediaMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Rewrites the whole payload with "isUnLocked" set to the given int, adding or
            // replacing that key. A payload that is not a JSON object is left unchanged.
            JSONObject json = new JSONObject(signal.msg);
            json.put("isUnLocked", unLocked);
            signal.msg = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记信令来源
     *
     * @param signal
     */
    public static void markLcsSource(MediaMessage signal) {
        if (PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39590, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writes source 4, the same tag parseSignal sets, which getSmtType maps to key 2 and
        // describeSignal labels as stream media. The signal must be non-null here, unlike in
        // setSignalFrom.
        signal.setExt("media_signal_from_key", 4);
    }

    /**
     * signal from
     *
     * @param signal
     * @param from
     */
    public static void setSignalFrom(MediaMessage signal, int from) {
        if (PatchProxy.proxy(new Object[]{signal, new Integer(from)}, null, changeQuickRedirect, true, 39591, new Class[]{MediaMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (signal == null) return;
        // Null signals are ignored; the value is stored under the same ext key that getSignalFrom
        // reads.
        signal.setExt("media_signal_from_key", from);
    }

    /**
     * MediaSignal -> Signal
     *
     * @param signal 媒体信令
     * @return 信令
     */
    public static LiveSignal toLiveSignal(MediaMessage signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39592, new Class[]{MediaMessage.class}, LiveSignal.class);
        if (result.isSupported) {
            return (LiveSignal) result.result;
        }
        LiveSignal dSignal = new LiveSignal();
        dSignal.sign_no = signal.sig_no;
        // 快照
        dSignal.sig_ss = signal.signalSnapshot;
        dSignal.data = signal.msg;
        dSignal.packageId = signal.packageId;
        dSignal.pageId = signal.pageId;
        dSignal.lessonId = signal.lessonId;
        // 带着extra
        dSignal.mergeExt(signal.getExt());
        // 标记 种类
        dSignal.from = SignalRecover2.getSignalFrom(signal);
        dSignal.originFrom = dSignal.from;
        // The cast expects an Integer in ext; parseSignal stores one, and a message without the
        // key gets 0.
        dSignal.sdkVersion = (Integer) signal.getExt("key_lcs_sdk", 0);
        dSignal.version = signal.version;
        // msg_id and packageId both take the message's packageId, so the two stay equal for
        // signals built here.
        dSignal.msg_id = signal.packageId;
        dSignal.packageId = signal.packageId;
        dSignal.time = signal.time; // 生产时间
        dSignal.sig_time = signal.sigTime; // 发送时间
        dSignal.roomId = signal.roomId;
        dSignal.traceId = signal.traceId;
        dSignal.signalChannel = signal.signalChannel;
        // 快照
        dSignal.signalSnapshot = signal.signalSnapshot;
        dSignal.uid = signal.uid;
        dSignal.smtTypeRust = signal.smtTypeRust;
        return dSignal;
    }

    /**
     * Signal(Container) -> Signal
     * <p>
     * - 转换生成
     *
     * @param signal2
     * @return
     */
    public static LiveSignal toLiveSignalFromContainer(SignalItem2 signal2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal2}, null, changeQuickRedirect, true, 39593, new Class[]{SignalItem2.class}, LiveSignal.class);
        if (result.isSupported) {
            return (LiveSignal) result.result;
        }
        LiveSignal signal = new LiveSignal();
        // 信令编号
        signal.sign_no = (int) signal2.data.sig_no;
        // 信息体
        signal.data = signal2.data.data;
        // 信令ID
        signal.packageId = signal2.packId;
        // pageId
        signal.pageId = signal2.data.pageId;
        // 课程id
        signal.lessonId = signal2.data.lessonId;
        // 来源：短链接
        signal.from = 2;
        signal.originFrom = signal.from;
        return signal;
    }

    /**
     * 获取当前信令发送来源
     *
     * @param signal
     * @return Key
     */
    public static int getSignalFrom(MediaMessage signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39595, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // 2 is the fallback for a null message, a missing key or a value that is not an Integer,
        // so callers always get a usable source code.
        if (signal == null) return 2;
        Object o = signal.getExt("media_signal_from_key", 2);
        if (o instanceof Integer) {
            return (int) o;
        } else {
            return 2;
        }
    }

    /**
     * Signal -> 标记
     *
     * @param signal 对外通用信令
     * @return Key
     */
    public static int getSmtType(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39598, new Class[]{LiveSignal.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A positive smt value parsed from "smt" wins outright, unsigned by the LCS check below.
        // Otherwise the key is derived from originFrom: 4 gives 2, 1 gives 1 (or 4 with the 6xxx
        // flag), -1 gives 3, 6 gives 5, and anything else gives 0.
        if (signal.smtTypeRust > 0) return signal.smtTypeRust;
        int key;
        if (signal.originFrom == 4) {
            // 流媒体
            key = 2;
        } else if (signal.originFrom == 1) {
            // lcs: 1 为5xxx, 4 为6xxx
            key = 1;
            try {
                // If the flag is stored as something other than a boolean, the cast throws, the
                // exception is swallowed and the key stays 1.
                if ((boolean) signal.getExt("_l_NA_key_lcs_6xxx", false)) key = 4;
            } catch (Exception e) {
            }
        } else if (signal.originFrom == -1) {
            // Lbp
            key = 3;
        } else if (signal.originFrom == 6) {
            // Ai
            key = 5;
        } else {
            key = 0;
        }
        // lcs未开启时取负值
        if (key != 0) {
            try {
                // Non-zero keys are negated when LCS is off. Example: originFrom 6 gives 5, then
                // -5. If isLcsEnabled throws, the key stays positive. Key 0 is never negated.
                if (!LiveContext.isLcsEnabled()) key = -1 * key;
            } catch (Exception ignored) {
            }
        }
        return key;
    }

    /**
     * 获取页面id
     *
     * @param signal
     * @return
     */
    public static String getPageIdFromData(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39599, new Class[]{LiveSignal.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String pageId = null;
        try {
            // The page id is read from "pg" inside the "c" object of the payload. optString gives
            // "" when "pg" is absent, and then the signal's own pageId is used if that is
            // non-empty.
            JSONObject root = new JSONObject(signal.data);
            JSONObject c = root.optJSONObject("c");
            if (c != null) {
                pageId = c.optString("pg");
            }
            if (TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(signal.pageId)) {
                pageId = signal.pageId;
            }
        } catch (JSONException e) {
            sLogger.e("Container_life", e);
            // On a parse failure pageId is still null here, so the signal's pageId is always
            // returned in this path, even when it is null or empty.
            if (TextUtils.isEmpty(pageId)) {
                pageId = signal.pageId;
            }
        }
        return pageId;
    }

    /**
     * 覆盖data里面的pageId
     *
     * @param signal
     * @param newPageId
     */
    public static void setPageIdInData(LiveSignal signal, String newPageId) {
        if (PatchProxy.proxy(new Object[]{signal, newPageId}, null, changeQuickRedirect, true, 39600, new Class[]{LiveSignal.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject root = new JSONObject(signal.data);
            // getJSONObject throws when "c" is missing, so a payload without it is logged and
            // neither data nor pageId changes. pageId is updated only after data is rewritten, so
            // the two never disagree after a partial failure.
            JSONObject c = root.getJSONObject("c");
            c.put("pg", newPageId);
            signal.data = root.toString();
            signal.pageId = newPageId;
        } catch (JSONException e) {
            sLogger.e("Container_life", e);
        }
    }

    /**
     * 创建一个伪翻页信令
     *
     * @param pageId
     * @return
     */
    public static LiveSignal createFakePageSignal(String pageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, null, changeQuickRedirect, true, 39601, new Class[]{String.class}, LiveSignal.class);
        if (result.isSupported) {
            return (LiveSignal) result.result;
        }
        LiveSignal insertSignal = new LiveSignal();
        // Builds signal 34000 with payload {"c":{"pg":pageId}}, the same shape getPageIdFromData
        // and setPageIdInData read and write.
        insertSignal.sign_no = 34000;
        JSONObject root = new JSONObject();
        try {
            JSONObject c = new JSONObject();
            c.put("pg", pageId);
            root.put("c", c);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        insertSignal.pageId = pageId;
        insertSignal.data = root.toString();
        // The ext flag is the only thing that marks this signal as synthetic; isFakePageSignal
        // reads it back with a false default.
        insertSignal.setExt("is_fake_flipPageSignalForFirstInClassRecover", true);
        return insertSignal;
    }

    /**
     * 判断这个signal是不是fake的page信息
     * is_fake_flipPageSignalForFirstInClassRecover
     *
     * @param signal
     * @return
     */
    public static boolean isFakePageSignal(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39603, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Signals never built by createFakePageSignal lack the key and so return false.
        return (boolean) signal.getExt("is_fake_flipPageSignalForFirstInClassRecover", false);
    }

    /**
     * 标记插入页模型为34001
     *
     * @param signal
     */
    public static void markInsertPage(LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39604, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (signal != null) {
                // Stores 34001 as the insert-page model; getInsertPageModel returns it instead of
                // the signal number. A null signal is ignored.
                signal.setExt("key_insertPageModel", 34001);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取插入页模型，默认为信令号
     *
     * @param signal
     * @return
     */
    public static int getInsertPageModel(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39606, new Class[]{LiveSignal.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            // The default passed is the signal number, so an unmarked signal returns sign_no.
            // Example: a fake page signal (34000) after markInsertPage returns 34001. A
            // non-Integer value also falls back to sign_no.
            Object model = signal.getExt("key_insertPageModel", signal.sign_no);
            if (model instanceof Integer) return (int) model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signal.sign_no;
    }

    /**
     * 获取pid
     *
     * @param signal
     * @return
     */
    public static int getPid(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39607, new Class[]{LiveSignal.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The pid lives in the payload's "webBudelData" object; see parsePid for the defaults.
        return parsePid(signal.data);
    }

    /**
     * 获取一个Media Pid
     *
     * @param mediaMessage
     * @return
     */
    public static int getVideoPid(MediaMessage mediaMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 39608, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return parsePid(mediaMessage.msg);
    }

    public static int parsePid(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39609, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject webBudelData = obj.optJSONObject("webBudelData");
            // When "webBudelData" exists but lacks "pid", optInt gives 0. A missing object or an
            // unparseable or null string gives -1.
            if (webBudelData != null) return webBudelData.optInt("pid");
        } catch (Exception ignore) {
        }
        return -1;
    }

    /**
     * 获取tid
     *
     * @param signal
     * @return
     */
    public static long getTid(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39610, new Class[]{LiveSignal.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return parseTid(signal.data);
    }

    public static long parseTid(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39611, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Empty input or a parse failure gives -1, while a parsed payload without "tid"
                // gives 0 (optLong's default). Callers must treat both as "no tid".
                return obj.optLong("tid");
            } catch (Exception e) {
                e.printStackTrace();
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * 获取MediaMessage optype
     *
     * @param mediaMessage
     * @return
     */
    public static int getOptype(MediaMessage mediaMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 39613, new Class[]{MediaMessage.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return parseOptype(mediaMessage.msg);
    }

    /**
     * 获取MediaMessage optype
     *
     * @param json
     * @return
     */
    public static int parseOptype(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39614, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // As in parseTid: -1 for empty or unparseable input, and 0 when the payload simply
                // has no "optype".
                return obj.optInt("optype");
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取MediaMessage attr
     *
     * @param mediaMessage
     * @return
     */
    public static String getAttr(MediaMessage mediaMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 39616, new Class[]{MediaMessage.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return parseAttr(mediaMessage.msg);
    }

    /**
     * 获取MediaMessage attr
     *
     * @param json
     * @return
     */
    public static String parseAttr(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39617, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Every failure case here yields "", including a missing "a" key, so callers
                // cannot tell an empty attribute from a bad payload.
                return obj.optString("a");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * if data from both video&container，merge from
     *
     * @param from0
     * @param from1
     * @return
     */
    public static int[] mergeIds(List<Integer> from0, int[] from1) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{from0, from1}, null, changeQuickRedirect, true, 39619, new Class[]{List.class, int[].class}, int[].class);
        if (patchResult.isSupported) {
            return (int[]) patchResult.result;
        }
        // A non-null from0 is used directly and grows in place, so the caller's list also receives
        // the appended ids.
        List<Integer> data = from0 != null ? from0 : new ArrayList<>();
        if (from1 != null && from1.length != 0) {
            for (int k : from1) {
                // Only values from from1 that are not already present are appended, in from1's
                // order. Duplicates already inside from0 are kept. Example: from0 [3,5] and from1
                // [5,7,7] give [3,5,7].
                if (!data.contains(k)) {
                    data.add(k);
                }
            }
        }
        // Copies into a primitive array in list order; two null inputs give an empty array.
        int[] result = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            result[i] = data.get(i);
        }
        return result;
    }


    /**
     * 获取互动id
     *
     * @param liveSignal
     * @return
     */
    public static long getInteractId(LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 39620, new Class[]{LiveSignal.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            long interactId = 0;
            // The default 0 is an Integer, so a missing entry, or an id stored as an Integer,
            // fails the Long test and forces a fresh lookup.
            Object cache = liveSignal.getExt("_l_NA_wahaha_interactId", 0);
            if (cache instanceof Long) interactId = (long) cache;
            // A cached 0 counts as "not found", so signals without an interaction id are looked up
            // again on every call. The result is stored even when it is 0. Any exception returns
            // 0.
            if (interactId == 0) {
                // 限制为Long类型
                interactId = SignalData.fromSignal(liveSignal).getInteractId();
                liveSignal.setExt("_l_NA_wahaha_interactId", interactId);
            }
            return interactId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取互动id
     *
     * @param liveSignal
     * @return
     */
    public static long getVideoInteractId(MediaMessage liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 39621, new Class[]{MediaMessage.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            long interactId = 0;
            // Same caching as getInteractId, but on the MediaMessage's ext map and using
            // SignalData.fromVideoSignal. parseSignal calls this, and toLiveSignal copies the
            // cached value into the LiveSignal.
            Object cache = liveSignal.getExt("_l_NA_wahaha_interactId", 0);
            if (cache instanceof Long) interactId = (long) cache;
            if (interactId == 0) {
                // 限制为Long类型
                interactId = SignalData.fromVideoSignal(liveSignal).getInteractId();
                // The value is cached as a long, so a later call finds a Long under this key and
                // skips the lookup unless the id was 0.
                liveSignal.setExt("_l_NA_wahaha_interactId", interactId);
            }
            return interactId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String describeSignal(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, null, changeQuickRedirect, true, 39624, new Class[]{LiveSignal.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Label tables built on every call map source codes, channel codes and smt keys to
        // readable names. Any code missing from a table, such as smt 5 or the negative keys
        // getSmtType gives when LCS is off, prints as "UFO".
        SparseArray<String> from = new SparseArray<>();
        {
            from.put(-1, "本地文件");
            from.put(1, "长链接");
            from.put(2, "短链接");
            from.put(3, "Action调用");
            from.put(4, "流媒体");
            from.put(5, "延迟执行");
        }

        SparseArray<String> signalChannel = new SparseArray<>();
        {
            signalChannel.put(0, "本地文件通道");
            signalChannel.put(-1, "长链接通道");
            signalChannel.put(-2, "流媒体通道");
            signalChannel.put(-3, "短链接通道");
        }

        SparseArray<String> smt = new SparseArray<>();
        {
            smt.put(1, "长链接通道[5xxx]");
            smt.put(4, "长链接通道[6xxx]");
            smt.put(2, "流媒体通道");
            smt.put(3, "本地文件通道");
        }

        // getSmtType runs twice here, once for the number and once for its label; both calls read
        // the same signal state.
        return "packId= " + signal.packageId +
                " , sigNo= " + signal.sign_no +
                " , originFrom= " + signal.originFrom +
                " , name= " + from.get(signal.originFrom, "UFO") +
                " , from= " + signal.from +
                " , name= " + from.get(signal.from, "UFO") +
                " , signalChannel= " + signal.signalChannel +
                " , name= " + signalChannel.get(signal.signalChannel, "UFO") +
                " , smt= " + getSmtType(signal) +
                " , name= " + smt.get(getSmtType(signal), "UFO");
    }
}
