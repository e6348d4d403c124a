/*
 * Imports a list of calendar events sent by a web page. onAction checks the activity, the
 * parameters and the "actions" array, answering the callback with a result-0 message when one is
 * missing, then requests calendar read and write permissions. The first permission listener adds
 * the first entry that maps to an AddScheduleItem, and each EventCallback result then adds the
 * next entry, so events are written one at a time. The activity, callback, array and curIndex live
 * in fields because this chain runs across callbacks, and the callback is answered once per
 * onResult.
 */
package com.dradenor.imp.webaction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.utils.ActivityUtils;
import com.dradenor.json.JsonUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.imp.calendar.CalendarEventWriter;
import com.dradenor.permission.PermissionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导入日历事件/日程
 */
@FeAction(name = "imp_setupCalendar")
public final class ImpSetupCalendar extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    /**
     * Answered for validation failures, by the second permission listener and on every event
     * result.
     */
    private HybridWebView.WebViewCallback returnCallback;
    /**
     * Entries are read by index, and on the first pass the code skips entries that are not JSON
     * objects or that JsonUtil does not map.
     */
    private JSONArray addScheduleActions;
    // 当前添加的日程是第几个
    private int curIndex = -1;
    /**
     * Holds the writer built last, so it stays referenced while its work is pending.
     */
    private CalendarEventWriter curCalendarManagerHandler;
    private AddScheduleItem curAddScheduleItem;

    private static final String INPUT_ACTIONS = "actions";
    private static final String OUT_RESULT = "result";
    private static final int REQ_PERMISSION_SETTING = 0x7f;

    private static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // A patch that reports the call as supported replaces the whole body.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 31153, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        this.returnCallback = callback;
        if (ActivityUtils.isActivityInvalid(activity)) {
            String data = "{\"result\":0,\"message\":\"页面不存在\"}";
            if (callback != null) {
                callback.call(data);
            }
            return;
        }
        // Reports the missing parameters, then the next check returns; with no callback it returns
        // silently.
        if (jsonObject == null && callback != null) {
            String data = "{\"result\":0,\"message\":\"params 不能为空\"}";
            callback.call(data);
        }
        if (jsonObject == null) {
            return;
        }
        addScheduleActions = jsonObject.optJSONArray(INPUT_ACTIONS);
        // A missing key and an empty array both fail here.
        if (!(addScheduleActions != null && addScheduleActions.length() > 0)) {
            String data = "{\"result\":0,\"message\":\"actions 不能为空\"}";
            if (callback != null) {
                callback.call(data);
            }
            return;
        }
        checkPermissionAddSchedule(activity);
    }

    private void checkPermissionAddSchedule(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 31154, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The first listener starts the import; the second only answers {"result": -1} and adds
        // nothing.
        PermissionUtils.requestPermissions((Context) activity, permissions -> {
            if (PatchProxy.proxy(new Object[]{this, permissions}, null, changeQuickRedirect, true, 31156, new Class[]{ImpSetupCalendar.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                int size = ImpSetupCalendar.this.addScheduleActions.length();
                // Stops at the first usable entry; later entries are reached through onResult.
                // With ["x", {A}, {B}], "x" is skipped, A is added and curIndex becomes 1.
                for (int i = 0; i < size; i++) {
                    Object entry = ImpSetupCalendar.this.addScheduleActions.get(i);
                    JSONObject it = entry instanceof JSONObject ? (JSONObject) entry : null;
                    if (it != null) {
                        AddScheduleItem item = JsonUtil.fromJson(it.toString(), AddScheduleItem.class);
                        if (item != null) {
                            ImpSetupCalendar.this.addSchedule(item);
                            // Set after addSchedule returns; onResult only continues the chain
                            // while curIndex is not -1.
                            ImpSetupCalendar.this.curIndex = i;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // The listener cannot throw the checked JSONException, so rethrow passes it on
                // unwrapped.
                throw rethrow(e);
            }
        }, permissions -> {
            if (PatchProxy.proxy(new Object[]{this, permissions}, null, changeQuickRedirect, true, 31157, new Class[]{ImpSetupCalendar.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (returnCallback != null) {
                returnCallback.call("{\"result\": -1}");
            }
        }, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    private void addSchedule(final AddScheduleItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 31155, new Class[]{AddScheduleItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // 添加日程
        CalendarEventWriter.Builder eventBuilder = new CalendarEventWriter.Builder(activity);
        eventBuilder.setTitle(item.getTitle());
        eventBuilder.setBeginMillis(item.getStartTime());
        eventBuilder.setEndMillis(item.getEndTime());
        eventBuilder.setAlarmMillis(item.getStartDate());
        eventBuilder.setUntilMillis(item.getEndDate());
        eventBuilder.setUrl(item.getUrl());
        eventBuilder.setDescription(item.getText());
        eventBuilder.setRepeatType(item.getRepeatType());
        eventBuilder.setReminderMinutes(item.getRemindTime());
        // Only the value 1 turns the alarm on; any other number leaves it off.
        eventBuilder.setHasAlarm(item.isAlarmClock() == 1);
        CalendarEventWriter eventWriter = eventBuilder.build(new CalendarEventWriter.EventCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean result, Object response) {
                if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), response}, this, changeQuickRedirect, false, 31159, new Class[]{Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The index advances even if that entry is then skipped. A skipped entry
                    // starts no writer and so brings no further result, which ends the chain: with
                    // [A, "x", B], B is never written.
                    if (curIndex != -1 && curIndex + 1 < addScheduleActions.length()) {
                        curIndex = curIndex + 1;
                        Object entry = addScheduleActions.get(curIndex);
                        JSONObject it = entry instanceof JSONObject ? (JSONObject) entry : null;
                        if (it != null) {
                            AddScheduleItem item = JsonUtil.fromJson(it.toString(), AddScheduleItem.class);
                            if (item != null) {
                                addSchedule(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                // Runs after the next event is started, so the page gets one result per written
                // event, 1 for success and 0 for failure.
                if (returnCallback != null) {
                    returnCallback.call("{\"result\": " + (result ? 1 : 0) + "}");
                }
            }

            @Override
            public void onDeleteResult(boolean result, Object response) {
            }
        });
        curCalendarManagerHandler = eventWriter;
        if (curCalendarManagerHandler != null) {
            // ensureCalendar starts the writer, and its outcome comes back through the
            // EventCallback passed to build.
            curCalendarManagerHandler.ensureCalendar();
        }
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original exception is thrown
        // as-is; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
