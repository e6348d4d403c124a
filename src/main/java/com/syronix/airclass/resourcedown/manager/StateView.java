/*
 * Contract every download screen meets for DownloadViewManager to show, update and release it.
 */
package com.syronix.airclass.resourcedown.manager;

import android.view.View;

public interface StateView {

    View getView();

    DownloadViewState getState();

    void setProgress(int progress);

    void release();
}
