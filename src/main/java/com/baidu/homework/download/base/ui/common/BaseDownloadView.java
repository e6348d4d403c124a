package com.baidu.homework.download.base.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.download.base.error.DownloadErrorCode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A page of the download screen: its layout is inflated into the container when shown, replacing
 * the page shown before.
 */
public abstract class BaseDownloadView implements DownloadStage {
    private final LiveBaseActivity activity;
    private final ViewGroup container;
    private final DownloadErrorCode downloadCode;
    private View solidView;

    protected BaseDownloadView(LiveBaseActivity activity, ViewGroup container, DownloadErrorCode downloadCode) {
        this.activity = activity;
        this.container = container;
        this.downloadCode = downloadCode;
    }

    /** The form Kotlin callers use when the error code is left out (mask bit 4). */
    protected BaseDownloadView(LiveBaseActivity activity, ViewGroup container, DownloadErrorCode downloadCode, int mask, Object marker) {
        this(activity, container, (mask & 4) != 0 ? null : downloadCode);
    }

    public abstract int getLayoutId();

    /** Finds the page's views after inflation. */
    public void initViews() {
    }

    @Override
    public void show() {
        if (container == null || activity == null || activity.isFinishing()) {
            return;
        }
        container.removeAllViews();
        solidView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(solidView);
        initViews();
    }

    @Override
    public void hide() {
        if (container != null && solidView != null) {
            container.removeView(solidView);
        }
    }

    public LiveBaseActivity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getSolidView() {
        return solidView;
    }

    public DownloadErrorCode getDownloadCode() {
        return downloadCode;
    }
}
