package com.baidu.homework.activity.live.update;

import java.io.Serializable;

/**
 * One app-update offer for a scene: whether an update is needed (0 no, 1 forced, 2 optional),
 * where the package is, its MD5 and the texts to show.
 */
public class AppUpdateStoreItem implements Serializable {
    public int needUpdate;
    public long taskId;
    public String updateUrl = "";
    public String packMd5 = "";
    public String updateTitle = "";
    public String updateDesc = "";

    public boolean isForceUpdate() {
        return needUpdate == 1;
    }
}
