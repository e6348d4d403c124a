/*
 * Contract for a component that loads a play URL and hands out SurfaceViews and ready callbacks,
 * keyed by an int type.
 */
package com.dradenor.yike.mvp.mix.service.surface;

import android.view.SurfaceView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SurfaceService extends ComponentProvider {
    void loadSource(String playUrl);

    void resume();

    void hide();

    void reset();

    SurfaceView getSurfaceView(int type);

    void setSurfaceCallback(int type, SurfaceCallback callback);

    /** Plays the source again from the start. */
    default void refresh() {
        reset();
    }

    /**
     * Only registers the callback for the type; it does not itself create a surface.
     */
    default void requestSurface(int type, SurfaceCallback callback) {
        setSurfaceCallback(type, callback);
    }
}
