/*
 * Looks up a lesson's room switches by name in the cached room-entry data. `find` searches the
 * initroom cache first and the init cache second, returning the first matching status and raw JSON
 * value. The int getters reduce that to a status number, and the boolean getters test it for 1.
 * `getSwitchConfig` wraps status, enable and the value parsed with Gson into a `ResponseWrapper`.
 * The many other public methods are aliases of these.
 */
package com.baidu.homework.livecommon.baseroom.util;

import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.JsonUtil;

import java.lang.reflect.Type;

/**
 * A lesson's room switches ({@link SwitchKey}), from its room-entry data: whether each is on
 * (status 1) and its value, read as the type the caller names.
 */
public final class ClassSwitchHelper {
    private ClassSwitchHelper() {
    }

    /** The switch's status and value; null when the lesson's data has no such switch. */
    private static String[] find(long courseId, long lessonId, String key) {
        // The first item whose name equals the key wins, so a switch present in both caches takes
        // the initroom value. A null key throws once a list holds a non-null item.
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
        if (initroom != null && initroom.switchConfig != null) {
            for (TeachingInitroom.SwitchConfigItem item : initroom.switchConfig) {
                if (item != null && key.equals(item.name)) {
                    // Both caches' items are reduced to the same two-string shape: status as text,
                    // then the raw config value.
                    return new String[]{String.valueOf(item.status), item.configVal};
                }
            }
        }
        TeachingInit init = InitCache.getInstance().getValueForce(courseId, lessonId);
        if (init != null && init.switchConfig != null) {
            for (TeachingInit.InitSwitchConfig item : init.switchConfig) {
                if (item != null && key.equals(item.name)) {
                    return new String[]{String.valueOf(item.status), item.configVal};
                }
            }
        }
        return null;
    }

    /** The switch's status: 1 on, 0 off or absent. */
    public static int getSwitchValue(long courseId, long lessonId, String key) {
        String[] sw = find(courseId, lessonId, key);
        try {
            // An absent switch gives 0, and so does a status that does not parse as an integer, so
            // off and missing look the same here.
            return sw == null ? 0 : Integer.parseInt(sw[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * `getSwitch` and `getValue` return exactly `getSwitchValue`.
     */
    public static int getSwitch(long courseId, long lessonId, String key) {
        return getSwitchValue(courseId, lessonId, key);
    }

    public static int getValue(long courseId, long lessonId, String key) {
        return getSwitchValue(courseId, lessonId, key);
    }

    /**
     * Only a status of exactly 1 counts as on; for example, 2 gives false. `isSwitchOpen` and
     * `isSwitchEnabled` forward here.
     */
    public static boolean isSwitchOn(long courseId, long lessonId, String key) {
        return getSwitchValue(courseId, lessonId, key) == 1;
    }

    public static boolean isSwitchOpen(long courseId, long lessonId, String key) {
        return isSwitchOn(courseId, lessonId, key);
    }

    public static boolean isSwitchEnabled(long courseId, long lessonId, String key) {
        return isSwitchOn(courseId, lessonId, key);
    }

    /**
     * The switch's status and its value read as {@code type}; data is null when absent or unreadable.
     * Its code is 1 when the lesson has the switch, -1 when it has not, -2 when its value is unreadable.
     */
    @SuppressWarnings("unchecked")
    public static <T> ClassRoomData.ResponseWrapper<T> getSwitchConfig(long courseId, long lessonId, String key, Type type) {
        ClassRoomData.ResponseWrapper<T> wrapper = new ClassRoomData.ResponseWrapper<>();
        String[] sw = find(courseId, lessonId, key);
        if (sw == null) {
            wrapper.code = -1;
            return wrapper;
        }
        wrapper.code = 1;
        // `getSwitchValue` runs `find` again, so the status comes from a second lookup of the same
        // caches. `enable` mirrors it.
        wrapper.status = getSwitchValue(courseId, lessonId, key);
        wrapper.enable = wrapper.status;
        // A null or empty value leaves `data` null while `code` stays 1.
        if (sw[1] != null && !sw[1].isEmpty()) {
            try {
                // The cast is unchecked, so `T` is trusted to match `type`. Any runtime failure
                // from Gson, such as malformed JSON, sets `code` to -2; status and enable are
                // already filled.
                wrapper.data = (T) JsonUtil.getGson().fromJson(sw[1], type);
            } catch (RuntimeException e) {
                wrapper.code = -2;
            }
        }
        return wrapper;
    }

    /**
     * `getSwitchData`, this `getSwitchValue` overload, `getSwitch` and the raw-typed `get` all
     * return `getSwitchConfig` unchanged.
     */
    public static <T> ClassRoomData.ResponseWrapper<T> getSwitchData(long courseId, long lessonId, String key, Type type) {
        return getSwitchConfig(courseId, lessonId, key, type);
    }

    public static <T> ClassRoomData.ResponseWrapper<T> getSwitchValue(long courseId, long lessonId, String key, Type type) {
        return getSwitchConfig(courseId, lessonId, key, type);
    }

    public static <T> ClassRoomData.ResponseWrapper<T> getSwitch(long courseId, long lessonId, String key, Type type) {
        return getSwitchConfig(courseId, lessonId, key, type);
    }

    public static ClassRoomData.ResponseWrapper get(long courseId, long lessonId, String key, Type type) {
        return getSwitchConfig(courseId, lessonId, key, type);
    }
}
