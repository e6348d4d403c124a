package com.dradenor.yike.mvp.resourcedown.callback;

/**
 * 下载监听接口，定义下载任务的结果回调方法
 */
public interface DownloadListener2 {

    /**
     * 下载失败回调
     */
    void downLoadFail(int taskId);

    /**
     * 下载成功回调
     */
    void downLoadSuccess(int taskId);
}
