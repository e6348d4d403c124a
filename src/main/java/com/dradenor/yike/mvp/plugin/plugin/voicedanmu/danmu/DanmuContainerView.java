/*
 * Contract for a view that hosts danmu: it exposes its ViewGroup and can be shown, hidden, cleared
 * or reset.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu;

import android.view.ViewGroup;

public interface DanmuContainerView {

    public ViewGroup getContainerView();

    public void show();

    public void hide();

    public void removeAll();

    public void reset();
}
