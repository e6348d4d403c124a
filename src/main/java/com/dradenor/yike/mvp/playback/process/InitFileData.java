package com.dradenor.yike.mvp.playback.process;

import android.os.Bundle;

import com.baidu.homework.base.Callback;
import com.dradenor.communication.core.transact.BaseTransactAction;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.resourcedown.playback.CallbackHolder;

/**
 * Builds a playback's index (interactions and stream table) from its unpacked files in the
 * playback process; the waiting download page hears through {@link CallbackHolder} when it is
 * done.
 */
public class InitFileData extends BaseTransactAction {
    private static final String KEY_UNZIP_PATH = "unzipPath";
    private static final String KEY_MEDIA_PATH = "mediaPath";
    private static final String KEY_FILE_ID = "fileId";

    /** Asks the playback process to build the index; its answer, or null. */
    public static Bundle execute(String unzipPath, String mediaPath, String fileId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UNZIP_PATH, unzipPath);
        bundle.putString(KEY_MEDIA_PATH, mediaPath);
        bundle.putString(KEY_FILE_ID, fileId);
        return invoke(InitFileData.class, bundle);
    }

    @Override
    public Bundle process(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        PlaybackIndexManager manager = PlaybackIndexManager.getInstance();
        manager.setFilePaths(bundle.getString(KEY_UNZIP_PATH), bundle.getString(KEY_MEDIA_PATH),
                bundle.getString(KEY_FILE_ID));
        manager.generateData(new Callback() {
            @Override
            public void callback(Object result) {
                CallbackHolder.notifyCallback(result);
            }
        });
        return null;
    }
}
