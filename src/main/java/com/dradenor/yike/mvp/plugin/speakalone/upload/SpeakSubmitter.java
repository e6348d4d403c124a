/*
 * Sends a list of SpeakRecord objects to a server and reports the outcome through SubmitCallback.
 * submit turns the records into one JSON string with Gson. It packs that string with the url and
 * ids from a SubmitRequest into SpeakUploadApi.UploadDataInput and hands it to LiveRequestSender
 * along with the held Activity. The success listener reports code 0 whatever the response holds,
 * and the error listener logs the NetError and reports onError.
 */
package com.dradenor.yike.mvp.plugin.speakalone.upload;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import java.util.List;

public class SpeakSubmitter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    public static final Logger LOG = new Logger("SpeakAlone", true);


    public SpeakSubmitter(Activity activity) {
        this.activity = activity;
    }

    /**
     * submitRequest and its params must be non-null, because both are dereferenced before anything
     * is sent; callback may be null. Each PatchProxy check in this file returns early, skipping
     * the body, when the proxy reports the call as supported.
     */
    public void submit(final List<SpeakRecord> records, final SubmitRequest submitRequest, final SubmitCallback callback) {
        if (PatchProxy.proxy(new Object[]{records, submitRequest, callback}, this, changeQuickRedirect, false, 48104, new Class[]{List.class, SubmitRequest.class, SubmitCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The whole list becomes a single JSON array string, which travels as the data parameter.
        String data = JsonUtil.getGson().toJson(records);
        SpeakUploadApi.UploadDataInput input = SpeakUploadApi.UploadDataInput.create(
                submitRequest.url,
                submitRequest.params.lessonId,
                submitRequest.params.interactId,
                submitRequest.params.liveRoomId,
                submitRequest.params.pathInfo,
                data
        );
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 48106, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((SpeakUploadApi) object);
            }

            public void handleResponse(SpeakUploadApi response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48105, new Class[]{SpeakUploadApi.class}, Void.TYPE).isSupported) {
                    return;
                }
                LOG.i("", "submit onResponse");
                // With a null callback the success path only logs.
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 48107, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LOG.i("", "submit onErrorResponse" + netError.toString());
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }


    /**
     * Receives the submit outcome; submit always passes 0 to onSuccess.
     */
    public interface SubmitCallback {
        void onSuccess(int code);

        void onError();
    }

}
