/*
 * Records where room resources are downloaded and unpacked, and looks those locations up again
 * later by resource type. getDownPath and getUnZipPath ask DownloadPathResolver for a path and
 * save it in KeyValueStore under a key built from the ids, the type and the room's static type.
 * The getters rebuild the same key and read the stored value, so they only find a path after the
 * matching store call has run. For some types the getters also search the unpacked folder on disk
 * for a known file name.
 */
package com.dradenor.yike.mvp.resourcedown.path;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.offline.DownloadPathResolver;

import java.io.File;

/**
 * 资源下载工具类
 * <p>
 * 1.记录及获取资源的下载路径以及解压路径
 * 2.回放/容器/cocos课堂资源的目录路径获取
 * <p>
 */

public class DownloadPathConfig {

    /**
     * Shared, tagged logger that every method here uses to trace the keys and paths it builds or
     * reads.
     */
    public static final Logger logger = new Logger("DownloadLog", true);

    /**
     * Maps a resource type to the file name, or part of a name, that getPathByType searches for.
     * Only types 1 and 4 have entries; any other type makes getPathByType return "".
     */
    private static SparseArray<String> fileNames = new SparseArray<>();

    static {
        fileNames.put(1, "classroom.html");
        fileNames.put(4, ".map");
    }

    /**
     * 下载根目录地址
     */
    public static String getRootPath() {
        return DownloadPathResolver.offlineRoot;
    }


    /**
     * 获取下载路径地址
     *
     * @param type   类型
     */
    public static String getDownPath(long liveId, long roomId, int type, String fileId, String domain, String path) {
        // The first argument true selects the download location rather than the unpack location
        // used by getUnZipPath.
        String downPath = DownloadPathResolver.resolvePath(true, liveId, roomId, type, fileId, domain, path);
        logger.e("download_downPath_config ", "getDownPath 路径：[ " + downPath + " ]");
        // Stores under the download key, which is separate from the offline key used for unpack
        // paths, so both paths can be kept for the same resource.
        KeyValueStore.put(buildDownKey(roomId, liveId, type, fileId), downPath);
        return downPath;
    }

    /**
     * 获取解压路径地址
     */
    public static String getUnZipPath(long liveId, long roomId, int type, String fileId, String domain, String path) {
        String unZipPath = DownloadPathResolver.resolvePath(false, liveId, roomId, type, fileId, domain, path);
        // The key holds the unpack path that getPPTUnzipPath, getRecordResourcesPath,
        // getContainerResourcesPath and the other offline-key getters read back later.
        String key = buildOfflineKey(roomId, liveId, type, fileId);
        KeyValueStore.put(key, unZipPath);
        logger.e("download_downPath_config ", "getUnZipPath 路径：[ " + unZipPath + " ] key：[ " + key + " ] ");
        return unZipPath;

    }

    /**
     * 分割文件名
     */
    public static String[] splitFileName(String fileName) {
        String[] fileSplit = null;
        // Returns null when the name is empty or has no underscore. For example "abc_12" gives
        // ["abc", "12"], and "a_b_c" gives three parts.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("_")) {
            fileSplit = fileName.split("_");
        }
        return fileSplit;
    }


    /**
     * PPT课堂资源路径,资源包解压包路径
     */
    public static String getPPTResourcesPath(long liveId, long roomId, String fileId) {
        // Type 2 is the key for the unpacked PPT package. It is read exactly as stored, with no
        // check on disk.
        String key = buildOfflineKey(liveId, roomId, 2, fileId);
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getPPTResourcesPath path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 获取cocos模版课堂资源路径
     */
    public static String getCocosTemplateResourcesPath(long liveId, long roomId, String fileId) {
        // Reads the download-key entry for type 1, not the unpack entry.
        String key = buildDownKey(liveId, roomId, 1, fileId);
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getCocosTemplateResourcesPath path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 获取容器解压路径
     */
    public static String getContainerResourcesPath(int type) {
        // Container keys depend only on the type, so the ids are passed as 0 and empty. With type
        // 151 or a type in the container ranges the key is "OFFLINE_UNZIP_CONTAINER_<type>_".
        String key = buildOfflineKey(0, 0, type, "");
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getContainerResource path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 删除容器资源存储路径
     */
    public static void deleteContainerResources(int type) {
        // Removes only the stored path string; no files are deleted here.
        KeyValueStore.remove(buildOfflineKey(0, 0, type, ""));
    }

    /**
     * 获取PPT资源包路径
     */
    public static String getPPTResourcesDirPath(long liveId, long roomId, String fileId) {
        String key = buildOfflineKey(liveId, roomId, 1, fileId);
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getPPTResourcesPath path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 获取模板容器资源包路径
     */
    public static String getTemplateResourcesFilePath(long liveId, long roomId, String fileId) {
        int type = 1;
        // Type 1 looks for "classroom.html" below the stored template folder.
        String path = getPathByType(liveId, roomId, type, fileId);
        logger.e("download_downPath_config ", "getTemplateResourcesFilePath path: " + path);
        return path;
    }

    /**
     * 获取回放数据路径
     */
    public static String getPlayBackDataPath(long liveId, long roomId, String fileId) {
        String key = buildOfflineKey(liveId, roomId, 3, fileId);
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getPlayBackDataPath path: " + path);
        return path;
    }

    /**
     * 获取合流录制路径
     */
    public static String getRecordResourcesPath(long liveId, long roomId) {
        int type = 10;
        // Record keys (type 10) include the fileId, so the room's current fileId is looked up
        // first.
        String fileId = RoomDownInfoConverter.getCurrentFileId(liveId, roomId);
        return KeyValueStore.get(buildOfflineKey(roomId, liveId, type, fileId));
    }

    /**
     * 获取合流录制文件
     */
    public static String getMergeSignalFilePath(long liveId, long roomId) {
        String fileName = "/merge_signal.txt";
        String dir = getRecordResourcesPath(liveId, roomId);
        // The merge signal file is preferred. The "<roomId>-<masterRoomId>.map" file in the same
        // folder is the fallback.
        String filePath = dir + fileName;
        if (new File(filePath).exists()) {
            return filePath;
        } else {
            try {
                // The master room id comes from the step cache. Any exception here, such as a
                // missing cache entry, is logged and treated as no file.
                long masterRoomId = StepInfoCache.getInstance().getValue(liveId, roomId).getLiveRoomId();
                String oldMapFilePath = getRecordResourcesPath(liveId, roomId) + "/" + roomId + "-" + masterRoomId + ".map";
                if (new File(oldMapFilePath).exists()) {
                    return oldMapFilePath;
                }
            } catch (Exception e) {
                EnterRoomStatistics.logError(e.getMessage() + "");
            }
        }
        // The literal "ufo" is returned when neither file exists, so callers get a non-null value.
        return "ufo";
    }

    /**
     * 获取回放缩略图
     */
    public static String getZoomThumbnailPath(long liveId,long roomId){
        String fileId = RoomDownInfoConverter.getCurrentFileId(liveId, roomId);
        // Type 16 does not match a special branch, so its key is the default "OFFLINE_" form built
        // from the ids, the type and the current fileId.
        String path=KeyValueStore.get(buildOfflineKey(roomId,liveId,
                16,fileId));
        EnterRoomStatistics.log("回放缩略图文件路径:"+ path);
        return path;
    }

    /**
     * 获取UI配置化文件路径
     */
    public static String getUiConfigPath(long liveId, long roomId){
        String fileId = RoomDownInfoConverter.getCurrentFileId(liveId, roomId);
        // Type 9 shares the record key format with type 10.
        String path=KeyValueStore.get(buildOfflineKey(roomId,liveId,
                9,fileId));
        EnterRoomStatistics.log("UI配置化文件路径:"+ path);
        return path;
    }

    /**
     * 获取回放抽帧路径
     */
    public static String getPlayBackMediaPath(long liveId, long roomId, String fileId) {
        int type = 4;
        // Type 4 searches the stored folder for the first entry whose name contains ".map".
        String path = getPathByType(liveId, roomId, type, fileId);
        logger.e("download_downPath_config ", "getPlayBackMediaPath path: " + path);
        return path;
    }

    /**
     * 获取通用资源路径
     */
    public static String getCommonResourcesPath() {
        // Type 5 maps to a single global key, so the ids and the fileId do not affect it.
        String key = buildOfflineKey(-1, -1, 5, "");
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getCocosTemplateResourcesPath path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 获取当前通用资源名称
     */
    public static String getCommonResourceName() {
        if (!TextUtils.isEmpty(getCommonResourcesPath())) {
            File file = new File(getCommonResourcesPath());
            if (file.exists()) {
                String[] fileNames = DownloadPathHelper.splitFileName(file.getName());
                // Only a name that splits into exactly two parts counts. For example "common_12"
                // gives "common"; anything else gives "".
                if (fileNames != null && fileNames.length == 2) {
                    return fileNames[0];
                }
            }
        }

        return "";
    }

    /**
     * 构建Key
     *
     * @param liveId   直播Id
     * @param roomId   房间Id
     * @param type     类型
     */
    private static String buildOfflineKey(long liveId, long roomId, int type, String fileId) {
        // The static type only changes template keys (type 1), but it is looked up for every key.
        int staticType = getStaticType(liveId, roomId, fileId);
        return buildOfflineKeyByType(liveId, roomId, type, staticType, fileId);
    }

    /**
     * 构建OfflineKey
     */
    private static String buildOfflineKeyByType(long liveId, long roomId, int type, int staticType, String fileId) {
        // The checks run in order, so type 1 and type 5 are settled before the range checks.
        // Template keys end in the static type, which keeps the paths for the two classroom kinds
        // apart.
        if (type == 1) {
            return "OFFLINE_TYPE_TEMPLATE_PATH_" + staticType;
        } else if (type == 5) {
            return "OFFLINE_TYPE_COMMON_PATH";
        } else if (type == 151 || ResourceTypes.isRange100Or400(type) || ResourceTypes.isRange80Or352(type)) {
            return "OFFLINE_UNZIP_CONTAINER_" + type + "_";
        } else if (type == 9 ||
                type == 10) {
            // Record keys put roomId before liveId, in the reverse of the default order.
            return "OFFLINE_UNZIP_RECORD_" + roomId + "_" + liveId + "_" + fileId + "_" + type;
        } else if (type == 11) {
            // Skin types 11, 12, 14, 15 and 17 each use one fixed key, so a new store replaces the
            // previous path for every room.
            return "OFFLINE_TYPE_INCLASS_SKIN_PATH";
        } else if (type == 12) {
            return "OFFLINE_TYPE_PRE_SKIN_PATH";
        } else if (type == 14) {
            return "OFFLINE_TYPE_INCLASS_CURRENCY_SKIN_PATH";
        } else if (type == 15) {
            return "OFFLINE_TYPE_PRE_CURRENCY_SKIN_PATH";
        } else if (type == 17) {
            return "OFFLINE_AI_BX_SKIN_PATH";
        }
        // Default key: for liveId 7, roomId 8, type 3 and fileId "f" it gives "OFFLINE_7_8_3_f".
        return "OFFLINE_" + liveId + "_" + roomId + "_" + type + "_" + fileId;
    }

    /**
     * 构建 key
     */
    private static String buildDownKey(long liveId, long roomId, int type, String fileId) {
        int staticType = getStaticType(liveId, roomId, fileId);
        return buildDownKeyByType(liveId, roomId, type, staticType, fileId);
    }

    /**
     * 构建下载key
     */
    private static String buildDownKeyByType(long liveId, long roomId, int type, int staticType, String fileId) {
        if (type == 1) {
            // There is no underscore before the static type here, so static type 0 gives
            // "OFFLINE_DOWN_TYPE_TEMPLATE_PATH0".
            return "OFFLINE_DOWN_TYPE_TEMPLATE_PATH" + staticType;
        } else if (type == 151 || ResourceTypes.isRange100Or400(type) || ResourceTypes.isRange80Or352(type)) {
            return "OFFLINE_DOWN_CONTAINER_" + type + "_";
        } else if (type == 9 ||
                type == 10) {
            // Record download keys leave out the fileId, unlike the record offline keys.
            return "OFFLINE_DOWN_RECORD_" + roomId + "_" + liveId + "_" + type;
        } else {
            return "OFFLINE_DOWN_" + liveId + "_" + roomId + "_" + type + "_" + fileId;
        }

    }

    /**
     * Reads the stored folder for the type and searches it for the type's file name. It returns ""
     * when either is missing.
     */
    private static String getPathByType(long liveId, long roomId, int type, String fileId) {
        String key = buildOfflineKey(liveId, roomId, type, fileId);
        String path = KeyValueStore.get(key);
        String name = fileNames.get(type);
        logger.e("download_downPath_config ", "getPathByType key[ " + key + " ] path [ " + path + " ] fileName [ " + name + " ] ");
        if (path == null || name == null) {
            return "";
        }
        return findPathByName(path, name);
    }

    /**
     * @param filePath 文件路径
     * @param name     文件名或者包含文件名的子字符串
     */
    private static String findPathByName(String filePath, String name) {
        // An empty result means nothing was found, or the folder does not exist.
        String path = "";
        logger.e("download_downPath_config ", "findPathByName: filePath [ " + filePath + " ] name [ " + name + " ]");
        File file = new File(filePath);
        if (file.exists()) {
            for (File f : file.listFiles()) {
                logger.e("download_downPath_config ", "findPathByName: finding  name [ " + f.getName() + " ] path [ " + f.getPath() + " ] ");

                // A match on equal or contained name wins at once at this level. A match found
                // inside a subdirectory does not stop the loop, so a later entry at this level can
                // replace it.
                if (f.getName().equals(name) || f.getName().contains(name)) {
                    path = f.getPath();
                    logger.e("download_downPath_config ", "findPathByName:success path [ " + path + " ] ");
                    break;
                } else if (f.isDirectory()) {
                    // Depth-first search. Only a non-empty result from the subtree replaces the
                    // path found so far.
                    String p = findPathByName(f.getPath(), name);
                    if (!StringUtils.isEmpty(p)) {
                        path = p;
                    }
                }
            }
        } else {
            logger.e("download_downPath_config ", "findPathByName:fail file is not exists");
        }
        return path;
    }

    /** The unpacked program of a container type (same as {@link #getContainerResourcesPath(int)}). */
    public static String getProgramPath(int type) {
        return getContainerResourcesPath(type);
    }

    /** The lesson's unpacked courseware, for a page that names course and lesson. */
    public static String getResourcePath(long courseId, long lessonId) {
        return getPPTUnzipPath(courseId, lessonId);
    }

    /**
     * 获取解压PPT路径地址
     */
    public static String getPPTUnzipPath(long liveId, long roomId) {
        // Uses the room's current fileId, so callers need only the two ids.
        String key = buildOfflineKey(roomId, liveId, 2, RoomDownInfoConverter.getCurrentFileId(liveId, roomId));
        String path = KeyValueStore.get(key);
        logger.e("download_downPath_config ", "getPPTResourcesPath getUnZipPath 路径 path: " + path + " key [ " + key + " ] ");
        return path;
    }

    /**
     * 获取静态 服务类型
     * 0：易课堂课堂
     * 非0：Cocos课堂
     */
    public static int getStaticType(long liveId, long roomId, String fileId) {
        int type = 0;
        RoomDownInfoList.RoomDownInfo roomDownInfo = getRoomDownInfo(liveId, roomId, fileId);

        if (roomDownInfo != null && roomDownInfo.sourceList != null) {
            // Scans the whole list, so the last item with sourceType 1 sets the result. The result
            // stays 0 when there is no room info or no such item.
            for (SourceListItem item : roomDownInfo.sourceList) {
                if (item.sourceType == 1) {
                    type = item.appType;
                }
            }
        }

        logger.e("download_downPath_config ", "getStaticType 课堂类型 [ " + (type == 0 ? "易课堂" : "cocos课堂") + " ] type [ " + type + " ] ");
        return type;
    }

    /**
     * 获取分包类型
     * 1：默认分包模式
     * 2：lectureSwitch 开启时的分包模式
     */
    public static int getDownType(long liveId, long roomId, String fileId) {
        RoomDownInfoList.RoomDownInfo roomDownInfo = getRoomDownInfo(liveId, roomId, fileId);
        int type = 1;
        if (roomDownInfo != null) {
            // Returns 2 when lectureSwitch is on, otherwise 1; it also stays 1 when the room info
            // is missing.
            type = roomDownInfo.lectureSwitch ? 2 : 1;
        }
        logger.e("download_downPath_config ", "getDownType 获取分包类型 [ type " + type + " ] ");
        return type;
    }


    /**
     * 根据文件id 获取对应的下载文件信息
     */
    public static RoomDownInfoList.RoomDownInfo getRoomDownInfo(long liveId, long roomId, String fileId) {
        // The cache is looked up with roomId first, then liveId.
        RoomDownInfoList roomDownInfoList = RoomDownCache.getInstance().getValue(roomId, liveId);
        if (roomDownInfoList != null) {
            for (RoomDownInfoList.RoomDownInfo item : roomDownInfoList.downInfoList) {
                // Returns the first entry with the same fileId. A null fileId never matches, so
                // the result is null.
                if (item.fileId.equals(fileId)) {
                    return item;
                }
            }
        }
        return null;
    }

}
