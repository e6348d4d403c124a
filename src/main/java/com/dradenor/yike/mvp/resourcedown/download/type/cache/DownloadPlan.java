/*
 * Serializable holder that bundles a download's entries, a map from long tid to int type, and the
 * total resource size. The constructor stores the passed list and map references directly, without
 * copying them.
 */
package com.dradenor.yike.mvp.resourcedown.download.type.cache;

import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DownloadPlan implements Serializable {

    // tid-type
    public Map<Long, Integer> tidTypeMap;
    public List<DownloadInfo> downloadInfoList;
    public long totalResourceSize;

    public DownloadPlan(List<DownloadInfo> downloadInfoList, Map<Long, Integer> tidTypeMap,
                        long totalResourceSize){
        this.downloadInfoList = downloadInfoList;
        this.tidTypeMap = tidTypeMap;
        this.totalResourceSize = totalResourceSize;
    }
}
