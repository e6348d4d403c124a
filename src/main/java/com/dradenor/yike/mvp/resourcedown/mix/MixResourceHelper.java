package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.base.Callback;
import com.dradenor.yike.mvp.resourcedown.DownloadCallback;

/** The resource steps of a mix-room entry task, done by {@link ResourceInstaller}. */
public final class MixResourceHelper {

    /** Told when the lesson's sources are installed (or there was nothing to install). */
    public interface InstallCallback extends ResourceInstaller.InstallCallback {
    }

    private MixResourceHelper() {
    }

    public static void checkUiConfig(RoomEnterArgs args, DownloadCallback callback) {
        ResourceInstaller.checkUiConfig(args, callback);
    }

    public static void decryptModels(RoomEnterArgs args, Callback<Object> callback) {
        ResourceInstaller.decryptModels(args, callback);
    }

    public static void installSources(RoomEnterArgs args, InstallCallback callback) {
        ResourceInstaller.install(args, callback);
    }
}
