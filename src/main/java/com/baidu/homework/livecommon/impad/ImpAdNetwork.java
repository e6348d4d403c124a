/*
 * Sends the insert-ad request for one lesson and passes the reply to a caller-supplied callback.
 * requestImpAd turns a slot number into an area-id list and builds the query from the stored ids,
 * the user's gender and any extra parameters from a registered service. It sends the query through
 * the live request sender. A successful raw reply is wrapped as the "data" member of a JSON
 * envelope before it reaches Callback.onSuccess, and a failure's NetError goes to
 * Callback.onError. When the activity is null or finishing, nothing is sent and neither callback
 * method runs.
 */
package com.baidu.homework.livecommon.impad;

import android.app.Activity;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.WebBundleRequestInput;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.common.IGetImpNetParamsService;

import java.util.HashMap;
import java.util.Map;

public class ImpAdNetwork {
    public long teacherId;
    public long lessonId;
    public long courseId;
    public long subjectId;

    public ImpAdNetwork(long teacherId, long lessonId, long courseId, long subjectId){
        this.teacherId = teacherId;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.subjectId = subjectId;
    }

    /**
     * Holds the most recently sent request; a successful reply clears it after it is delivered.
     */
    Request request = null;


    public void requestImpAd(Activity activity, int visibility, String adUrl, Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            Map<String, Object> params = buildParams(getPsids(visibility));

            WebBundleRequestInput input = new WebBundleRequestInput(adUrl, params, 1);
            this.request = LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String data) {
                    if (callback == null) {
                        return;
                    }

                    // The body is embedded unparsed, so it must itself be valid JSON: a body of
                    // {"errNo":0} becomes {"errorTips":"","data":{"errNo":0}}.
                    String jsonData = "{\"errorTips\":\"\",\"data\":" + data + "}";
                    callback.onSuccess(jsonData);
                    request = null;
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    if (callback == null) {
                        return;
                    }

                    callback.onError(error);
                }
            });
        }
    }

    /**
     * The teacher id is sent as a string, while lesson, course and subject ids stay numeric;
     * grade_change_time is always 0.
     */
    private Map<String, Object> buildParams(String areasId) {
        Map<String, Object> params = new HashMap<>();

        HashMap<String, Object> getImpNetParams = ServiceManager.getInstance().getService(IGetImpNetParamsService.class).getNetParams();

        params.put("areaid", areasId);
        params.put("teacherid", "" + teacherId);
        params.put("lessonid", lessonId);
        params.put("courseid", courseId);
        params.put("match_subjectid", subjectId);
        params.put("gender", LiveContext.getInstance().getUserInfo().getSexType());
        params.put("grade_change_time", 0);

        // Service parameters are merged last, so any key they share with the fixed entries
        // replaces the fixed value.
        if (getImpNetParams != null) {
            params.putAll(getImpNetParams);
        }

        return params;
    }

    /**
     * Slot 0 asks for both areas 750 and 751 in one request, slot 1 only for 751 and slot 2 only
     * for 752; any other value yields an empty area id.
     */
    private String getPsids(int visibility) {
        if (visibility == 0) {
            return "750,751";
        } else if (visibility == 1) {
            return "751";
        } else if (visibility == 2) {
            return "752";
        }
        return "";
    }


    public interface Callback {
        void onSuccess(String response);

        void onError(NetError error);
    }

}
