/*
 * Builds a file path string by starting from ResourcePathHelper.basePath and appending segments,
 * each joined with File.separator. Every append method changes the single path field and returns
 * this, so calls chain and their order sets the order of the folder levels. getPath reads the
 * current string at any point, and ensureDirectory creates the folders built so far. No segment is
 * checked, so a null string becomes the text null and a repeated call adds the same level again.
 */
package com.dradenor.yike.mvp.resourcedown.download.type.path;

import com.baidu.homework.download.base.log.DownloadLog;

import java.io.File;

/**
 * 记录构建资源的路径
 */

public class DownPathConfigBuilder {

    /**
     * 拼接路径
     */
    private String path = ResourcePathHelper.basePath;

    /**
     * 添加是否为下载目录
     */
    public DownPathConfigBuilder appendDownOrUnzip(boolean isDown) {
        // Down and unzip get separate trees under the same base, e.g. true gives base/down and
        // false gives base/unzip.
        if (isDown) {
            //下载
            path = path + File.separator + "down";
        } else {
            path = path + File.separator + "unzip";
        }
        return this;
    }

    /**
     * 追加课程类型
     *
     * @param staticType
     */
    public DownPathConfigBuilder appendStaticType(int staticType) {
        // Only 0 maps to yi; any other value, negatives included, falls into cocos, e.g. 3 gives
        // .../static/cocos.
        if (staticType == 0) {
            path = path + File.separator + "static" + File.separator + "yi";
        } else {
            path = path + File.separator + "static" + File.separator + "cocos";
        }
        return this;
    }

    /**
     * 追加公共目录
     */
    public DownPathConfigBuilder appendCommon() {
        path = path + File.separator + "common";
        return this;
    }

    /**
     * 追加static目录和ID
     */
    public DownPathConfigBuilder appendStaticId(int staticId) {
        // The int id becomes plain decimal text through concatenation, so 42 gives .../static/42.
        path = path + File.separator + "static" + File.separator + staticId;
        return this;
    }

    /**
     * 追加CommonBundle目录
     */
    public DownPathConfigBuilder appendCommonBundle() {
        path = path + File.separator + "CommonBundle";
        return this;
    }

    /**
     * 追加ID
     */
    public DownPathConfigBuilder appendId(int id) {
        path = path + File.separator + id;
        return this;
    }

    /**
     * 追加lbp bundle目录
     */
    public DownPathConfigBuilder appendLbpBundle() {
        path = path + File.separator + "LBPBundle";
        return this;
    }

    /**
     * 追加ppt目录
     */
    public DownPathConfigBuilder appendPpt() {
        path = path + File.separator + "ppt";
        return this;
    }

    /**
     * 追加回放数据目录
     */
    public DownPathConfigBuilder appendPlaybackData() {
        path = path + File.separator + "playback" + File.separator + "data";
        return this;
    }

    /**
     * 追加回放媒体目录
     */
    public DownPathConfigBuilder appendPlaybackMedia() {
        path = path + File.separator + "playback" + File.separator + "media";
        return this;
    }

    /**
     * 追加音视频目录
     */
    public DownPathConfigBuilder appendRecord() {
        path = path + File.separator + "record";
        return this;
    }

    /**
     * 追加皮肤课中皮肤目录
     */
    public DownPathConfigBuilder appendSkinInclass() {
        path = path + File.separator + "skin" + File.separator + "inclass";
        return this;
    }

    /**
     * 追加皮肤课前皮肤目录
     */
    public DownPathConfigBuilder appendSkinPre() {
        path = path + File.separator + "skin" + File.separator + "pre";
        return this;
    }

    /**
     * 追加两个ID和名称
     */
    public DownPathConfigBuilder appendIdsAndName(long roomId, long gradeId, String name) {
        // Appends three levels in the order roomId, gradeId, name, e.g. (7, 3, "a") gives
        // .../7/3/a.
        path = path + File.separator + roomId + File.separator + gradeId + File.separator + name;
        return this;
    }

    /**
     * 追加数字
     */
    public DownPathConfigBuilder appendNumber(long number) {
        path = path + File.separator + number;
        return this;
    }

    /**
     * 追加两个数字
     */
    public DownPathConfigBuilder appendTwoIds(long roomId, long containId) {
        path = path + File.separator + roomId + File.separator + containId;
        return this;
    }

    /**
     * Adds a raw segment with no checks; a segment holding separators adds several levels at once.
     */
    public DownPathConfigBuilder appendSegment(String segment) {
        path = path + File.separator + segment;
        return this;
    }

    /**
     * Returns the path built so far without resetting it, so appends can continue afterwards.
     */
    public String getPath() {
        return path;
    }

    /**
     * 追加后缀
     * @param suffix    后缀，一般是md5
     */
    public DownPathConfigBuilder appendSuffix(String suffix) {
        // The suffix becomes its own folder level rather than being joined to the last name, e.g.
        // .../ppt plus abc gives .../ppt/abc.
        path = path + File.separator + suffix;
        return this;
    }

    /**
     * 创建路径
     */
    public DownPathConfigBuilder ensureDirectory() {
        File file = new File(path);
        // exists is tested first so an existing folder is not treated as a failure; mkdirs also
        // creates missing parent folders.
        if (!file.exists() && !file.mkdirs()) {
            // Failure is only logged and the builder is still returned, so the path a caller gets
            // may not exist on disk.
            DownloadLog.logger.e("download_downPath_config ", "createPath 文件不存在，并且创建失败");
        }
        return this;
    }

    public DownPathConfigBuilder appendUnityCollage() {
        path = path + File.separator + "unityCollage";
        return this;
    }
}
