package com.baidu.homework.download.base.step.view;

import android.view.ViewGroup;

import com.baidu.homework.download.base.error.DownloadErrorCode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A download-screen page about an error code; {@link #initView()} finds its views.
 */
public abstract class BaseDownloadView extends com.baidu.homework.download.base.ui.common.BaseDownloadView {
    protected BaseDownloadView(LiveBaseActivity activity, ViewGroup container, DownloadErrorCode downloadCode) {
        super(activity, container, downloadCode);
    }

    @Override
    public final void initViews() {
        initView();
    }

    public void initView() {
    }

    /** The error as the retry tracker counts it. */
    public com.baidu.homework.download.base.status.DownloadErrorCode getDownloadError() {
        DownloadErrorCode code = getDownloadCode();
        return code == null ? null : com.baidu.homework.download.base.status.DownloadErrorCode.valueOf(code.name());
    }
}
