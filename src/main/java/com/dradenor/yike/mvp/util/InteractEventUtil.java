/*
 * Sends interaction tracking events through EventTracker2. reportInteractAction turns an action
 * code into an "action_type" value and tracks it under INTERACT_ACTION, and report simply forwards
 * to it. reportInteract sends only the id and type under INTERACT_EVENT. Each tracking method
 * skips its body when PatchProxy reports the call as supported.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InteractEventUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 互动动作点
     *
     * @param interactId 互动ID
     * @param type       互动类型
     * @param action     互动操作类型，1 上报为 0，3 上报为 2，其他上报为 1
     */
    public static void reportInteractAction(String interactId, String type, int action) {
        // The starting value 0 is what case 1 keeps, since that case only breaks.
        int c = 0;
        if (PatchProxy.proxy(new Object[]{interactId, type, new Integer(action)}, null, changeQuickRedirect, true, 50550, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (action) {
            case 1:
                break;
            case 2:
                c = 1;
                break;
            case 3:
                c = 2;
                break;
            default:
                c = 1;
                break;
        }
        // The array alternates keys and values. For example, action 3 sends "action_type" as "2"
        // after the int is turned into a string.
        EventTracker2.track(EventType.INTERACT_ACTION, new String[]{"interact_id", interactId, "interact_type", type, "action_type", c + ""});
    }

    /**
     * 互动点
     *
     * @param interactId 互动ID
     * @param type       互动类型
     */
    /** Same as {@link #reportInteractAction(String, String, int)}. */
    public static void report(String interactId, String type, int action) {
        // Because this only forwards, a patch applied to reportInteractAction also covers calls
        // made through here.
        reportInteractAction(interactId, type, action);
    }

    public static void reportInteract(String interactId, String type) {
        if (PatchProxy.proxy(new Object[]{interactId, type}, null, changeQuickRedirect, true, 50551, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event has the same key/value layout as the action event but has no "action_type"
        // pair.
        EventTracker2.track(EventType.INTERACT_EVENT, new String[]{"interact_id", interactId, "interact_type", type});
    }
}
