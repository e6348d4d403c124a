/*
 * Routes live signals of number 51000 that carry web data either to native listeners or to the H5
 * plugin controller. dispatch parses the signal's JSON, reads the pid from its webBudelData object
 * and reports it, then checks useNative. When useNative is 1, it calls the consumers registered
 * for that pid in pidListeners. Otherwise forwardToPlugin adds the classroom ids to the JSON and
 * hands the signal to the controller held by a weak reference. One shared instance lives in a
 * static field; getInstance creates it lazily and release empties the listener map and drops the
 * instance.
 */
package com.dradenor.yike.mvp.h5;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.plugin.H5PluginController;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5页面消息管理器，收到的webData信号，加入这个类，进行网页监听
 */
public class H5MessageDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by pid. Each pid maps to an ordered list of consumers, which notifyListeners calls in
     * list order.
     */
    private SparseArray<LinkedList<BaseSignalConsumer>> pidListeners = new SparseArray<>();
    private static H5MessageDispatcher instance;

    private H5MessageDispatcher() {
    }

    /**
     * Only fills the static field when it is empty; the object init is called on is not itself
     * stored as the instance.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance == null) {
            instance = new H5MessageDispatcher();
        }
    }

    public static H5MessageDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40087, new Class[0], H5MessageDispatcher.class);
        if (result.isSupported) {
            return (H5MessageDispatcher) result.result;
        }
        // After release has cleared the field, the next call builds a fresh dispatcher with a new,
        // empty listener map.
        if (instance == null) {
            instance = new H5MessageDispatcher();
        }
        return instance;
    }

    private boolean shouldUseNative(JSONObject webDataJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webDataJson}, this, changeQuickRedirect, false, 40088, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 不写useNative字段默认为0，走H5逻辑
        return webDataJson.optInt("useNative") == 1;
    }

    public boolean dispatch(WeakReference<H5PluginController> pluginControllerWeakReference,
                            LiveSignal signal, long courseId, long lessonId, long classId, long groupId, final long roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pluginControllerWeakReference, signal, new Long(courseId), new Long(lessonId), new Long(classId), new Long(groupId), new Long(roomId)}, this, changeQuickRedirect, false, 40089, new Class[]{WeakReference.class, LiveSignal.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 数据处理与分发
        try {
            if (signal != null) {
                String data = signal.data;
                // Empty data, a top-level array or plain text is rejected before parsing, so a
                // JSONException here can only come from a malformed object.
                if (TextUtils.isEmpty(data) || !data.startsWith("{")) {
                    return false;
                }
                // Any other signal number falls through to the final return false, which tells the
                // caller the signal was not handled.
                if (signal.sign_no == 51000) {
                    JSONObject webDataJson = new JSONObject(data);

                    JSONObject jsonObject = webDataJson.optJSONObject("webBudelData");
                    // A missing webBudelData object gives pid -1 here. notifyListeners reads the
                    // pid again with a default of 0, but it returns early when the object is
                    // absent.
                    int pid = jsonObject != null ? jsonObject.optInt("pid", -1) : -1;
                    // Reporting happens before the routing choice, so it runs for both the native
                    // and the H5 path.
                    reportPid(pid, lessonId, signal.msg_id);
                    if (shouldUseNative(webDataJson)) {
                        notifyListeners(signal, webDataJson);
                        return true;
                    } else {
                        // forwardToPlugin returns false only when the weakly held controller has
                        // already been collected.
                        return forwardToPlugin(pluginControllerWeakReference, signal, courseId, lessonId, classId, groupId, roomId);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse failure the trace is printed and the method ends with false.
            e.printStackTrace();
        }
        return false;
    }

    public static void reportPid(int pid, long lessonId, long msgId) {

    }

    private boolean forwardToPlugin(WeakReference<H5PluginController> pluginControllerWeakReference, LiveSignal signal, long courseId, long lessonId, long classId, long groupId, final long roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pluginControllerWeakReference, signal, new Long(courseId), new Long(lessonId), new Long(classId), new Long(groupId), new Long(roomId)}, this, changeQuickRedirect, false, 40090, new Class[]{WeakReference.class, LiveSignal.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String data = signal.data;
        // 向webData的数据中补充课堂参数
        if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
            try {
                JSONObject dataObj = new JSONObject(data);
                // 加入lessonId，课程的lessonId
                dataObj.put("lessonId", lessonId);
                // 加入课程的那个courseID
                dataObj.put("courseId", courseId);
                // 加入classId
                dataObj.put("classId", classId);
                // 加入msg_id
                dataObj.put("msg_id", signal.msg_id);
                // 加入区分小组groupId
                dataObj.put("groupId", groupId);
                // 添加roomId
                dataObj.put("roomId", roomId);
                data = dataObj.toString();
                // The signal object itself is changed, so anything that reads signal.data later
                // sees the enriched JSON.
                signal.data = data;
            } catch (JSONException e) {
                // If parsing fails, signal.data keeps its original text and the signal is still
                // forwarded below.
                e.printStackTrace();
            }
        }

        H5PluginController controller = pluginControllerWeakReference.get();
        // The weak reference does not keep the controller alive; once it is gone the signal is
        // dropped and false reported.
        if (controller == null) {
            return false;
        }
        controller.optPlugin(signal.sign_no, signal.msg_id, signal.data);
        return true;
    }


    private void notifyListeners(LiveSignal signal, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{signal, jsonObject}, this, changeQuickRedirect, false, 40091, new Class[]{LiveSignal.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signal == null || jsonObject == null) {
            return;
        }
        JSONObject webDataJson = jsonObject.optJSONObject("webBudelData");
        if (webDataJson == null) {
            return;
        }
        int pid = webDataJson.optInt("pid");
        // No list for this pid means no consumer is called, and the signal is still reported as
        // handled by dispatch.
        LinkedList<BaseSignalConsumer> list = pidListeners.get(pid);
        if (list != null && list.size() > 0) {
            Iterator<BaseSignalConsumer> it = list.iterator();
            while (it.hasNext()) {
                BaseSignalConsumer listener = it.next();
                listener.onSignal(signal, pid);
            }
        }
    }

    /**
     * Empties and drops this object's map and clears the static instance, so getInstance hands out
     * a new dispatcher afterwards.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pidListeners != null) {
            pidListeners.clear();
            pidListeners = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

}
