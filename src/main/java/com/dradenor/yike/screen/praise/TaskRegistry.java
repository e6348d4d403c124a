/*
 * Keeps one process-wide map of release tasks keyed by getTaskName(), so a task whose name is
 * already present replaces the earlier one. runAll() calls release() on the registered tasks, and
 * releaseByLevel() releases LOW_LEVEL tasks plus, when asked, SOFT ones. Neither removes entries,
 * so tasks stay registered until clear() drops the map without releasing them.
 */
package com.dradenor.yike.screen.praise;

import com.baidu.homework.livecommon.baseroom.release.ReleaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds release tasks keyed by their task name.
 */
public class TaskRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first register() and again after clear(); every method checks for null before
     * use.
     */
    private HashMap<String, ReleaseTask> tasks;
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance() as the
     * only access.
     */
    private static TaskRegistry instance = new TaskRegistry();

    private TaskRegistry() {

    }

    public static TaskRegistry getInstance() {
        return instance;
    }

    public void clear(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tasks != null) {
            tasks.clear();
            tasks = null;
        }
    }

    public void register(ReleaseTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 52099, new Class[]{ReleaseTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        tasks.put(task.getTaskName(), task);
    }

    public void runAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tasks == null) {
            return;
        }
        // One try wraps the whole loop, so an exception from one task ends this pass, and tasks
        // later in HashMap order are not released on this call.
        try {
            final Set<Map.Entry<String, ReleaseTask>> entries = tasks.entrySet();
            for (Map.Entry<String, ReleaseTask> entry : entries) {
                if (entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param isIncludeSoft 是否执行软引用回收
     */
    public void releaseByLevel(boolean isIncludeSoft) {
        if (PatchProxy.proxy(new Object[]{new Byte(isIncludeSoft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52101, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tasks == null) {
            return;
        }
        final Set<Map.Entry<String, ReleaseTask>> entries = tasks.entrySet();
        for (Map.Entry<String, ReleaseTask> entry : entries) {
            final ReleaseTask value = entry.getValue();
            // Example: with ChatRoomCloseTask (SOFT) and PluginStopTask (LOW_LEVEL) registered,
            // false releases only PluginStopTask and true releases both. Tasks of other levels
            // never run here, and each failure is swallowed without stopping the loop.
            if (value != null && value.getLevel() == ReleaseTask.Level.LOW_LEVEL) {
                try {
                    value.release();
                } catch (Exception e) {
                }
            }
            if (isIncludeSoft && value != null && value.getLevel() == ReleaseTask.Level.SOFT) {
                try {
                    value.release();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Closes what a new interaction replaces: the LOW_LEVEL tasks, and the SOFT ones when asked. */
    public void closeLowestLevel(boolean isIncludeSoft) {
        releaseByLevel(isIncludeSoft);
    }

    /** Closes everything registered (leaving the room). */
    public void closeAll() {
        runAll();
    }
}
