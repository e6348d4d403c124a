/*
 * Loads a recorded lesson's signal file into a time-ordered map and answers playback queries
 * against it by timestamp. Each init call first runs resetState, which shuts down the previous
 * SignalReader, clears the previous InteractSignalReader and swaps in new ones, so a reload never
 * mixes old and new data. Interaction-question lookups go to the store that the reader filled
 * while parsing. Ban-state lookups use a separate descending map that is filled only through
 * addSignals. Every method first gives the Robust PatchProxy a chance to supply a patched result,
 * and only runs its own body when no patch is supported.
 */
package com.dradenor.yike.mvp.record.signals;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.record.signals.utils.RecordSignalUtil;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 录播信令管理器
 */
public class RecordSignalManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class is initialized only on first access, so the single instance is created
     * lazily and the JVM's class-initialization locking makes that creation thread-safe.
     */
    public static RecordSignalManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 48969, new Class[0], RecordSignalManager.class);
        if (result.isSupported) {
            return (RecordSignalManager) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    private RecordSignalManager() {
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final RecordSignalManager INSTANCE = new RecordSignalManager();
    }

    private SignalReader reader;// 文件读取
    private InteractSignalReader store;// 记录互动题读取

    /**
     * A TreeMap iterates in ascending time order, which lets the range queries below stop at the
     * first key past their bound; a repeated timestamp keeps only the last message put.
     */
    private Map<Long, MediaMessage> signalsByTime = new TreeMap<>();// 信令文件信号

    private long courseId;// 课程id
    private long lessonId;// 课节id
    private String signalFilePath;// 信令文件地址

    // 为了查找被禁言的初始化时间用
    private Map<Long, MediaMessage> reverseSignals = new TreeMap<>(Collections.<Long>reverseOrder());
    /**
     * The same list and snapshot objects are reused by every getSnapshotAt call, so a returned
     * snapshot is overwritten by the next call and reset by release.
     */
    private final List<MediaMessage> pendingSignals = new ArrayList<>();
    private final SignalBanState snapshot = new SignalBanState();

    /**
     * 初始化 - 异步
     */
    public void initAsync(final Callback<Object> callback, long courseId, long lessonId, String signalFilePath) {
        if (PatchProxy.proxy(new Object[]{callback, new Long(courseId), new Long(lessonId), signalFilePath}, this, changeQuickRedirect, false, 48970, new Class[]{Callback.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.log("本地信令初始化开始 - 异步");
        // Resetting first stops any load still running on the old reader and empties both maps
        // before the new reader and store are handed to the load.
        resetState(courseId, lessonId, signalFilePath);
        reader.loadSignalsAsync(signalFilePath, courseId, lessonId, store, new Callback<Map<Long, MediaMessage>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void callback(Map<Long, MediaMessage> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 48989, new Class[]{Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loaded map is copied into a TreeMap and merged in, so its entries are added
                // to signalsByTime; a key that already exists is replaced.
                signalsByTime.putAll(new TreeMap<Long, MediaMessage>(map));
                if (callback != null) {
                    // The argument carries no data; the call only tells the caller that
                    // signalsByTime has now been filled.
                    callback.callback(new Object());
                }
            }
        });

    }

    public void initSync(long courseId, long lessonId, String signalFilePath) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), signalFilePath}, this, changeQuickRedirect, false, 48971, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.log("本地信令初始化开始 - 同步");
        resetState(courseId, lessonId, signalFilePath);
        // The sync loader calls back before it returns, so signalsByTime is fully filled when
        // initSync returns.
        reader.loadSignalsSync(signalFilePath, courseId, lessonId, store, new Callback<Map<Long, MediaMessage>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void callback(Map<Long, MediaMessage> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 48991, new Class[]{Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                signalsByTime.putAll(new TreeMap<Long, MediaMessage>(map));
            }
        });
    }

    private void resetState(long courseId, long lessonId, String signalFilePath) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), signalFilePath}, this, changeQuickRedirect, false, 48972, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (reader != null) {
            reader.shutdown();
        }
        reader = new SignalReader();
        if (store != null) {
            store.clear();
        }
        store = new InteractSignalReader();
        signalsByTime.clear();
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.signalFilePath = signalFilePath;
        reverseSignals.clear();
        RecoverLog.logInfo("Record-rsm", "录播信令文件读取: courseId= " + courseId + " , lessonId= " + lessonId + " , signalFilePath= " + signalFilePath);
    }

    public boolean hasSignals() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48974, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only after a load has put at least one signal; it is false after release or when
        // the file was missing or failed to parse.
        return signalsByTime != null && !signalsByTime.isEmpty();
    }

    public List<InteractSignalEntry> getDroppedQuestions(List<Integer> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 48975, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        SignalLogger.debug("Record-rsm", "互动题被掉用");
        // The store is null after release, so the question queries return an empty list, an empty
        // string or null until the next init.
        if (store == null) {
            return new ArrayList<>();
        }
        return store.filterEntries(list);
    }

    public String getQuestionContent(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48976, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String content = "";
        if (store != null) {
            InteractSignalEntry entry = store.findEntryAt(time);
            if (entry != null) {
                content = entry.content;
            }
        }
        return content;
    }

    public InteractSignalEntry getQuestionAt(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48977, new Class[]{Long.TYPE}, InteractSignalEntry.class);
        if (result.isSupported) {
            return (InteractSignalEntry) result.result;
        }
        if (store != null) {
            return store.findPairAt(time);
        }
        return null;
    }

    /**
     * Walks the signals in ascending order up to and including targetTime, clearing the list at
     * each interaction start, so the result begins at the latest start signal. Example: keys 10
     * (start), 20, 30 (start), 40 with targetTime 45 give [30, 40]; with targetTime 25 they give
     * [10, 20]; with no start signal, every signal up to targetTime is returned.
     */
    public List<MediaMessage> getSignalsBefore(long targetTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(targetTime)}, this, changeQuickRedirect, false, 48978, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MediaMessage> list = new ArrayList<>();
        for (Map.Entry<Long, MediaMessage> entry : signalsByTime.entrySet()) {
            if (entry.getKey() > targetTime) {
                break;
            }
            MediaMessage msg = entry.getValue();
            if (RecordSignalUtil.isInteractStart(msg)) {
                list.clear();
            }
            list.add(msg);
        }
        return list;
    }

    /**
     * 获取targetTime时间点之前的信令，遇到结束信令时清空之前收集的信令
     *
     * @param targetTime 时间戳
     * @return 信令列表 List<MediaMessage>
     */
    public List<MediaMessage> getActiveSignalsBefore(long targetTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(targetTime)}, this, changeQuickRedirect, false, 48979, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MediaMessage> list = new ArrayList<>();
        for (Map.Entry<Long, MediaMessage> entry : signalsByTime.entrySet()) {
            if (entry.getKey() > targetTime) {
                break;
            }
            MediaMessage msg = entry.getValue();
            // The end signal itself is not kept. Example: keys 10, 20 (end), 30 with targetTime 30
            // give [30]; with targetTime 25 they give an empty list.
            if (RecordSignalUtil.isInteractEnd(msg)) {
                list.clear();
            } else {
                list.add(msg);
            }
        }
        return list;
    }

    public List<MediaMessage> getSignalsBetween(long from, long to) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(from), new Long(to)}, this, changeQuickRedirect, false, 48983, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MediaMessage> list = new ArrayList<>();
        // Keeps the half-open range (from, to]. Example: keys 10, 20, 30 with from 10 and to 30
        // give [20, 30].
        for (Map.Entry<Long, MediaMessage> entry : signalsByTime.entrySet()) {
            long time = entry.getKey();
            if (time <= from) {
                continue;
            }
            if (time > to) {
                break;
            }
            list.add(entry.getValue());
        }
        return list;
    }

    public void addSignals(Map<Long, MediaMessage> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 48986, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // reverseSignals is sorted in descending time order and is cleared by resetState and
        // release; later additions replace earlier entries that have the same key.
        reverseSignals.putAll(map);
    }

    public SignalBanState getSnapshotAt(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48987, new Class[]{Long.TYPE}, SignalBanState.class);
        if (result.isSupported) {
            return (SignalBanState) result.result;
        }
        pendingSignals.clear();
        snapshot.reset();

        // Because the keys descend, the first key that is at or below time is the latest signal
        // not after time. Example: keys 50, 30, 10 with time 40 give a snapshot holding only the
        // message at 30, with time 30. If every key is above time, or the map is empty, the reset
        // snapshot is returned.
        for (Map.Entry<Long, MediaMessage> entry : reverseSignals.entrySet()) {
            if (entry.getKey() <= time) {
                pendingSignals.add(entry.getValue());
                snapshot.setTime(entry.getKey());
                snapshot.setBannedSpeakList(pendingSignals);
                return snapshot;
            }
        }
        return snapshot;

    }

    /**
     * Sets reader and store to null after shutting them down; a later init works because
     * resetState checks both fields for null before it uses them.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (reader != null) {
            reader.shutdown();
            reader = null;
        }
        if (store != null) {
            store.clear();
            store = null;
        }
        signalsByTime.clear();
        reverseSignals.clear();
        pendingSignals.clear();
        snapshot.reset();
    }

}
