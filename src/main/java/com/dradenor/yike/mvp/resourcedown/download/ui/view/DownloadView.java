/*
 * One download-screen page: its view, state, progress and teardown.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.view;

import android.view.View;

public interface DownloadView {
    View getView();

    DownloadViewState getState();

    void release();

    void setProgress(int i);
}
