/*
 * Actions the control bar's views call back into: refresh, capture, full screen, lecture switch,
 * fast mode, label list, quitting and closing interaction, plus full-screen and test-tip queries.
 */
package com.dradenor.yike.mvp.plugin.bar.view;

import android.widget.ImageView;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface BarActionListener extends PluginData {
    boolean isFullScreen();
    void refresh(int refreshFrom);
    void testBtnCLick();
    void capture(boolean is);
    void fullScreen(ImageView imageView);
    void switchBpLecture(boolean isBpLectureModel);
    void quitPage();
    void forceCloseInteract();
    void showLabelList();
    void clikeFastMode(final ImageView fast, boolean isRefresh);

    boolean getShowLiveTestTips();
}
