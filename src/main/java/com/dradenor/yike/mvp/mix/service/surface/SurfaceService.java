package com.dradenor.yike.mvp.mix.service.surface;

import android.view.SurfaceView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * The same type value selects the surface in getSurfaceView and setSurfaceCallback.
 */
public interface SurfaceService extends ComponentProvider {
    void loadSource(String playUrl);

    void resume();

    void hide();

    void reset();

    SurfaceView getSurfaceView(int type);

    void setSurfaceCallback(int type, SurfaceCallback callback);
}
