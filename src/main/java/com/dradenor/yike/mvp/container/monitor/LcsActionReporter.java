/*
 * Builds JSON monitoring records for long-connection and signal events and writes them out. The
 * constructor stores the controller weakly and fills baseParams once. Each report method
 * deep-copies baseParams, stamps st and et through correctTime, adds its action code and extras,
 * and hands the copy to sendToLog. sendToLog forwards the record to the event tracker and to the
 * Arc log. Connection calls must come in order (-99, then 100 or 101), and addInClassData values
 * build up until flushPending sends them.
 */
package com.dradenor.yike.mvp.container.monitor;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.data.cache.LessonDataCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
具体的上下行信令状态上报
构造方法需要StreamPlayerController实例，之后将所有重要数据，使用{@link #reportAction(Action)}上报
 */
public class LcsActionReporter {
    /**
     * Robust hot-patch hook: when a patch is installed, each PatchProxy.proxy call below may run
     * it instead, and the method returns the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the reporter does not keep the controller alive; correctTime falls back to
     * server time once it is cleared.
     */
    private WeakReference<StreamPlayerController> controllerRef;

    private long courseId;
    private long lessonId;

    /**
     * Corrected start of the open connection attempt; zero means none is open, so a 100 or 101
     * result is ignored.
     */
    private long linkStartTime;//长连接建立事件

    /**
     * Fields shared by every record, built once in the constructor; the report methods only copy
     * it.
     */
    private JSONObject baseParams;
    /**
     * Record being filled by addInClassData; null while nothing is pending and reset to null by
     * flushPending.
     */
    private JSONObject pendingObject = null;

    /**
     * The code goes into the action field; the tag becomes action_des, which sendToLog strips, so
     * the tag shows only in debug log lines.
     */
    public enum Action {
        _99xx("-99", "开始链接长链接"),
        _100("100", "长链接建立成功"),
        _101("101", "长链接建立失败"),
        _102("102", "进入教室"),
        _103("103", "退出教室"),
        _104("104", "切后台"),
        _106("106", "切前台"),
        _200("200", "在教室状态"),
        _300("300", "长链接收到信令"),
        _301("301", "长链接发送信令"),
        _302("302", "短链接收到信令"),
        _303("303", "短链接发送信令"),
        _400("400", "跳跃信令,信令有丢失"),
        _1300("1300", "长连接收到消息"),
        _1301("1301", "短连接收到消息"),
        _1302("1302", "发送信令");

        public static ChangeQuickRedirect changeQuickRedirect;
        private String code;
        private String tag;

        Action(String code, String tag) {
            this.code = code;
            this.tag = tag;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39202, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "Action{" +
                    "code='" + code + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }

    /**
     * Base fields are read only here, so later changes to uid, version or the LcsSender flag do
     * not reach records from this instance; a JSONException skips the remaining puts.
     */
    public LcsActionReporter(StreamPlayerController controller, long courseId, long lessonId) {
        this.controllerRef = new WeakReference<>(controller);
        this.courseId = courseId;
        this.lessonId = lessonId;

        baseParams = new JSONObject();

        try {
            baseParams.put("uid", LiveContext.getInstance().getUid());
            baseParams.put("courseID", courseId);
            baseParams.put("lessonID", lessonId);
            baseParams.put("liveRoomID", RoomData.getLiveRoomId(courseId, lessonId));
            baseParams.put("streamID", LessonDataCache.get(courseId, lessonId).liveInfo.lcsChannelId);
            baseParams.put("os", "android");
            baseParams.put("version", LiveContext.getAppVersion());
            baseParams.put("lcsSdkV", ConfigFlags.LcsSender.isEnabled() ? 1 : 0);
            baseParams.put("tjversion", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared object itself, so a caller that modifies it changes the base fields of
     * every later record.
     */
    public JSONObject getBaseParams() {
        return baseParams;
    }

    /**
     * Other actions send one record with st equal to et. -99 only opens a timing window and sends
     * nothing. 100 or 101 closes that window with a record spanning from its start to now.
     */
    public void reportAction(Action oldAction) {
        if (PatchProxy.proxy(new Object[]{oldAction}, this, changeQuickRedirect, false, 39191, new Class[]{Action.class}, Void.TYPE).isSupported) {
            return;
        }

        logMessage("" + oldAction.toString());

        String action = oldAction.code;
        if (!action.equals(Action._99xx.code)
                && !action.equals(Action._100.code)
                && !action.equals(Action._101.code)) {

            //一次性上传，不需要随后移动ET时间

            //lcs通道
            try {
                // Copying through a string gives an independent object, so the puts below never
                // touch baseParams.
                JSONObject _params = new JSONObject(baseParams.toString());
                _params.put("et", correctTime(System.currentTimeMillis()));
                _params.put("st", correctTime(System.currentTimeMillis()));
                _params.put("action", oldAction.code);
                _params.put("action_des", oldAction.tag);
                sendToLog(_params);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            if (action.equals(Action._99xx.code)) {
                linkStartTime = correctTime(System.currentTimeMillis());
                logMessage("action-lcs-开始链接");
            } else {

                // A result with no open attempt, such as a second 101 after one was already
                // reported, is dropped.
                if (linkStartTime == 0) {
                    return;
                }
                //连接事件，移动ET时间点
                try {
                    // 这里用了深拷贝编辑器的值传递问题
                    JSONObject _params = new JSONObject(baseParams.toString());
                    _params.put("et", correctTime(System.currentTimeMillis()));
                    // Example: -99 at corrected time 10000 and 100 at 10350 give st=10000 and
                    // et=10350, a 350 ms connect time.
                    _params.put("st", linkStartTime);
                    logMessage("action-lcs-链接结果 " + oldAction.code + " , " + oldAction.tag + " ， " + linkStartTime);
                    _params.put("action", oldAction.code);
                    _params.put("action_des", oldAction.tag);
                    sendToLog(_params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cleared even if building the record failed, so each -99 is paired with at most
                // one result.
                linkStartTime = 0;
            }
        }


    }

    /**
     * Gathers values into one pending record. The first call sets st and action. Every call moves
     * et to now, appends data to inClass and overwrites action_des. Calls with 3 and then 5 give
     * inClass [3,5], and nothing is sent until flushPending.
     */
    public void addInClassData(Action oldAction, int data) {
        if (PatchProxy.proxy(new Object[]{oldAction, new Integer(data)}, this, changeQuickRedirect, false, 39192, new Class[]{Action.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        logMessage(oldAction.toString() + " , data= " + data);
        try {
            if (pendingObject == null) {

                pendingObject = new JSONObject(baseParams.toString());
                pendingObject.put("st", correctTime(System.currentTimeMillis()));
                pendingObject.put("action", oldAction.code);
                pendingObject.put("inClass", new JSONArray());

            }
            pendingObject.put("et", correctTime(System.currentTimeMillis()));
            // JSONArray.put returns the same array, so this stores back the array that was just
            // appended to.
            pendingObject.put("inClass", pendingObject.optJSONArray("inClass").put(data));
            pendingObject.put("action_des", oldAction.tag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends what addInClassData collected; with nothing pending, sendToLog ignores the null.
     */
    public void flushPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendToLog(pendingObject);
        pendingObject = null;
    }

    /**
     * Point record tagged with signalID; unlike the other reports it has no et and carries
     * need_nlog=true.
     */
    public void reportWithPackId(Action oldAction, long packId) {
        if (PatchProxy.proxy(new Object[]{oldAction, new Long(packId)}, this, changeQuickRedirect, false, 39194, new Class[]{Action.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        logMessage(oldAction.toString() + " ， packId= " + packId);
        try {
            JSONObject _params = new JSONObject(baseParams.toString());
            _params.put("st", correctTime(System.currentTimeMillis()));
            _params.put("action", oldAction.code);
            _params.put("signalID", packId);
            _params.put("action_des", oldAction.tag);
            _params.put("need_nlog", true);
            sendToLog(_params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportWithMsgId(Action oldAction, long msgId) {
        if (PatchProxy.proxy(new Object[]{oldAction, new Long(msgId)}, this, changeQuickRedirect, false, 39195, new Class[]{Action.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        logMessage(oldAction.toString() + " ， msgId= " + msgId);
        try {
            JSONObject _params = new JSONObject(baseParams.toString());
            _params.put("st", correctTime(System.currentTimeMillis()));
            _params.put("et", correctTime(System.currentTimeMillis()));
            _params.put("action", oldAction.code);
            _params.put("msgid", msgId);
            _params.put("action_des", oldAction.tag);
            sendToLog(_params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
    NTP时间
     */
    private long correctTime(long tts) {
        // Adds the controller's NTP offset to tts. If the offset is zero, unavailable or the
        // constant below, tts is ignored and TimeUtil.getServerTime() is returned. For example,
        // tts=1000000 with offset 250 gives 1000250.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(tts)}, this, changeQuickRedirect, false, 39196, new Class[]{Long.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        long correctNTP = 0;
        try {
            if (controllerRef != null && controllerRef.get() != null) {
                correctNTP = controllerRef.get().getNtpOffset();
            }
            //防止ntp溢出的问题
            if (correctNTP == 922337203685477L) {
                correctNTP = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            correctNTP = 0;
        }

        long serverTime = TimeUtil.getServerTime();

        // Zero also means no offset, so a real offset of exactly 0 switches to the server clock.
        long correctedTime = correctNTP == 0 ? serverTime : tts + correctNTP;

        LcsLog.logDebug("LcsMonitorLog", "correctTime " + correctNTP + " , 设备当前= " + tts + " , 服务器= " + serverTime + " , 校准后= " + correctedTime + " , " + (correctedTime - tts));

        return correctedTime;
    }

    private void sendToLog(JSONObject _params) {
        // Changes the record it is given: action_des is removed, and lcsSdkV is renamed only after
        // the tracker has read it, so the tracker sees lcsSdkV and Arc sees sdkVersion.
        if (PatchProxy.proxy(new Object[]{_params}, this, changeQuickRedirect, false, 39197, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null arrives from flushPending when addInClassData was not called since the last flush.
        if (_params == null) {
            return;
        }
        try {
            _params.remove("action_des");
            recordToNlog(_params);

            //Arc日志中使用sdkVersion字段名
            if (_params.has("lcsSdkV")) {
                String sdkVersion = _params.getString("lcsSdkV");
                _params.remove("lcsSdkV");
                _params.put("sdkVersion", sdkVersion);
            }

            String jsonString = _params.toString();
            Arc.writeLogWithType("lcs_record", -1, "", jsonString, "", "", "");

            LcsLog.logDebug("LcsMonitorLog", jsonString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void recordToNlog(JSONObject data) {
        // Flattens the record into alternating key and value strings for EventTracker2, so {uid:7,
        // action:"102"} becomes [uid, 7, action, 102]; the inClass array is sent as its JSON text.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 39198, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (data != null && data.length() != 0) {
            LcsLog.logDebug("LcsMonitorLog", "record to nlog");
            try {
                Iterator<String> it = data.keys();
                List<String> keysList = new ArrayList<>();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = data.opt(key).toString();
                    keysList.add(key);
                    keysList.add(value);
                }

                String[] keys = keysList.toArray(new String[0]);

                EventTracker2.report(EventType.LCS_RECORD, keys);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * debug记录
     *
     * @param message
     */
    private void logMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 39199, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LcsLog.logDebug("LcsMonitorLog", message);
    }

}
