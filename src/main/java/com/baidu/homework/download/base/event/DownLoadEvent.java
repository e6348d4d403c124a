package com.baidu.homework.download.base.event;

/**
 * What happened to a download task, from preparing through downloading to unzipping, and the
 * completion of the whole batch.
 */
public enum DownLoadEvent {
    OnDownPre,
    OnDownStart,
    OnDownProgress,
    OnDownSpeed,
    OnCdnSwitch,
    OnDownSuccess,
    OnDownError,
    OnDownCancel,
    OnDownComplete,
    UnzipStart,
    UnzipSuccess,
    UnzipFail,
    /** Every task of the batch has finished. */
    OnComplete
}
