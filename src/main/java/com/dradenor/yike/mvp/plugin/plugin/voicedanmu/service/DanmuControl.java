/*
 * Contract with a no-argument hide operation and a no-argument show operation.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service;

public interface DanmuControl {

    public void hide();
    public void show();

}
