/*
 * Holds one class-wide ConcurrentHashMap from string keys to linked lists of objects, shared by
 * three static synchronized methods that take a live signal, or a live or media signal with a tag;
 * because they lock the class, calls to them never overlap.
 */
package com.dradenor.yike.mvp.container.signal.v2.log;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 恢复信令用到的存储
 */
public class SignalCache2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, LinkedList<Object>> signalMap = new ConcurrentHashMap<>();

    public static synchronized void detachSignal(LiveSignal signal) {
    }

    public static synchronized void attachSignal(LiveSignal signal, String tag) {
    }

    public static synchronized void attachVideoSignal(MediaMessage signal, String tag) {
    }
}
