package com.dradenor.yk.camera.wrapper.helper;

import com.dradenor.yk.camera.wrapper.cache.CameraCacheManager;
import com.dradenor.yk.camera.wrapper.image.ImageCompressor;

/** Frees what a correction camera page leaves behind once it closes: its photos and compressed copies. */
public final class CameraResourceHelper {
    private CameraResourceHelper() {
    }

    public static void release() {
        CameraCacheManager.getInstance().clearPhotos();
        ImageCompressor.instance.clearCache();
    }
}
