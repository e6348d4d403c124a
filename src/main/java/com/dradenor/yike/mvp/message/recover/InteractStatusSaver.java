/*
 * Keeps a per lesson and per room record, in StorageUtil, of which interaction packages were
 * answered. saveConsumedId writes a marker under a key built from the current lesson id, room id
 * and package id. isConsumed reads the same key back, so both must see the same H5MessageManager
 * lesson and room for a lookup to hit. The id -1 acts as a whole-session marker: resetSavedId
 * writes it and hasConsumedAll reads it. No method here removes a key.
 */
package com.dradenor.yike.mvp.message.recover;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.common.storage.StorageUtil;
import com.dradenor.yike.mvp.h5.H5MessageManager;

/**
 * 互动模式是否消费
 */
public class InteractStatusSaver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 存储 id 为 -1 的消费状态
     */
    public static void resetSavedId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Writing -1 makes hasConsumedAll return true for the current lesson and room.
        saveConsumedId(-1);
    }

    /**
     * 是否已经完全消费
     *
     * @return 是否存有 id 为 -1 的消费状态
     */
    public static boolean hasConsumedAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41054, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isConsumed(-1);
    }

    public static void saveConsumedId(long packId) {
        if (PatchProxy.proxy(new Object[]{new Long(packId)}, null, changeQuickRedirect, true, 41055, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("InteractStatusSaver", "InteractStatusSaver, 存储 " + packId);
        long lessonId = H5MessageManager.getInstance().getLessonId();
        long liveRoomId = H5MessageManager.getInstance().getRoomId();

        String key = buildStorageKey(lessonId, liveRoomId, packId);
        // The stored value only needs to be non-empty, because hasStoredState tests emptiness and
        // not the text.
        StorageUtil.put(key, "0");

        // When the LcsSender flag is enabled, the id is also passed to LcsNativeAPI.
        if (ConfigFlags.LcsSender.isEnabled()) {
            LcsNativeAPI.lcsConsumedSignalIdWrapper(packId);
        }
    }

    /**
     * 是否已经做过了
     *
     * @param packId 当前 packageId
     * @return 是否作答过了
     */
    public static boolean isConsumed(long packId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(packId)}, null, changeQuickRedirect, true, 41056, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        long lessonId = H5MessageManager.getInstance().getLessonId();
        long liveRoomId = H5MessageManager.getInstance().getRoomId();
        return hasStoredState(lessonId, liveRoomId, packId);
    }

    private static boolean hasStoredState(long lessonId, long liveRoomId, long packId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(liveRoomId), new Long(packId)}, null, changeQuickRedirect, true, 41057, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String key = buildStorageKey(lessonId, liveRoomId, packId);

        // A key holding an empty value counts the same as no key.
        boolean has = !TextUtils.isEmpty(StorageUtil.get(key));
        ComponentLogger.error("InteractStatusSaver", "InteractStatusSaver, 判断, "
                + " lessonId= " + lessonId
                + " , liveRoomId= " + liveRoomId
                + " , packId= " + packId
                + ", res = " + has);
        return has;
    }

    private static String buildStorageKey(long lessonId, long liveRoomId, long packId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(liveRoomId), new Long(packId)}, null, changeQuickRedirect, true, 41058, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: lesson 10, room 20 and package 7 give the key 10_20_interact_7; id -1 gives
        // 10_20_interact_-1.
        return lessonId + "_" + liveRoomId + "_interact_" + packId;
    }
}
