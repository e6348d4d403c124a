/*
 * Pairs interactive-question start and end signals from a time-keyed map into InteractSignalEntry
 * objects and answers lookups against the result. pairSignals must run first: it rebuilds the
 * entries list, keeping only complete pairs, and every other method reads that list.
 * markAnchorsHidden then flags entries that the room config disables for playback anchors by
 * setting sequence to 1; findEntryAt honours this flag and findPairAt ignores it. filterEntries
 * returns new lists, so callers can change them without touching the stored list, and clear
 * empties it.
 */
package com.dradenor.yike.mvp.record.signals;

import android.os.Process;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.record.signals.utils.RecordSignalUtil;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于对互动题信令进行开始结束信令的配对
 */
public class InteractSignalReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "InteractReader";

    /**
     * 互动题列表
     */
    private List<InteractSignalEntry> entries = new ArrayList<>();

    /**
     * Package-private, so instances can only be made from within this package.
     */
    InteractSignalReader() {
    }

    /**
     * 进行配对
     */
    public void pairSignals(Map<Long, MediaMessage> signals) {
        if (PatchProxy.proxy(new Object[]{signals}, this, changeQuickRedirect, false, 48948, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        // The map's own iteration order decides the pairing, because each end looks only at the
        // entry added last; the map keys are the message times in milliseconds.
        Iterator<Map.Entry<Long, MediaMessage>> iterator = signals.entrySet().iterator();
        SignalLogger.debug(TAG, "互动题检测开始----");
        List<InteractSignalEntry> entryPairs = new ArrayList<>();

        // 配对开始和结束信令
        while (iterator.hasNext()) {
            Map.Entry<Long, MediaMessage> iterEntry = iterator.next();
            long time = iterEntry.getKey();
            MediaMessage message = iterEntry.getValue();

            long interactId;
            SignalData videoEntity = SignalData.fromVideoSignal(message);
            int id = message.sig_no;
            // The interact id in the signal's data is the pairing key; when it is zero or
            // negative, RecordSignalUtil.resolveSigNo supplies the id instead.
            interactId = videoEntity.getInteractId();
            if (interactId <= 0)
                interactId = RecordSignalUtil.resolveSigNo(message);
            String key = String.valueOf(interactId);

            if (RecordSignalUtil.isInteractStart(message)) {
                // Each start opens a new entry, even if an open entry with the same key is already
                // last; that earlier entry then never gets an end and is dropped below.
                entryPairs.add(InteractSignalEntry.ofStart(message)
                        .withKey(key)
                        .withStartTime(time)
                        .withName(RecordSignalUtil.getSignalName(message)));
                SignalLogger.debug(TAG, "[开始] "
                        + "packId= " + message.packageId
                        + " , 信令号= " + message.sig_no
                        + " , time= " + (time)
                        + " ,key= " + key
                        + " , name=" + RecordSignalUtil.getSignalName(message)
                        + " , optype: " + SignalRecover2.getOptype(message)
                );
            } else if (RecordSignalUtil.isInteractEnd(message)) {
                if (!entryPairs.isEmpty()) {
                    InteractSignalEntry lastEntry = entryPairs.get(entryPairs.size() - 1);
                    // An end pairs only with the most recent entry and only when the keys match.
                    // Example: start 12 at 1000 ms, then end 12 at 5000 ms, yields one entry
                    // spanning 1000 to 5000. With start 12, start 13, end 12, the end meets entry
                    // 13 and becomes its own end-only entry.
                    if (key.equals(lastEntry.key)) {
                        // A repeated end for an entry that is already closed is ignored, so the
                        // first matching end wins.
                        if (lastEntry.endSignal == null) {
                            lastEntry
                                    .withEndTime(time)
                                    .setEndSignal(message);
                        }
                    } else {
                        // A mismatched end is still recorded as an end-only entry, so the check
                        // below can log it before it is removed.
                        entryPairs.add(InteractSignalEntry.ofEnd(message).withKey(key).withEndTime(time).withName(RecordSignalUtil.getSignalName(message)));
                    }
                } else {
                    // With no entries yet, an end cannot pair and is kept alone in the same way.
                    entryPairs.add(InteractSignalEntry.ofEnd(message).withKey(key).withEndTime(time).withName(RecordSignalUtil.getSignalName(message)));
                }


                SignalLogger.debug(TAG, "[结束] "
                        + "packId= " + message.packageId
                        + " , 信令号= " + message.sig_no
                        + " , time= " + (time)
                        + " , key= " + key
                        + " , name=" + RecordSignalUtil.getSignalName(message)
                        + " , optype: " + SignalRecover2.getOptype(message));
            }
        }

        SignalLogger.debug(TAG, "互动题检测结束----");
        if (!entryPairs.isEmpty()) {
            SignalLogger.debug(TAG, "互动题配对打印开始----");
        }

        // 对配对结果进行检查
        List<InteractSignalEntry> validItems = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        // Sorts the candidates: entries missing a start or an end, and those whose start or end
        // sig_no equals 34500, are collected in validItems for removal; complete pairs are only
        // logged.
        for (InteractSignalEntry item : entryPairs) {
            MediaMessage start = item.startSignal;
            MediaMessage end = item.endSignal;

            if (start == null) {
                validItems.add(item);
                SignalLogger.debug(TAG, "key= " + item.key + " -> 没有找到开始信令" + " [过滤掉]");

            } else if (end == null) {

                validItems.add(item);
                SignalLogger.debug(TAG, "key= " + item.key + " -> 没有找到结束信令" + " [过滤掉]");

            } else if (start.sig_no == 34500 || end.sig_no == 34500) {


                validItems.add(item);
                SignalLogger.debug(TAG, "sigNo= " + start.sig_no + " , key= " + item.key + " -> 旧版舒尔特不支持"
                        + " [过滤掉]");

            } else {

                // The builder is reused across entries, so it is emptied before each log message
                // is built.
                stringBuilder.setLength(0);
                stringBuilder.append("\n");
                stringBuilder.append("<<<")
                        .append(RecordSignalUtil.getSignalName(start))
                        .append(">>>")
                        .append("\n");
                stringBuilder.append("[start] ")
                        .append("packId= ").append(start.packageId)
                        .append(", sigNo= ").append(start.sig_no)
                        .append(", key= ").append(item.key)
                        .append(", optype= ").append(SignalRecover2.getOptype(start))
                        .append(", pid= ").append(SignalRecover2.getVideoPid(start))
                        .append(", time= ").append(item.startTime4 / 1000).append("S")
                        .append("\n");

                stringBuilder.append("[end] ")
                        .append("packId= ").append(end.packageId)
                        .append(", sigNo= ").append(end.sig_no)
                        .append(", key= ").append(item.key)
                        .append(", optype= ").append(SignalRecover2.getOptype(end))
                        .append(", pid= ").append(SignalRecover2.getVideoPid(end))
                        .append("\n");
                SignalLogger.debug(TAG, stringBuilder.toString());
            }
        }

        if (!entryPairs.isEmpty()) {
            SignalLogger.debug(TAG, "互动题配对打印结束----");
        }

        // entries is replaced in full on each call, so results from an earlier pairing are not
        // kept. Removing the collected items leaves only complete pairs in their pairing order.
        entries.clear();
        entryPairs.removeAll(validItems);
        validItems.clear();
        entries.addAll(new ArrayList<>(entryPairs));
        SignalLogger.debug(TAG, "共找到互动题： " + entries.size() + " ，"
                + " code-Reader: " + hashCode() + " , " + RecordSignalManager.getInstance().hashCode() + " ，"
                + " pid: " + Process.myPid());
    }

    /**
     * 过滤掉开始或结束信令号在 activeSignals 中的互动题
     */
    public List<InteractSignalEntry> filterEntries(List<Integer> activeSignals) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activeSignals}, this, changeQuickRedirect, false, 48949, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // With no active signals, every stored entry comes back in a new list.
        if (activeSignals == null || activeSignals.isEmpty()) {
            ArrayList<InteractSignalEntry> interactSignalEntries = new ArrayList<>(entries);
            return interactSignalEntries;
        }
        List<InteractSignalEntry> list;
        if (entries != null) {
            list = new ArrayList<>();

            // An entry is excluded when either its start or its end sig_no appears in
            // activeSignals; a missing signal on one side does not stop the other side from
            // matching.
            for (InteractSignalEntry entry : entries) {
                if (entry.startSignal != null && activeSignals.contains(entry.startSignal.sig_no)
                        || entry.endSignal != null && activeSignals.contains(entry.endSignal.sig_no)) {
                    list.add(entry);
                }
            }
            // The result is a copy of entries minus the matches, in stored order.
            List<InteractSignalEntry> interactSignalEntries = new ArrayList<>(entries);
            if (!list.isEmpty()) {
                interactSignalEntries.removeAll(list);
            }

            return interactSignalEntries;
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * Returns the first entry, in list order, whose inclusive millisecond range holds time. If
     * that entry carries sequence 1, the search stops and returns null, even when a later entry
     * also covers time.
     */
    public InteractSignalEntry findEntryAt(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48950, new Class[]{Long.TYPE}, InteractSignalEntry.class);
        if (result.isSupported) {
            return (InteractSignalEntry) result.result;
        }
        for (InteractSignalEntry entry : entries) {
            if (time >= entry.startTime4 && time <= entry.endTime4) {
                // 标记为回放不显示锚点的互动题
                if (entry.sequence == 1) {
                    return null;
                }
                return entry;
            }
        }
        return null;
    }

    public InteractSignalEntry findPairAt(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48951, new Class[]{Long.TYPE}, InteractSignalEntry.class);
        if (result.isSupported) {
            return (InteractSignalEntry) result.result;
        }
        for (InteractSignalEntry entry : entries) {
            // Uses the same inclusive range test, but both signals must be present and the
            // sequence flag is not checked, so entries hidden by markAnchorsHidden are still
            // found.
            if (entry.startSignal != null && entry.endSignal != null && time >= entry.startTime4 && time <= entry.endTime4) {
                return entry;
            }
        }
        return null;
    }

    public void markAnchorsHidden(long liveId, long stuCourseId) {
        if (PatchProxy.proxy(new Object[]{new Long(liveId), new Long(stuCourseId)}, this, changeQuickRedirect, false, 48952, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the cached init-room model for this live and course; nothing is marked when the
        // model is missing or its answer-status list is empty.
        TeachingInitroom model = InitRoomCache.getInstance().getValue(liveId, stuCourseId);

        MediaMessage start;
        if (model != null) {
            if (model.interactInitConf.interactAnswerStatus.size() == 0) {
                return;
            }
            List<TeachingInitroom.InteractInitConf.InteractAnswerStatus> interactAnswerStatus = model.interactInitConf.interactAnswerStatus;

            for (InteractSignalEntry entry : entries) {

                start = entry.startSignal;
                // After pairSignals, every stored entry has a start signal, so its interact id can
                // be read here. No resolveSigNo fallback is applied, so the id compared is the raw
                // value from the signal data.
                long interActID = SignalData.fromVideoSignal(start).getInteractId();

                for (TeachingInitroom.InteractInitConf.InteractAnswerStatus status : interactAnswerStatus) {
                    // The first status with the same id and a disablePlaybackAnchorPoint of 1
                    // marks the entry, and the inner loop then stops.
                    if (status.interactId == interActID && status.disablePlaybackAnchorPoint == 1) {
                        entry.sequence = 1;
                        SignalLogger.debug(TAG, "打标记--回放不显示锚点的互动题信令数据：  " + start.sig_no + " interactId:" + status.interactId + " 互动：" + status.interactType);
                        break;
                    }
                }
            }
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<InteractSignalEntry> list = entries;
        if (list != null) {
            list.clear();
        }
    }
}
