/*
 * Loads playback index data through TaskUtils.doAsync and turns it into lookups. These are a map
 * of every parsed index entry keyed by packageId, and two lists of start/end pairs sorted by start
 * time: one for interactions and one for camera full-screen spans. setFilePaths must run before
 * generateData, which runs readFiles and then hands null to the callback. readFiles first maps
 * packageId to timestamp from the stream file, then reads the index file and overrides each
 * entry's timestamp from that map. It sorts the kept entries by packageId and feeds them to
 * buildInteractList and buildCameraFullList. One shared instance holds all of this state.
 */
package com.dradenor.yike.mvp.playback.interact;

import android.util.LongSparseArray;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.task.TaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 回放中数据读取的管理器，负责读取文件数据、查询需要的数据，同时也提供关于数据的额外判断，用于将数据进行区分整理。
 * <p>
 * 主要读取逻辑：
 * 1、 readFiles()，开始读取数据；
 * 2、 SignalReader.readLines(file, callback)，逐行读取流媒体数据文件，按逗号分隔取出时间对值，再存放到 key:packageId 的sparseArray中；
 * 3、 然后读取索引文件，生成 indexMap，key:packageId，同时从 sparseArray 中取出时间戳。
 * 4、 接下来，根据索引进行分类：
 * buildInteractList(indexes) ： 进行互动数据的开始结束信号妥善处理；
 * buildCameraFullList(indexes) ： 进行摄像头全屏的开始结束信号妥善处理；
 * <br/><br/>
 * 文件示例：
 * <p>
 * 【流媒体数据文件】—— 格式例如：
 * a,b
 * 其中，a 和 b 分别就是 timestamp 和 packageId 的值。
 * <p>
 * 【索引文件】—— 每行数据依次为：
 * packageId,pageId,offset,signalSize,timestamp,signNo
 * 对应着一个实体 {@link IndexItem} 的成员变量。
 */
public class PlaybackIndexManager {

    /**
     * Robust hot-patch hook. Each method here first calls PatchProxy.proxy with it, and when the
     * result reports isSupported, the patched result is returned in place of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with IndexItem, which logs its parse failures here.
     */
    public static final Logger logger = new Logger("read_file", true);

    // 实例
    private static PlaybackIndexManager instance;

    static {
        // Created when the class loads, so getInstance does not return null and every caller
        // shares the same map and lists.
        instance = new PlaybackIndexManager();
    }

    // 索引全量数据，key:packageId
    private LongSparseArray<IndexItem> indexMap;
    // 按开始时间排列的互动数据，不包含摄像头全屏
    private ArrayList<InteractItem> interactItems;
    /**
     * Camera full-screen spans built by buildCameraFullList, sorted by start time. Unlike
     * interactItems, this list object is cleared and refilled in place rather than replaced.
     */
    private ArrayList<InteractItem> cameraFullItems;
    // 文件路径
    private String baseDir;
    /**
     * Path of the stream file that maps packageId to timestamp; it is read before the index file.
     */
    private String streamFilePath;

    /**
     * Base name shared by the .MYI index file and the per-package .MYD data files.
     */
    private String tableName;

    private PlaybackIndexManager() {
        indexMap = new LongSparseArray<>();
        interactItems = new ArrayList<>();
        cameraFullItems = new ArrayList<>();
    }

    public static PlaybackIndexManager getInstance() {
        return instance;
    }

    public LongSparseArray<IndexItem> getIndexMap() {
        return indexMap;
    }

    /**
     * Returns the live list. readFiles clears the old list and buildInteractList then installs a
     * new one, so a reference kept from an earlier call becomes empty after a reload instead of
     * showing the new data.
     */
    public ArrayList<InteractItem> getInteractItems() {
        return interactItems;
    }

    /**
     * In both lists, keeps only items whose start and end fall within 0..currentTime, with start
     * not after end. For currentTime 100, an item spanning 90-120 is removed and one spanning
     * 10-20 stays. A currentTime of 0 or less leaves both lists untouched. The iterator's remove
     * lets the lists shrink during the walk.
     */
    public void removeItemsAfter(int currentTime){
        if (PatchProxy.proxy(new Object[]{currentTime}, this, changeQuickRedirect, false, 42389, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTime > 0){
            Iterator<InteractItem> iterator;
            InteractItem item;
            for(iterator = interactItems.iterator(); iterator.hasNext(); ) {
                item = iterator.next();
                if (item.startTime < 0 || item.endTime < 0 || item.startTime > item.endTime || item.startTime > currentTime || item.endTime > currentTime) {
                    logger.e("Idf_Manager", "互动题移除 >>>>>>" + item);
                    iterator.remove();
                }
            }
            for(iterator = cameraFullItems.iterator(); iterator.hasNext(); ) {
                item = iterator.next();
                if (item.startTime < 0 || item.endTime < 0 || item.startTime > item.endTime || item.startTime > currentTime || item.endTime > currentTime) {
                    logger.e("Idf_Manager", "camrar全屏移除 >>>>>>" + item);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns a new list of the interactions whose type is not in typeArray, keeping their order.
     * contains boxes item.type to Integer, so matching is by value, and an empty typeArray yields
     * a copy of the whole list. cameraFullItems is not consulted.
     */
    public ArrayList<InteractItem> filterOut(ArrayList<Integer> typeArray){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{typeArray}, this, changeQuickRedirect, false, 42390, new Class[]{ArrayList.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<InteractItem> nowArray = new ArrayList<>();
        for (InteractItem item: interactItems) {
            if (!typeArray.contains(item.type)){
                nowArray.add(item);
            }
        }
        return nowArray;
    }

    public ArrayList<InteractItem> getCameraFullItems() {
        return cameraFullItems;
    }

    public void setFilePaths(String baseDir, String streamFilePath, String tableName) {
        this.baseDir = baseDir;
        this.tableName = tableName;
        this.streamFilePath = streamFilePath;
    }

    /**
     * Runs readFiles inside the async work and calls back with null once the work completes. A
     * null callback simply means nothing is notified.
     */
    public void generateData(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42391, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d("Idf_Manager", "准备读取文件(generateData) -> callback: " + callback);
        TaskUtils.doAsync(new TaskUtils.AsyncWork<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object work() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42399, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                readFiles();
                return null;
            }

            @Override
            public void onWorkComplete(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 42400, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Rebuilds all data in one pass, replacing whatever an earlier run produced. A missing or
     * empty file is not an error: it just leaves the map and lists empty, and a log line is
     * written when fewer than three entries were read.
     */
    private void readFiles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // new File throws NullPointerException when setFilePaths has not supplied a path.
        File file = new File(streamFilePath);
        LongSparseArray<Long> sValues = new LongSparseArray<>();
        logger.d("Idf_Manager", "开始读取流媒体文件(readFile) -> filePath: " + streamFilePath + " , exist: " + file.exists() + " , len: " + file.length());
        if (file.exists() && file.length() > 0) {
            SignalReader.readLines(file, new SignalReader.LineCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLine(String line) {
                    if (PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, 42401, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // Each stream line is "timestamp,packageId", so "5000,12" maps 12 to 5000.
                        // Lines with fewer than two fields are skipped, unparsable lines are
                        // printed and skipped, and a repeated packageId keeps the last timestamp.
                        String[] a = line.split(",");
                        if (a.length < 2) {
                            return;
                        }
                        sValues.put(Long.parseLong(a[1]), Long.parseLong(a[0])); // key:packageId, value:timestamp
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // 少于3条数据视为异常
        if (sValues.size() < 3) {
            logger.e("Idf_Manager", "读取流媒体文件异常。。。");
        }

        logger.d("Idf_Manager", "结束读取流媒体文件 -> size: " + sValues.size());
        File indexFile = new File(getIndexFilePath());
        ArrayList<IndexItem> indexes = new ArrayList<>();
        // The map is emptied in place, so references obtained from getIndexMap see the reloaded
        // entries.
        if (indexMap != null) {
            indexMap.clear();
        }
        if (indexMap == null) {
            indexMap = new LongSparseArray<>();
        }
        logger.d("Idf_Manager", "开始读取索引文件(readFile) -> filePath: " + getIndexFilePath() + " , exist: " + indexFile.exists() + " , len: " + indexFile.length());
        if (indexFile.exists() && indexFile.length() > 0) {
            SignalReader.readLines(indexFile, new SignalReader.LineCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLine(String line) {
                    if (PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, 42402, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    IndexItem indexItem = new IndexItem(line);
                    // When the stream file has a timestamp for this packageId, it replaces the one
                    // parsed from the index line; otherwise the index file's own timestamp stays.
                    Long time = sValues.get(indexItem.packageId);
                    if (time != null) {
                        indexItem.timestamp = time;
                    }
                    try {
                        // Entries whose parse failed carry packageId -1 and are dropped. Every
                        // other entry enters indexMap, but only those with a non-zero category go
                        // on to pairing.
                        if (indexItem.packageId != -1) {
                            indexMap.put(indexItem.packageId, indexItem);
                            int indexType = SignalClassifier.getCategory(indexItem);
                            if (indexType != 0) {
                                indexes.add(indexItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        logger.d("Idf_Manager", "结束读取索引文件 -> size: " + indexMap.size());
        if (indexMap.size() < 3) {
            logger.e("Idf_Manager", "读取索引文件异常。。。");
        }
        if (interactItems != null) {
            interactItems.clear();
        }
        if (interactItems == null) {
            interactItems = new ArrayList<>();
        }

        // Sorting by packageId, ascending, fixes the order in which start and end entries are met
        // during pairing.
        Collections.sort(indexes, new Comparator<IndexItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(IndexItem d1, IndexItem d2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{d1, d2}, this, changeQuickRedirect, false, 42403, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (!result.isSupported) {
                    return compareByPackageId(d1, d2);
                }
                return (int) result.result;
            }

            public int compareByPackageId(IndexItem d1, IndexItem d2) {
                return (int) (d1.packageId - d2.packageId);
            }
        });

        // Both builders read the same sorted list, and neither one changes it.
        buildInteractList(indexes);
        buildCameraFullList(indexes);
    }

    /**
     * Pairs start and end entries into interactions. Category 1 forms at most one interaction,
     * from the last start and last close seen. Other categories pair by description id: a start is
     * stored under its id and the next close with that id consumes it. A second start before the
     * close replaces the first, a close with no stored start is logged and dropped, and starts
     * that are never closed are dropped.
     */
    private void buildInteractList(ArrayList<IndexItem> indexes) {
        if (PatchProxy.proxy(new Object[]{indexes}, this, changeQuickRedirect, false, 42394, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<InteractItem> nowArray = new ArrayList<>();
        HashMap<String, IndexItem> map = new HashMap<>();

        IndexItem startTotal = null;
        IndexItem endTotal = null;

        logger.e("Idf_Manager", " -------- 互动数据start --------  ");
        // Debug dump of every candidate entry before pairing.
        for (int i = 0; i < indexes.size(); i++) {
            IndexItem indexItem = indexes.get(i);
            SignalItem signalItem = SignalReader.toSignalItem(indexItem);
            logger.e("Idf_Manager", " 互动" + i + " == " + signalItem);
        }
        logger.e("Idf_Manager", " -------- 互动数据end --------  \n");

        for (int i = 0; i < indexes.size(); i++) {
            boolean used = false;
            IndexItem indexItem = indexes.get(i);
            String id = SignalClassifier.getDescription(indexItem);
            String text = SignalClassifier.getCategoryName(indexItem);
            int type = SignalClassifier.getCategory(indexItem);
            SignalItem signalItem = SignalReader.toSignalItem(indexItem);

            logger.e("Idf_Manager", "互动判断：signal = "+ signalItem);
            logger.e("Idf_Manager", "互动判断：id = " + id + ", text = " + text + ", type = " + type);
            if (type == 1) {
                // For category 1, later starts and closes overwrite earlier ones, so only the
                // final pair survives, and the pairing does not check which of the two came first.
                if (SignalClassifier.isQuestionSent(indexItem)) {
                    logger.e("Idf_Manager", "互动" + (i + 1) + "：'" + text + "' 开始信令：" + "cur =" + indexItem + " id = " + id + ", text = " + text + ", type = " + type);
                    used = true;
                    startTotal = indexItem;
                }
                if (SignalClassifier.isQuestionClosed(indexItem)) {
                    logger.e("Idf_Manager", "互动" + (i + 1) + "：'" + text + "' 结束信令：" + "cur = " + indexItem + ", id = " + id + ", text = " + text + ", type = " + type);
                    used = true;
                    endTotal = indexItem;
                }
            } else {
                // Start is checked before close, so an entry that is both is stored and matched in
                // the same step, giving an interaction whose start and end are the same entry.
                if (SignalClassifier.isQuestionSent(indexItem)) {
                    logger.e("Idf_Manager", "互动" + (i + 1) + "：'" + text + "' 开始信令：" + "cur = " + indexItem + ", id = " + id + ", text = " + text + ", type = " + type);
                    used = true;
                    map.put(id, indexItem);
                }
                if (SignalClassifier.isQuestionClosed(indexItem)) {
                    if (map.containsKey(id)) {
                        nowArray.add(new InteractItem(map.get(id), indexItem, id, type, text ));
                        logger.e("Idf_Manager", "互动" + (i + 1) + "：'" + text + "' 结束信令, 匹配添加：" + "cur = " + indexItem + ", id = " + id + ", text = " + text + ", type = " + type);
                        map.remove(id);
                    } else {
                        logger.e("Idf_Manager", "互动" + (i + 1) + "：    '" + text + "' 结束信令, 不正常, 没有开始信令：" + "cur " + indexItem + ", id = " + id + ", text = " + text + ", type = " + type);
                    }
                    used = true;
                }
            }
            // Entries that are neither a start nor a close are only logged.
            if (!used) {
                String desc = SignalClassifier.getDetail(indexItem);
                logger.e("Idf_Manager", "互动" + (i + 1) + "：    其他信令: [ sigNo = " + indexItem.signNo + " ," + desc + " ] , cur " + indexItem);
            }
        }

        // The single category-1 interaction takes its id and name from the start entry.
        if (startTotal != null && endTotal != null){
            nowArray.add(new InteractItem(startTotal, endTotal, SignalClassifier.getDescription(startTotal), 1, SignalClassifier.getCategoryName(startTotal)));
        }

        // 按开始时间排序
        Collections.sort(nowArray, new Comparator<InteractItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(InteractItem it1, InteractItem it2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{it1, it2}, this, changeQuickRedirect, false, 42405, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (!result.isSupported) {
                    return compareByStartTime(it1, it2);
                }
                return (int) result.result;
            }

            public int compareByStartTime(InteractItem it1, InteractItem it2) {
                return (int) (it1.startTime - it2.startTime);
            }
        });

        logger.e("Idf_Manager", "互动列表start ====================");
        for (InteractItem item : nowArray) {
            logger.e("Idf_Manager", "互动 == " + item);
        }
        logger.e("Idf_Manager", "互动列表end ====================");
        // Replaces the list object rather than filling the old one.
        interactItems = nowArray;
    }

    /**
     * Among category 4 entries, signNo 36008 opens a span and 36009 closes the open one. A second
     * 36008 before a close replaces the pending one, and a 36009 with nothing open is ignored.
     * Spans get an empty id and a fixed label.
     */
    private void buildCameraFullList(ArrayList<IndexItem> indexItems) {
        if (PatchProxy.proxy(new Object[]{indexItems}, this, changeQuickRedirect, false, 42393, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cameraFullItems != null) {
            cameraFullItems.clear();
        }
        if (cameraFullItems == null) {
            cameraFullItems = new ArrayList<>();
        }
        IndexItem last = null;
        for (int i = 0; i < indexItems.size(); i++) {
            IndexItem item = indexItems.get(i);
            int type = SignalClassifier.getCategory(item);
            if (type == 4) {
                if (item.signNo == 36008) {
                    last = item;
                }
                if (item.signNo == 36009 && last != null) {
                    cameraFullItems.add(new InteractItem(last, item, "", type, "摄像头全屏"));
                    last = null;
                }
            }
        }

        // 按开始时间排序
        Collections.sort(cameraFullItems, new Comparator<InteractItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(InteractItem it1, InteractItem it2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{it1, it2}, this, changeQuickRedirect, false, 42404, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (!result.isSupported) {
                    return compareByStartTime(it1, it2);
                }
                return (int) result.result;
            }

            public int compareByStartTime(InteractItem it1, InteractItem it2) {
                return (int) (it1.startTime - it2.startTime);
            }
        });

        for (InteractItem interact: cameraFullItems) {
            logger.e("Idf_Manager", "摄像头全屏列表："+ interact  );
        }
    }

    /**
     * With baseDir "/d" and tableName "t", this yields "/d/t.MYI".
     */
    public String getIndexFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42395, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return baseDir + File.separator + tableName  + ".MYI";
    }

    /**
     * Per-package data file: with the same settings, packageId "12" gives "/d/t_12.MYD".
     */
    public String getDataFilePath(String packageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageId}, this, changeQuickRedirect, false, 42396, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return baseDir + File.separator + tableName + "_" + packageId + ".MYD";
    }

    /**
     * Empties the three collections in place, keeping the same objects, and clears SignalReader's
     * cache. The file paths stay set.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (indexMap != null) {
            indexMap.clear();
        }
        if (interactItems != null) {
            interactItems.clear();
        }
        if (cameraFullItems != null) {
            cameraFullItems.clear();
        }
        SignalReader.clearCache();
    }
}
