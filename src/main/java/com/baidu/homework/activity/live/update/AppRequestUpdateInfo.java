package com.baidu.homework.activity.live.update;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.syronix.common.cache.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server which app update to offer on a scene (page) and keeps the answer in
 * {@link AppUpdateStoreInfo}.
 */
public final class AppRequestUpdateInfo {
    private static final String KEY_LAST_VERSION = "app_upgrade_last_version";

    private AppRequestUpdateInfo() {
    }

    /**
     * Requests the update offers of the scene; the callback gets null once they are stored, or the
     * request's error. The other values are sent when given.
     */
    public static void requestAppUpgradeInfo(String scene, String from, String courseId, String lessonId,
                                             final Callback<NetError> callback) {
        NetRequest.request(AppContextHolder.getContext(), Input.buildInput(scene, from, courseId, lessonId),
                new NetRequest.ResponseListener<AppUpdateStoreInfo>() {
                    @Override
                    public void onResponse(AppUpdateStoreInfo response) {
                        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(response);
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callback != null) {
                            callback.callback(error);
                        }
                    }
                });
    }

    /**
     * Once the app runs a new version, offers stored for the old one no longer apply: they are
     * dropped and the new version is remembered.
     */
    public static void judgeLocalUpgradeDataIsNeedReport() {
        int version = AppContextHolder.getVersionCode();
        if (KeyValueStore.getInt(KEY_LAST_VERSION) != version) {
            AppUpdateStoreInfo.getInstance().clear();
            KeyValueStore.putInt(KEY_LAST_VERSION, version);
        }
    }

    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = AppUpdateStoreInfo.class;
            __url = "/app/update/checkupdate";
            __method = METHOD_GET;
        }

        public static Input buildInput(String scene, String from, String courseId, String lessonId) {
            Input input = new Input();
            input.params.put("scene", scene == null ? "" : scene);
            input.params.put("from", from == null ? "" : from);
            input.params.put("courseId", courseId == null ? "" : courseId);
            input.params.put("lessonId", lessonId == null ? "" : lessonId);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}
