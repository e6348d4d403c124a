package com.baidu.homework.download.base.status;

/**
 * The stages a lesson download reports to its screen.
 */
public enum DownLoadEvent {
    OnDownPre,
    OnDownStart,
    OnDownSpeed,
    OnDownProgress,
    OnDownSuccess,
    OnDownComplete,
    OnDownCancel,
    OnDownError,
    UnzipStart,
    UnzipSuccess,
    UnzipFail,
    OnCdnSwitch,
    OnComplete
}
