/*
 * Adapts the ui.common page base to pages that override initView. show inflates the layout, then
 * calls the final initViews, which hands on to initView. The error code kept by the base class
 * also gives the dialog title and the matching constant of the status package's enum.
 */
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
        // initViews is final here, so subclasses hook in only through initView, which runs after
        // inflation.
        initView();
    }

    public void initView() {
    }

    /** Short title of the error for the error-details dialog, e.g. "下载失败" for BLOCK_700. */
    public String getErrorTitle() {
        DownloadErrorCode code = getDownloadCode();
        // A page created without a code gets the generic title, the same text as the default
        // branch.
        if (code == null) {
            return "下载受阻";
        }
        switch (code) {
            case BLOCK_100:
                return "正在使用移动网络";
            case BLOCK_101:
                return "正在清理缓存";
            case BLOCK_102:
                return "缓存已清理";
            case BLOCK_300:
                return "下载地址为空";
            case BLOCK_301:
                return "下载地址无效";
            case BLOCK_400:
                return "校验信息为空";
            case BLOCK_600:
                return "解压失败";
            case BLOCK_700:
                return "下载失败";
            case BLOCK_701:
                return "下载已取消";
            case BLOCK_800:
                return "进入教室失败";
            case BLOCK_801:
                return "进入教室超时";
            // Every current constant has a case above, so only a constant added without a title
            // reaches this.
            default:
                return "下载受阻";
        }
    }

    /** The error as the retry tracker counts it. */
    public com.baidu.homework.download.base.status.DownloadErrorCode getDownloadError() {
        DownloadErrorCode code = getDownloadCode();
        // The two enums share constant names, so the name maps one to the other. valueOf throws
        // IllegalArgumentException for a name found only in the error package's enum.
        return code == null ? null : com.baidu.homework.download.base.status.DownloadErrorCode.valueOf(code.name());
    }
}
