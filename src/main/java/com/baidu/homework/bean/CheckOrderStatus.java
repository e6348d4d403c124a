package com.baidu.homework.bean;

import com.baidu.homework.common.net.core.json.NetHelper;

/**
 * State of one downloaded (or downloading) resource: which task it belongs to, where it came from
 * and where it is stored, and how far it got.
 */
public class CheckOrderStatus {
    public String taskId;
    public String subTaskId;
    public String resourceId;
    public String url;
    public String filePath;
    public String md5;
    /** 0 waiting, 1 downloading, 2 done, 3 failed. */
    public int status;
    public long loadedSize;
    public long totalSize;

    /** The state kept in a download record; fields are matched by name. Null gives null. */
    public static CheckOrderStatus from(Object record) {
        if (record == null) {
            return null;
        }
        return NetHelper.getGson().fromJson(NetHelper.getGson().toJsonTree(record), CheckOrderStatus.class);
    }
}
