/*
 * Works out and remembers where class resources are downloaded and unzipped on disk. While the
 * offline cache manager reports offline mode, most lookups hand off to DownloadPathConfig.
 * Otherwise getDownPath, getUnZipPath and saveSplitParentPath build a path with ResourcePathHelper
 * and store it in KeyValueStore under a key from the private builders. The getters later rebuild
 * that same key to read the path back, so a getter finds nothing until the matching writer has run
 * with the same ids, type and fileId. Typed keys depend on getStaticType, which reads room info
 * from RoomDownCache or AiRoomInfoCache.
 */
package com.dradenor.yike.mvp.resourcedown.path;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.AiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and KeyValueStore is their only shared state, so a path stored by one
 * caller is what every later lookup with the same key reads.
 */
public class DownloadPathHelper {
    /**
     * Redirect hook handed to each PatchProxy.proxy call below. Whenever the returned result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("DownloadLog", true);
    // resource type -> file name searched for inside the unzipped folder
    private static SparseArray<String> fileNames = new SparseArray<>();

    static {
        // Only types 1 and 4 have names here, so getPathByType returns an empty string for every
        // other type. Matching is by substring, so ".map" acts like a suffix, and a longer name
        // that contains "classroom.html" also matches.
        fileNames.put(1, "classroom.html");
        fileNames.put(4, ".map");
    }

    public static String getRootDownPath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49129, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Online, the root is ResourcePathHelper.basePath, and nothing is read from or written to
        // the store.
        return OfflineCacheHolder.instance.getManager().isOffline() ? DownloadPathConfig.getRootPath() : ResourcePathHelper.basePath;
    }

    public static String getDownPath(boolean z, long j, long j2, int i, String fileId, long j3, String downloadUrl, String finalPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId, Long.valueOf(j3), downloadUrl, finalPath}, null, changeQuickRedirect, true, 49130, new Class[]{Boolean.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getDownPath(j, j2, i, fileId, downloadUrl, finalPath);
        }
        // The second argument to buildPath is true here and false in getUnZipPath; that is the
        // only difference between the two path builds.
        String buildPath = ResourcePathHelper.buildPath(z, true, j, j2, i, fileId, j3, downloadUrl, finalPath);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getDownPath 路径：[ " + buildPath + " ]");
        // z picks the key. True stores under a "DOWN_" key that includes j3; false stores under
        // the typed download key, which has no j3. Both keys take j2 before j. Example with j=7,
        // j2=8, type 3, fileId "f", j3=2: true gives "DOWN_8_7_3_f_2", and false gives
        // "DOWN_8_7_3_f".
        if (z) {
            KeyValueStore.put(buildDownKey(j2, j, i, fileId, j3), buildPath);
        } else {
            KeyValueStore.put(buildDownKeyWithId(j2, j, i, fileId), buildPath);
        }
        return buildPath;
    }

    public static String getUnZipPath(boolean z, long j, long j2, int i, String fileId, long j3, String name, String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId, Long.valueOf(j3), name, filePath}, null, changeQuickRedirect, true, 49131, new Class[]{Boolean.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getUnZipPath(j, j2, i, fileId, name, filePath);
        }
        String buildPath = ResourcePathHelper.buildPath(z, false, j, j2, i, fileId, j3, name, filePath);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getUnZipPath 路径：[ " + buildPath + " ] ");
        // The same split applies to the unzip path. True uses buildPathKey, with no prefix, so the
        // same inputs give "8_7_3_f_2". False uses buildTypedPathKey, whose layout depends on the
        // type, and the getters below read back this typed form.
        if (z) {
            KeyValueStore.put(buildPathKey(j2, j, i, fileId, j3), buildPath);
        } else {
            KeyValueStore.put(buildTypedPathKey(j2, j, i, fileId), buildPath);
        }
        return buildPath;
    }

    public static String saveSplitParentPath(int type, String fileId, long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(type), fileId, Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49132, new Class[]{Integer.TYPE, String.class, Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // There is no offline branch, so the path is always built and stored. The key uses j and
        // j2 in the order received, while buildTypePath gets them as (j2, j).
        String buildTypePath = ResourcePathHelper.buildTypePath(false, type, fileId, j2, j);
        String buildTypedPathKey = buildTypedPathKey(j, j2, type, fileId);
        KeyValueStore.put(buildTypedPathKey, buildTypePath);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "saveSplitParentPath 路径：[ " + buildTypePath + " ] key：[ " + buildTypedPathKey + " ] ");
        return buildTypePath;
    }

    public static String[] splitFileName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 49133, new Class[]{String.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.splitFileName(name);
        }
        // Returns null for a null, empty or underscore-free name. String.split drops trailing
        // empty parts, so "abc_" gives a one-element array and "a__b" gives three parts.
        if (!TextUtils.isEmpty(name) && name.contains("_")) {
            return name.split("_");
        }
        return null;
    }

    public static String getPPTResourcesPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49134, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getPPTResourcesPath(j, j2, fileId);
        }
        // Reads the unzipped type 2 folder with j and j2 in the order received.
        // getPPTResourcesPathFallback builds its type 2 key with them swapped.
        String buildTypedPathKey = buildTypedPathKey(j, j2, 2, fileId);
        String str = KeyValueStore.get(buildTypedPathKey);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getPPTResourcesPath path: " + str + " key [ " + buildTypedPathKey + " ] ");
        return str;
    }

    public static String getCocosTemplateResourcesPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49135, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getCocosTemplateResourcesPath(j, j2, fileId);
        }
        // Reads the typed download key for type 1, which getDownPath writes when z is false, so
        // the result is where the template was downloaded, not the unzip folder that
        // getTemplateResourcesPath reads. The type 1 key is "DOWN_TYPE_TEMPLATE_PATH" plus the
        // static type, so the ids and fileId matter only through getStaticType.
        String buildDownKeyWithId = buildDownKeyWithId(j, j2, 1, fileId);
        String str = KeyValueStore.get(buildDownKeyWithId);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getCocosTemplateResourcesPath path: " + str + " key [ " + buildDownKeyWithId + " ] ");
        return str;
    }

    public static String getContainerResourcePath(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, true, 49136, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getContainerResourcesPath(i);
        }
        // For type 151 and the ResourceTypes ranges, the key is "UNZIP_CONTAINER_<type>_" and
        // ignores ids and fileId, so zero ids and an empty fileId still reach the entry stored
        // with real ids. For any other type, the zeros become part of the key.
        String buildTypedPathKey = buildTypedPathKey(0L, 0L, i, "");
        String str = KeyValueStore.get(buildTypedPathKey);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getContainerResource path: " + str + " key [ " + buildTypedPathKey + " ] ");
        return str;
    }

    public static void clearContainerResource(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, null, changeQuickRedirect, true, 49137, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            DownloadPathConfig.deleteContainerResources(i);
            return;
        }
        // Online, this removes only the key that getContainerResourcePath reads and leaves the
        // files in place. Offline, deletion goes to DownloadPathConfig.
        KeyValueStore.remove(buildTypedPathKey(0L, 0L, i, ""));
    }

    public static String getTemplateResourcesPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49138, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getPPTResourcesDirPath(j, j2, fileId);
        }
        // The type 1 unzip key is "TYPE_TEMPLATE_PATH_" plus the static type, so all rooms with
        // the same static type share one stored template folder. Example: static type 0 gives
        // "TYPE_TEMPLATE_PATH_0".
        String buildTypedPathKey = buildTypedPathKey(j, j2, 1, fileId);
        String str = KeyValueStore.get(buildTypedPathKey);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getPPTResourcesPath path: " + str + " key [ " + buildTypedPathKey + " ] ");
        return str;
    }

    public static String getTemplateResourcesFilePath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49139, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getTemplateResourcesFilePath(j, j2, fileId);
        }
        // Searches depth-first under the stored type 1 folder for a file whose name contains
        // "classroom.html". Returns "" when nothing is stored or nothing matches.
        String pathByType = getPathByType(j, j2, 1, fileId);
        logger.e("download_downPath_config ", "getTemplateResourcesFilePath path: " + pathByType);
        return pathByType;
    }

    /** The playback's signal data file (same as {@link #getPlayBackDataPath(long, long, String)}). */
    public static String getSignalFilePath(long j, long j2, String fileId) {
        return getPlayBackDataPath(j, j2, fileId);
    }

    public static String getPlayBackDataPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49140, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getPlayBackDataPath(j, j2, fileId);
        }
        // Type 3 falls through to the default key layout, "<j>_<j2>_3_<fileId>", in the order
        // received.
        String str = KeyValueStore.get(buildTypedPathKey(j, j2, 3, fileId));
        logger.e("download_downPath_config ", "getPlayBackDataPath path: " + str);
        return str;
    }

    public static String getRecordPath(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49141, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getRecordResourcesPath(j, j2);
        }
        // The ids are swapped here and swapped again inside buildUnzipKey's record case, so the
        // key reads "UNZIP_RECORD_<j>_<j2>_<fileId>_10". Example: j=7, j2=8 and current fileId "f"
        // give "UNZIP_RECORD_7_8_f_10".
        return KeyValueStore.get(buildTypedPathKey(j2, j, 10, RoomDownInfoConverter.getCurrentFileId(j, j2)));
    }

    public static String getMergeSignalPath(long j, long j2, long j3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3)}, null, changeQuickRedirect, true, 49142, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getMergeSignalFilePath(j, j2);
        }
        // Probes "merge_signal.txt" in the record folder first, then "<j2>-<j3>.map" in the same
        // folder, and returns the literal "ufo" when neither exists, so callers must test for that
        // value rather than for null. Example: j2=8 and j3=3 probe "<record>/8-3.map". A null
        // record path is joined as the text "null".
        String recordPath = getRecordPath(j, j2);
        String str = recordPath + "/merge_signal.txt";
        if (new File(str).exists()) {
            return str;
        }
        try {
            // The try covers only the second probe. Any exception there is sent to
            // EnterRoomStatistics.logError and also yields "ufo".
            String str2 = getRecordPath(j, j2) + "/" + j2 + "-" + j3 + ".map";
            if (new File(str2).exists()) {
                return str2;
            }
            return "ufo";
        } catch (Exception e2) {
            EnterRoomStatistics.logError("" + e2.getMessage());
            return "ufo";
        }
    }

    public static String getPlaybackThumbnailMapPath(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49143, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getZoomThumbnailPath(j, j2);
        }
        // The file name is appended without checking the stored folder or the file. A missing key
        // therefore gives a path starting with "null", and the result is never empty.
        String str = KeyValueStore.get(buildTypedPathKey(j2, j, 16, RoomDownInfoConverter.getCurrentFileId(j, j2))) + "/playback_thumbnail_map.json";
        EnterRoomStatistics.logInfo("回放缩略图文件路径:" + str);
        return str;
    }

    public static String getUiConfigPath(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49144, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getUiConfigPath(j, j2);
        }
        // Type 9 shares the record key layout with types 10 and 16; only the trailing type
        // differs, and ids are ordered as in getRecordPath.
        String str = KeyValueStore.get(buildTypedPathKey(j2, j, 9, RoomDownInfoConverter.getCurrentFileId(j, j2)));
        EnterRoomStatistics.logInfo("UI配置化文件路径:" + str);
        return str;
    }

    public static String getPlayBackMediaPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49145, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getPlayBackMediaPath(j, j2, fileId);
        }
        // Type 4 maps to ".map" in fileNames, so this returns the first file found under the
        // stored type 4 folder whose name contains ".map".
        String pathByType = getPathByType(j, j2, 4, fileId);
        logger.e("download_downPath_config ", "getPlayBackMediaPath path: " + pathByType);
        return pathByType;
    }

    public static String getCommonResourcePath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49146, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getCommonResourcesPath();
        }
        // Type 5 always maps to the fixed key "TYPE_COMMON_PATH", so the -1 ids and the empty
        // fileId matter only to getStaticType.
        String buildTypedPathKey = buildTypedPathKey(-1L, -1L, 5, "");
        String path = KeyValueStore.get(buildTypedPathKey);
        logger.e("download_downPath_config ", "getCocosTemplateResourcesPath path: " + path + " key [ " + buildTypedPathKey + " ] ");
        return path;
    }

    public static String getVideoPreviewPicPath(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49147, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // There is no offline branch. Type 13 with the fixed fileId "empty_file" gives the default
        // key "<j2>_<j>_13_empty_file".
        String buildTypedPathKey = buildTypedPathKey(j2, j, 13, "empty_file");
        String str = KeyValueStore.get(buildTypedPathKey);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getVideoPreviewPicPath path: " + str + " key [ " + buildTypedPathKey + " ] ");
        return str;
    }

    public static String getCocosTemplateName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49148, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getCommonResourceName();
        }
        // Reads the common path twice and keeps the name only if that path exists and its last
        // name splits into exactly two parts. Example: "abc_12" yields "abc", while "a_b_c" or
        // "abc" yields "".
        if (!TextUtils.isEmpty(getCommonResourcePath())) {
            File file = new File(getCommonResourcePath());
            if (file.exists()) {
                String[] splitFileName = splitFileName(file.getName());
                if (splitFileName != null && splitFileName.length == 2) {
                    return splitFileName[0];
                }
            }
        }
        return "";
    }

    /**
     * Builds the versioned unzip key that getUnZipPath writes when z is true: ids, type, fileId
     * and j3 joined by underscores with no prefix. Example: (8, 7, 3, "f", 2) gives "8_7_3_f_2".
     */
    private static String buildPathKey(long j, long j2, int i, String fileId, long j3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId, Long.valueOf(j3)}, null, changeQuickRedirect, true, 49149, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : j + "_" + j2 + "_" + i + "_" + fileId + "_" + j3;
    }

    private static String buildTypedPathKey(long j, long j2, int i, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId}, null, changeQuickRedirect, true, 49150, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, String.class);
        // getStaticType runs for every typed key, even for types whose layout ignores it, so each
        // build may read RoomDownCache or AiRoomInfoCache.
        return proxy.isSupported ? (String) proxy.result : buildUnzipKey(j, j2, i, getStaticType(j, j2, fileId), fileId);
    }

    /**
     * Chooses the unzip key layout by type. Type 1 folds in the static type i2 and type 5 is
     * fixed. 151 and the ResourceTypes ranges get a per-type container key, and 9, 10 and 16 get
     * record keys with j2 before j. The skin types 11, 12, 14, 15 and 17 defer to ChangeSkinUtil
     * with (j2, j), and any other type joins j, j2, type and fileId.
     */
    private static String buildUnzipKey(long j, long j2, int i, int i2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), Integer.valueOf(i2), fileId}, null, changeQuickRedirect, true, 49151, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (i == 1) {
            return "TYPE_TEMPLATE_PATH_" + i2;
        }
        if (i == 5) {
            return "TYPE_COMMON_PATH";
        }
        if (i == 151) {
            return "UNZIP_CONTAINER_" + i + "_";
        } else if (ResourceTypes.isRange100Or400(i) || ResourceTypes.isRange80Or352(i)) {
            return "UNZIP_CONTAINER_" + i + "_";
        } else if (i != 9 && i != 10 && i != 16) {
            if (i == 11) {
                return ChangeSkinUtil.buildInClassSkinKey(j2, j);
            } else if (i == 12) {
                return ChangeSkinUtil.buildPreSkinKey(j2, j);
            } else if (i == 14) {
                return ChangeSkinUtil.buildInClassCurrencySkinKey(j2, j);
            } else if (i == 15) {
                return ChangeSkinUtil.buildPreCurrencySkinKey(j2, j);
            } else if (i == 17) {
                return ChangeSkinUtil.buildAiBxSkinKey(j2, j);
            } else {
                return j + "_" + j2 + "_" + i + "_" + fileId;
            }
        } else {
            // Example: j=8, j2=7, type 9 and fileId "f" give "UNZIP_RECORD_7_8_f_9".
            return "UNZIP_RECORD_" + j2 + "_" + j + "_" + fileId + "_" + i;
        }
    }

    /**
     * Same layout as buildPathKey with a "DOWN_" prefix. A buildPathKey key starts with a number,
     * so the two can never collide.
     */
    private static String buildDownKey(long j, long j2, int i, String fileId, long j3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId, Long.valueOf(j3)}, null, changeQuickRedirect, true, 49152, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : "DOWN_" + j + "_" + j2 + "_" + i + "_" + fileId + "_" + j3;
    }

    private static String buildDownKeyWithId(long j, long j2, int i, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId}, null, changeQuickRedirect, true, 49153, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : buildDownTypedKey(j, j2, i, getStaticType(j, j2, fileId), fileId);
    }

    /**
     * Download counterpart of buildUnzipKey with fewer cases. Type 1 appends the static type with
     * no separator, and containers use "DOWN_CONTAINER_<type>_". Types 9 and 10 drop the fileId,
     * while 16 and the skin types fall to the default "DOWN_<j>_<j2>_<type>_<fileId>". Example:
     * type 1 with static type 2 gives "DOWN_TYPE_TEMPLATE_PATH2".
     */
    private static String buildDownTypedKey(long j, long j2, int i, int i2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), Integer.valueOf(i2), fileId}, null, changeQuickRedirect, true, 49154, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (i == 1) {
            return "DOWN_TYPE_TEMPLATE_PATH" + i2;
        } else if (i == 151) {
            return "DOWN_CONTAINER_" + i + "_";
        } else if (ResourceTypes.isRange100Or400(i) || ResourceTypes.isRange80Or352(i)) {
            return "DOWN_CONTAINER_" + i + "_";
        } else if (i == 9 || i == 10) {
            return "DOWN_RECORD_" + j2 + "_" + j + "_" + i;
        } else {
            return "DOWN_" + j + "_" + j2 + "_" + i + "_" + fileId;
        }
    }

    /**
     * Pairs the stored folder for the type with that type's entry in fileNames and searches the
     * folder for it. Yields "" rather than null when either is missing.
     */
    private static String getPathByType(long j, long j2, int i, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), fileId}, null, changeQuickRedirect, true, 49155, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String buildTypedPathKey = buildTypedPathKey(j, j2, i, fileId);
        String str = KeyValueStore.get(buildTypedPathKey);
        SparseArray<String> sparseArray = fileNames;
        String str2 = sparseArray.get(i);
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getPathByType key[ " + buildTypedPathKey + " ] path [ " + str + " ] fileName [ " + str2 + " ] ");
        return (str == null || str2 == null) ? "" : findPathByName(str, str2);
    }

    /**
     * Searches depth-first. A direct child whose name contains str2 returns at once. A match
     * inside a subdirectory is only recorded while the loop goes on, so a later subdirectory match
     * replaces it and a later direct-child match still wins. Returns "" if the folder does not
     * exist or nothing matches. The visiting order is whatever File.listFiles gives, which has no
     * guaranteed order.
     */
    private static String findPathByName(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 49156, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "findPathByName: filePath [ " + str + " ] name [ " + str2 + " ]");
        String str3 = "";
        File file = new File(str);
        if (file.exists()) {
            for (File file2 : file.listFiles()) {
                Logger logger3 = logger;
                logger3.e("download_downPath_config ", "findPathByName: finding  name [ " + file2.getName() + " ] path [ " + file2.getPath() + " ] ");
                if (file2.getName().equals(str2) || file2.getName().contains(str2)) {
                    str3 = file2.getPath();
                    logger3.e("download_downPath_config ", "findPathByName:success path [ " + str3 + " ] ");
                    return str3;
                } else if (file2.isDirectory()) {
                    String findPathByName = findPathByName(file2.getPath(), str2);
                    if (!StringUtils.isEmpty(findPathByName)) {
                        str3 = findPathByName;
                    }
                }
            }
            return str3;
        }
        logger2.e("download_downPath_config ", "findPathByName:fail file is not exists");
        return "";
    }

    /** The unpacked program of a container type (same as {@link #getContainerResourcePath(int)}). */
    public static String getProgramPath(int type) {
        return getContainerResourcePath(type);
    }

    /** The lesson's unpacked courseware (same as {@link #getPPTResourcesPathFallback(long, long)}). */
    public static String getResourcePath(long courseId, long lessonId) {
        return getPPTResourcesPathFallback(courseId, lessonId);
    }

    public static String getPPTResourcesPathFallback(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49157, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getPPTUnzipPath(j, j2);
        }
        // The fileId is the room's current one from RoomDownInfoConverter, and the key takes j2
        // before j. An empty or missing entry falls back to ResourcePathHelper.getResourcePath,
        // whose result is returned without being stored.
        String currentFileId = RoomDownInfoConverter.getCurrentFileId(j, j2);
        String buildTypedPathKey = buildTypedPathKey(j2, j, 2, currentFileId);
        String str = KeyValueStore.get(buildTypedPathKey);
        if (TextUtils.isEmpty(str)) {
            str = ResourcePathHelper.getResourcePath(j, j2, currentFileId);
        }
        logger.e("download_downPath_config ", "getPPTResourcesPath getUnZipPath 路径 path: " + str + " key [ " + buildTypedPathKey + " ] ");
        return str;
    }

    public static String getConfiguredDownPath(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49158, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Builds the path from the builder with appendDownOrUnzip set to false. There is no
        // offline branch and no store lookup, so the result does not show whether anything was
        // actually stored there.
        DownPathConfigBuilder downPathConfigBuilder = new DownPathConfigBuilder();
        downPathConfigBuilder.appendDownOrUnzip(false);
        downPathConfigBuilder.appendPpt().appendIdsAndName(j, j2, fileId);
        return downPathConfigBuilder.getPath();
    }

    public static int getStaticType(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49159, new Class[]{Long.TYPE, Long.TYPE, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getStaticType(j, j2, fileId);
        }
        // The AI-room check takes (j2, j), and AI rooms read their sources from AiRoomInfoCache
        // instead. Otherwise the last source item with sourceType 1 sets the result, so with
        // several such items the final one wins. The result is 0 when there is no info, no list or
        // no match.
        int i = 0;
        if (RoomData.isAiRoom(j2, j)) {
            return getAiStaticType(j, j2);
        }
        RoomDownInfoList.RoomDownInfo roomDownInfo = getRoomDownInfo(j, j2, fileId);
        if (roomDownInfo != null && roomDownInfo.sourceList != null) {
            Iterator<SourceListItem> it = roomDownInfo.sourceList.iterator();
            while (it.hasNext()) {
                SourceListItem next = it.next();
                if (next.sourceType == 1) {
                    i = next.appType;
                }
            }
        }
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getStaticType 课堂类型 [ " + (i == 0 ? "易课堂" : "cocos课堂") + " ] type [ " + i + " ] ");
        return i;
    }

    public static int getAiStaticType(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, null, changeQuickRedirect, true, 49160, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The AI room is looked up with (j2, j). A missing room, sourceList or softwarePackageList
        // gives 0; otherwise the last entry with sourceType 1 supplies the appType.
        LiveAiRoomInfo aiRoomInfo = AiRoomInfoCache.instance.getRoomInfo(j2, j);
        if (aiRoomInfo == null) {
            return 0;
        }
        int i = 0;
        if (aiRoomInfo.sourceList == null) {
            return 0;
        }
        List<SourceListItem> list = aiRoomInfo.sourceList.softwarePackageList;
        if (list != null) {
            Iterator<SourceListItem> it = list.iterator();
            while (it.hasNext()) {
                SourceListItem next = it.next();
                if (next.sourceType == 1) {
                    i = next.appType;
                }
            }
        }
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getAiStaticType 课堂类型 [ " + (i == 0 ? "易课堂" : "cocos课堂") + " ] type [ " + i + " ] ");
        return i;
    }

    public static int getDownType(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49161, new Class[]{Long.TYPE, Long.TYPE, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getDownType(j, j2, fileId);
        }
        // Defaults to 1 and returns 2 only when info for this fileId exists and has lectureSwitch
        // set.
        int i = 1;
        RoomDownInfoList.RoomDownInfo roomDownInfo = getRoomDownInfo(j, j2, fileId);
        if (roomDownInfo != null && roomDownInfo.lectureSwitch) {
            i = 2;
        }
        Logger logger2 = logger;
        logger2.e("download_downPath_config ", "getDownType 获取分包类型 [ type " + i + " ] ");
        return i;
    }

    public static RoomDownInfoList.RoomDownInfo getRoomDownInfo(long j, long j2, String fileId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), Long.valueOf(j2), fileId}, null, changeQuickRedirect, true, 49162, new Class[]{Long.TYPE, Long.TYPE, String.class}, RoomDownInfoList.RoomDownInfo.class);
        if (proxy.isSupported) {
            return (RoomDownInfoList.RoomDownInfo) proxy.result;
        }
        if (OfflineCacheHolder.instance.getManager().isOffline()) {
            return DownloadPathConfig.getRoomDownInfo(j, j2, fileId);
        }
        // RoomDownCache is keyed with (j2, j). The first entry whose fileId equals the given one
        // is returned, so duplicate fileIds resolve to the earliest entry. The result is null when
        // the cache has no value or no match.
        RoomDownInfoList value = RoomDownCache.getInstance().getValue(j2, j);
        if (value != null) {
            Iterator<RoomDownInfoList.RoomDownInfo> it = value.downInfoList.iterator();
            while (it.hasNext()) {
                RoomDownInfoList.RoomDownInfo next = it.next();
                if (next.fileId.equals(fileId)) {
                    return next;
                }
            }
            return null;
        }
        return null;
    }
}
