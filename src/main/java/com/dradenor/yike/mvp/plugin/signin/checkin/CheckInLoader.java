/*
 * Loads the check-in info for a lesson and moves the SignInFragment through its loading, main and
 * error states. loadCheckInfo shows loading first, then either converts SaaS data in place through
 * DataAdaptUtil or sends a Checkinfo request, and both successful routes end in handleCheckInfo.
 */
package com.dradenor.yike.mvp.plugin.signin.checkin;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Checkinfo;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.plugin.signin.view.SignInFragment;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

public class CheckInLoader {
    private SignInActivity activity;
    private SignInFragment fragment;
    private LiveRoomEntryParams liveParams;

    public CheckInLoader( SignInActivity activity, SignInFragment fragment, LiveRoomEntryParams params) {
        this.activity = activity;
        this.fragment = fragment;
        this.liveParams = params;
    }

    /**
     * For SaaS rooms the result is handled before this returns; for others it arrives in a
     * callback. A failed request shows the fragment's error state, while a null conversion raises
     * a fatal data error on the activity.
     */
    public void loadCheckInfo() {
        fragment.showLoading();

        if( RoomData.isSaasType(liveParams.lessonId, liveParams.courseId) ){
            // 转换
            Checkinfo info = DataAdaptUtil.requestCheckInfo(liveParams.lessonId, liveParams.courseId);
            DataAdaptUtil.L.e("sign", "签到信息转换：", JsonUtil.getGson().toJson(info));
            if( info != null ){
                handleCheckInfo(info);
            } else {
                DataAdaptUtil.dataFatalError(activity);
            }
        } else {
            LiveRequestSender.sendRequest(activity,
                    Checkinfo.Input.buildInput("" + liveParams.courseId, "" + liveParams.lessonId),
                    new NetRequest.ResponseListener<Checkinfo>() {
                        @Override
                        public void onResponse(Checkinfo response) {
                            handleCheckInfo(response);
                        }
                    },
                    new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            fragment.showError();
                        }
                    });
        }


    }

    /**
     * Switches the fragment from loading to its main view, then hands the info to setupFragments;
     * the network route passes the response as received.
     */
    public void handleCheckInfo(Checkinfo response) {
        fragment.showMain();
        fragment.setupFragments(response);
    }

}
