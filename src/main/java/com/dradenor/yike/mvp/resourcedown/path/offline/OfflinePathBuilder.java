/*
 * Builds offline resource paths as a string that starts at DownloadPathResolver.offlineRoot,
 * followed by the grade id and room id, then grows one level at a time. Each append method changes
 * the single path field and returns this, so calls chain in the order the levels should appear.
 * convertToPptPath hands the current string to PptPluginManager and replaces it with the result.
 * ensureDirectory creates the folders built so far and only logs a failure.
 */
package com.dradenor.yike.mvp.resourcedown.path.offline;

import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathConfig;

import java.io.File;

/**
 * 离线包路径构建器
 */
public class OfflinePathBuilder {

    private String path;

    public OfflinePathBuilder(long roomId, long gradeId) {
        // Grade comes before room even though the constructor takes roomId first, e.g. roomId 7
        // and gradeId 3 give offlineRoot/3/7.
        path = DownloadPathResolver.offlineRoot + File.separator + gradeId + File.separator + roomId;
    }

    public OfflinePathBuilder appendDownOrUnzip(boolean isDown) {
        // True gives .../down and false gives .../unzip; DownloadPathResolver calls this right
        // after the constructor.
        if (isDown) {
            path = path + File.separator + "down";
        } else {
            path = path + File.separator + "unzip";
        }
        return this;
    }

    public OfflinePathBuilder appendStaticType(int staticType) {
        // Only 0 selects yi; every other value selects cocos.
        if (staticType == 0) {
            path = path + File.separator + "static" + File.separator + "yi";
        } else {
            path = path + File.separator + "static" + File.separator + "cocos";
        }
        return this;
    }

    public OfflinePathBuilder appendCommon() {
        path = path + File.separator + "common";
        return this;
    }

    public OfflinePathBuilder appendStaticId(int staticId) {
        path = path + File.separator + "static" + File.separator + staticId;
        return this;
    }

    public OfflinePathBuilder appendCommonBundle() {
        path = path + File.separator + "CommonBundle";
        return this;
    }

    public OfflinePathBuilder appendId(int id) {
        // The int is written as plain decimal text, so DownloadPathResolver gets
        // .../CommonBundle/type for its bundle types.
        path = path + File.separator + id;
        return this;
    }

    public OfflinePathBuilder appendLbpBundle() {
        path = path + File.separator + "LBPBundle";
        return this;
    }

    /**
     * 追加ppt目录
     */
    public OfflinePathBuilder appendPpt() {
        path = path + File.separator + "ppt";
        return this;
    }

    /**
     * 追加回放数据目录
     */
    public OfflinePathBuilder appendPlaybackData() {
        path = path + File.separator + "playback" + File.separator + "data";
        return this;
    }

    /**
     * 追加回放媒体目录
     */
    public OfflinePathBuilder appendPlaybackMedia() {
        path = path + File.separator + "playback" + File.separator + "media";
        return this;
    }

    /**
     * 追加音视频目录
     */
    public OfflinePathBuilder appendRecord() {
        path = path + File.separator + "record";
        return this;
    }

    /**
     * 追加皮肤课中皮肤目录
     */
    public OfflinePathBuilder appendSkinInclass() {
        path = path + File.separator + "skin" + File.separator + "inclass";
        return this;
    }

    /**
     * 追加皮肤课前皮肤目录
     */
    public OfflinePathBuilder appendSkinPre() {
        path = path + File.separator + "skin" + File.separator + "pre";
        return this;
    }

    public OfflinePathBuilder appendSegment(String segment) {
        path = path + File.separator + segment;
        return this;
    }

    /**
     * 转换为ppt路径
     */
    public OfflinePathBuilder convertToPptPath() {
        // Replaces the whole path rather than one segment, so any later append goes onto whatever
        // PptPluginManager returns.
        path = PptPluginManager.getPptPath(path);
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * 追加后缀
     *
     * @param suffix 后缀，一般是md5
     */
    public OfflinePathBuilder appendSuffix(String suffix) {
        // Adds the value as a new folder level, so md5 ab after .../record/x gives
        // .../record/x/ab.
        path = path + File.separator + suffix;
        return this;
    }

    public OfflinePathBuilder ensureDirectory() {
        File file = new File(path);
        // An existing folder passes without calling mkdirs; a failed create is only logged and the
        // same builder is still returned.
        if (!file.exists() && !file.mkdirs()) {
            DownloadPathConfig.logger.e("download_downPath_config ", "createPath 文件不存在，并且创建失败");
        }
        return this;
    }
}
