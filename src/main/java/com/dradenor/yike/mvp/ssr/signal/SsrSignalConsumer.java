/*
 * Receives four signal types from the base consumer and forwards each payload to
 * SsrComponentService. getSignalTypes lists the types handled, and handleData routes each one by
 * type. The service is checked for null before any routing.
 */
package com.dradenor.yike.mvp.ssr.signal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.service.SsrComponentService;

import org.json.JSONObject;

/**
 * SSR Signal Consumer
 */
public class SsrSignalConsumer extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private SsrComponentService service;
    private long roomId;
    
    public SsrSignalConsumer(SsrComponentService service, long roomId) {
        this.service = service;
        this.roomId = roomId;
    }
    
    @Override
    public int[] getSignalTypes() {
        // Codes that handleData has a case for. Any other type that reaches handleData falls to
        // the default branch and is ignored.
        return new int[]{
                37009,
                71004,
                71003,
                71002
        };
    }
    
    @Override
    public void handleData(int signalType, JSONObject jsonObject) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{new Integer(signalType), jsonObject}, this, patchRedirect, false, 50028, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null service logs an error and drops the signal.
        if (service == null) {
            SsrLogger.logError("SsrSignalConsumer", "service is null, return ");
            return;
        }

        switch (signalType) {
            case 37009:
                // 37009 and 71004 both go to dispatchSignal and differ only in the boolean passed:
                // true for 37009, false for 71004.
                service.dispatchSignal(jsonObject, true);
                break;

            case 71004:
                service.dispatchSignal(jsonObject, false);
                break;

            case 71003:
                service.onStudentListChanged(jsonObject);
                break;
                
            case 71002:
                // Missing fields default to 0, so a payload without lessonId or liveRoomId still
                // calls refreshQueueCount, with 0 for that id.
                long queueLessonId = jsonObject.optLong("lessonId", 0);
                long queueRoomId = jsonObject.optLong("liveRoomId", 0);
                service.refreshQueueCount(queueLessonId, queueRoomId);
                break;
                
            default:
                break;
        }
    }
}
