/*
 * Finds, reads and checks the per-lesson UI config file phone.json under the download path for a
 * course and lesson. validateCourseConfig reads the file as text and parses it with Gson into
 * RoomConfig. It accepts the file only if the room's direct children include a course container
 * (viewId 10002) with at least one child. Every other outcome logs the raw text, sends a tracking
 * event with an error number and message, and returns false.
 */
package com.dradenor.yike.mvp.record.uiconfig;

import android.text.TextUtils;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 类功能描述：配置化的文件
 */

public class RoomConfigFiles {
    /**
     * Returns the whole text with a newline appended after every line, including the last one.
     * Returns null if the file is missing or cannot be read.
     */
    public static final String readFileText(File file) {
        String words = null;
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb=new StringBuilder();
            while ((words = bufferedReader.readLine()) != null) {
                sb.append(words + "\n");
            }
            bufferedReader.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //phone.json
    public static File getPhoneConfigFile(long courseId, long lessonId) {
        String path = DownloadPathHelper.getUiConfigPath(courseId, lessonId);
        File file = new File(path, "phone.json");
        return file;
    }

    /**
     * Unlike getPhoneConfigFile, this treats an empty path as no config instead of building a file
     * from it.
     */
    public static boolean hasPhoneConfig(long courseId, long lessonId) {
        String path = DownloadPathHelper.getUiConfigPath(courseId, lessonId);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path, "phone.json");
        return file.exists();
    }

    //验证文件是否合法
    public static boolean validateCourseConfig(long courseId, long lessonId) {
        // A missing file gives null text. Gson returns null for null input, so that case reaches
        // the failure report below.
        String config = readFileText(getPhoneConfigFile(courseId, lessonId));
        RoomConfig roomConfig = null;
        String errorMsg = "";
        // The value -2 survives only when parsing throws. A successful parse sets -1, and the
        // structural failures below also use -1. So -1 with an empty message means the JSON parsed
        // to null or lacked room or its children.
        int errorNo = -2;
        try {
            roomConfig = JsonUtil.getGson().fromJson(config, RoomConfig.class);
            errorNo = -1;
        } catch (Exception e) {
            errorMsg = "json解析失败";
        }
        if (roomConfig != null && roomConfig.room != null && roomConfig.room.children != null) {
            RoomConfig.ViewBean courseConfig = null;
            // Only the room's direct children are searched, and the first match wins.
            for (RoomConfig.ViewBean bean : roomConfig.room.children) {
                // course容器的viewId
                if (bean.viewId == 10002) {
                    courseConfig = bean;
                    break;
                }
            }
            if (courseConfig != null) {
                if (courseConfig.children != null && courseConfig.children.size() > 0) {
                    return true;
                } else {
                    LogUtil.logError("fileOk", "course容器没有子容器");
                    errorMsg = "course容器没有子容器";
                    errorNo = -1;
                }
            } else {
                LogUtil.logError("fileOk", "没有course容器");
                errorMsg = "没有course容器";
                errorNo = -1;
            }
        }
        // Reached on every failure path. The true return above skips tracking.
        EventTracker2.trackEvent(LiveStatEvents.uiConfigParseSuccess
                , "lessonId", lessonId + "", "courseId", courseId + "", "errorNo", errorNo + "", "errorMsg", errorMsg);
        LogUtil.logError("fileOk", "config:" + config);
        return false;
    }

}
