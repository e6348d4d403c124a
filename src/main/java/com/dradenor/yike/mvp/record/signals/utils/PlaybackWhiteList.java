/*
 * Limits playback to signals whose sig_no is in a fixed whitelist. markWhiteList tags matching
 * messages with a boolean ext entry, and filterWhiteList later keeps only the messages carrying
 * that tag.
 */
package com.dradenor.yike.mvp.record.signals.utils;

import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 白名单
 * 回放中只有以下白名单中的信令能处理，其余的都过滤
 */
public class PlaybackWhiteList {
    private static String logTag = "RecordPlaybackWhiteListSignal";
    private static String whiteListKey = "_l_NA_playback_white_signal";

    /**
     * Filled once by the static block when the class loads; markWhiteList is the only code that
     * reads it.
     */
    private static List<Integer> whiteListSigNos = new ArrayList<>();

    static {
        whiteListSigNos.add(36111);
        whiteListSigNos.add(36110);
        whiteListSigNos.add(36001);
    }

    /**
     * 初始化回放事件列表时，给白名单信令打上标记
     */
    public static void markWhiteList(Map<Long, MediaMessage> signalMap, long classId, long lessonId) {
        if(signalMap == null || signalMap.isEmpty()) {
            return;
        }
        List<Integer> whiteList = whiteListSigNos;
        Set<Map.Entry<Long, MediaMessage>> entries = signalMap.entrySet();
        for (Map.Entry<Long, MediaMessage> item : entries) {
            MediaMessage ms = item.getValue();
            // Messages outside the list get no entry at all rather than false; isWhiteListed
            // treats both cases as not whitelisted.
            if(whiteList.contains(ms.sig_no)) {
                ms.setExt(whiteListKey,true);
                LogUtil.logError(logTag, "回放标记此信令为白名单");
            }
        }
    }

    /**
     * 过滤掉非白名单信令
     */
    public static List<MediaMessage> filterWhiteList(List<MediaMessage> filterSignal) {
        if(filterSignal == null) {
            // A null input returns null, while an empty list returns a new empty list.
            return null;
        }

        // Builds a new list in the input's order and leaves the input list unchanged.
        List<MediaMessage> whiteFilterSignal = new ArrayList<>();
        for (MediaMessage ms : filterSignal) {
            if(isWhiteListed(ms)) {
                whiteFilterSignal.add(ms);
            }
        }
        return whiteFilterSignal;
    }

    public static boolean isWhiteListed(MediaMessage msg) {
        Map<String, Object> ext = msg.getExt();
        boolean whiteSig = false;
        // Only a Boolean true mark counts; a null ext, a missing key or a value that is not a
        // Boolean all give false.
        if(ext != null && ext.containsKey(whiteListKey)) {
            Object mark = ext.get(whiteListKey);
            if (mark instanceof Boolean) {
                whiteSig = (Boolean) mark;
            }
        }
        return whiteSig;
    }

}
