/*
 * Panel lifecycle contract: show a model, open with a score, pause loading, hide, report whether
 * it is running, set a close callback and raise the exit dialog.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import com.baidu.homework.base.Callback;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

public interface RedbagPanel extends RedbagPanelListener {
    void show(SpeedRedBagModel model);

    void open(String isSpeed, int privateScore);

    boolean isRunning();

    void pauseLoading();

    void hide();

    void setCloseCallback(Callback callback);

    void showExitDialog();
}
