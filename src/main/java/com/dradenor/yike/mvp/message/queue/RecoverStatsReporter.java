package com.dradenor.yike.mvp.message.queue;

import com.syronix.common.cache.CpuThreadConfig;

/**
 * 信令恢复数据记录类，按 用户_直播间_房间类型_直播间房间ID 保存最大信令ID
 */
public class RecoverStatsReporter {
    /**
     * 持久记录恢复后的最大信令ID
     *
     * @param userId      当前用户 ID
     * @param liveId      当前直播间 ID
     * @param roomType
     * @param liveRoomId
     * @param maxSignalId 当前直播间最大信令 id
     */
    public static void recordDuration(long userId, long liveId, long roomType, long liveRoomId, long maxSignalId) {
        try {
            String key = buildStatKey(userId, liveId, roomType, liveRoomId);
            // Writes over any earlier value stored under the same key.
            CpuThreadConfig.putLong(key, maxSignalId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询记录的最大信令ID
     *
     * @param userId
     * @param liveId
     * @param roomType
     * @param liveRoomId
     * @return 记录的值，出错时为 0
     */
    public static long queryDuration(long userId, long liveId, long roomType, long liveRoomId) {
        try {
            String key = buildStatKey(userId, liveId, roomType, liveRoomId);
            // Any exception makes this return 0, so a failed read looks the same as no record.
            return CpuThreadConfig.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static String buildStatKey(long userId, long liveId, long roomType, long liveRoomId) {
        // For example, user 7, live 100, room type 2 and live room 300 give the key "7_100_2_300".
        return userId + "_" + liveId + "_" + roomType + "_" + liveRoomId;
    }
}
