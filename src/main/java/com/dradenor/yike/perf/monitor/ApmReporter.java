/*
 * A singleton that keeps a single ExtraInfo, fills in its kj, ds and uz fields as they arrive, and
 * hands that same object to PerformanceMonitor as device info. Room details are copied into a new
 * RoomReport on each call, after the switch settings have been parsed for the room type. Generic
 * events pass straight through to PerformanceMonitor. Each method first offers itself to the
 * Robust patch proxy.
 */
package com.dradenor.yike.perf.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.dispatch.SwitchManager;
import com.dradenor.yike.apm.log.PerformanceMonitor;
import com.dradenor.yike.apm.model.ExtraInfo;
import com.dradenor.yike.apm.model.RoomReport;

import java.util.Map;

public class ApmReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared object is mutated by both setters and re-sent, so fields set earlier persist into
     * later pushes.
     */
    private ExtraInfo event;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ApmReporter instance = new ApmReporter();
    }

    public static ApmReporter getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51429, new Class[0], ApmReporter.class);
        return proxy.isSupported ? (ApmReporter) proxy.result : SingletonHolder.instance;
    }

    private ApmReporter() {
        this.event = new ExtraInfo();
    }

    public void recordTiming(long kj, int ds) {
        if (PatchProxy.proxy(new Object[]{new Long(kj), new Integer(ds)}, this, changeQuickRedirect, false, 51430, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The constructor already sets the field; this only rebuilds it if it has been cleared to
        // null.
        if (this.event == null) {
            this.event = new ExtraInfo();
        }
        this.event.kj = kj;
        this.event.ds = ds;
        // The info is pushed only when ds is -1; any other value is stored until the next push.
        // For example, recordTiming(5, 2) stores kj 5 and ds 2, and a later setMode sends them
        // along with uz.
        if (ds == -1) {
            PerformanceMonitor.getInstance().setDeviceInfo(this.event);
        }
    }

    public void setMode(int uz) {
        if (PatchProxy.proxy(new Object[]{new Integer(uz)}, this, changeQuickRedirect, false, 51431, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.event == null) {
            this.event = new ExtraInfo();
        }
        this.event.uz = uz;
        // Unlike recordTiming, every mode change pushes the info.
        PerformanceMonitor.getInstance().setDeviceInfo(this.event);
    }

    public void reportRoomEvent(long userId, long lessonId, long courseId, long sessionId, long roomType, long roomStatus, int crcl) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Long(lessonId), new Long(courseId), new Long(sessionId), new Long(roomType), new Long(roomStatus), new Integer(crcl)}, this, changeQuickRedirect, false, 51432, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Switch settings are parsed from the room type before the report is built.
        SwitchManager.getInstance().parseSwitchWithRoomType(String.valueOf(roomType));
        RoomReport roomReport = new RoomReport();
        // The numeric ids are stored as decimal strings.
        roomReport.cd = String.valueOf(courseId);
        roomReport.ld = String.valueOf(lessonId);
        roomReport.si = String.valueOf(sessionId);
        roomReport.userID = String.valueOf(userId);
        // A long-to-int cast keeps only the low 32 bits, so values outside the int range change.
        roomReport.roomType = (int) roomType;
        roomReport.roomStatus = (int) roomStatus;
        roomReport.crcl = crcl;
        PerformanceMonitor.getInstance().setConfig(roomReport);
    }

    public void reportEvent(int type, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), map}, this, changeQuickRedirect, false, 51433, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        PerformanceMonitor.getInstance().reportEvent(type, map);
    }
}
