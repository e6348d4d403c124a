/*
 * Converts downloader task descriptions (TaskInfo) into GuardDownLoadInfo entries for the guard
 * downloader. A task is kept only when it has a non-empty MD5 and at least one URL. Its URLs are
 * copied into single-key maps, and some flags are set from the source type. The list method drops
 * any task that fails this check, so its result can be shorter than its input.
 */
package com.dradenor.yike.mvp.download;

import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.guarddownloader.GuardDownLoadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadInfoConverter {

    public static List<GuardDownLoadInfo> toDownloadInfoList(List<TaskInfo> infos) {
        if (null == infos || infos.isEmpty()) return null;
        List<GuardDownLoadInfo> list = new ArrayList<>();
        for (TaskInfo info : infos) {
            if (!(info instanceof TaskInfo)) continue;
            GuardDownLoadInfo load = toDownloadInfo(info);
            if (!(load instanceof GuardDownLoadInfo)) continue;
            list.add(load);
        }

        return list;
    }

    /**
     * Reads info without a null check, so a null info throws. Returns null unless the MD5 is
     * non-empty and either url or urlList is non-empty.
     */
    public static GuardDownLoadInfo toDownloadInfo(TaskInfo info) {
        if((null != info.getMd5() && !info.getMd5().isEmpty()) &&
            ((null != info.getUrl() && !info.getUrl().isEmpty()) || (null != info.getUrlList() && !info.getUrlList().isEmpty()))) {
            GuardDownLoadInfo downLoadInfo = new GuardDownLoadInfo();
            downLoadInfo.setResourceSize(info.getTaskIndex());
            downLoadInfo.setSourceType(info.getFileType());
            downLoadInfo.setDownType(1);
            downLoadInfo.setDigest(info.getMd5());
            if (null != info.getUrl() && !info.getUrl().isEmpty()) {
                downLoadInfo.setUrl(info.getUrl());
            }
            // Each list URL is wrapped in its own map under the key "url", and list order is kept.
            List<Map<String, Object>> urlList = new ArrayList<Map<String, Object>>();
            if (null != info.getUrlList() && !info.getUrlList().isEmpty()) {
                for(String resourceUrl : info.getUrlList()) {
                    Map<String, Object> objectMap1 = new HashMap<>();
                    objectMap1.put("url", resourceUrl);
                    urlList.add(objectMap1);
                }

            }

            // Falls back to the first list entry as the primary URL. For example, with url empty
            // and urlList [a, b], url becomes a and the CDN list still holds both a and b.
            if ((downLoadInfo.getUrl() == null || downLoadInfo.getUrl().isEmpty()) && !urlList.isEmpty()) {
                downLoadInfo.setUrl((String)urlList.get(0).get("url"));
            }

            downLoadInfo.setCdnUrlList(urlList);
            downLoadInfo.setZipPath(info.getUnzipPath());
            // Stores the parent directory of the task's path, not the path itself.
            downLoadInfo.setDownPath(getParentPath(info.getDownPath()));
            // Types 20 to 79, 152 to 351 and exactly 82 are marked fileUnCheck. For example, type
            // 82 sets it, while 80 and 81 do not.
            if ((downLoadInfo.getSourceType() >= 20 && downLoadInfo.getSourceType() <= 79) || (downLoadInfo.getSourceType() >= 152 && downLoadInfo.getSourceType() <= 351) || downLoadInfo.getSourceType() == 82) {
                downLoadInfo.setFileUnCheck(1);
            }

            if (downLoadInfo.getSourceType() == 11 || downLoadInfo.getSourceType() == 12 || downLoadInfo.getSourceType() == 16) {
                downLoadInfo.setNoCareRes(1);
            }

            return downLoadInfo;
        } else {
            return null;
        }
    }

    /**
     * A path with no parent component makes File.getParent return null. A null path makes the File
     * constructor throw NullPointerException.
     */
    public static String getParentPath(String path) {
        File file = new File(path);
        String parentPath = file.getParent();
        return parentPath;
    }
}
