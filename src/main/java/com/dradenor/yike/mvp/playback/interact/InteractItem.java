/*
 * Pairs a start index entry and an end index entry into one timed interaction. It keeps the
 * converted signal items of both entries and the pid of the start signal, and takes its times from
 * the two entries' timestamps.
 */
package com.dradenor.yike.mvp.playback.interact;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;

public class InteractItem extends TimedItem {
    public SignalItem startSignal;
    public SignalItem endSignal;

    // 互动题，ExerciseId
    public String exerciseId;
    // 记录此互动的类型
    public int type;
    // 开始信令的 pid
    public int signalType;

    /**
     * Both times use integer division by 1000, which drops the remainder. A timestamp of 65432
     * gives 65, and entries at 65100 and 65900 both land on 65, so the start and end can be equal.
     */
    public InteractItem(IndexItem start, IndexItem end, String id, int type, String text) {
        startTime = start.timestamp / 1000; // 开始时间
        endTime = end.timestamp / 1000; // 结束时间

        exerciseId = id;
        this.type = type;
        this.text = text;

        startSignal = SignalReader.toSignalItem(start);
        endSignal = SignalReader.toSignalItem(end);
        signalType = SignalClassifier.getPid(startSignal);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42407, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "InteractItem{" + "startTime=" + startTime + ", endTime=" + endTime + ", exerciseId=" + exerciseId + ", type=" + type + ", text='" + text + '\'' + ", startSignal=" + startSignal + ", endSignal=" + endSignal + '}';
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
