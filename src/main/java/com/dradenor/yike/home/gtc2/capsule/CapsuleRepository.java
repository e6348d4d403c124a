/*
 * Fetches capsule data through LiveRequestSender and passes the result to a DataCallback.
 * getInstance hands out one shared instance. requestCapsuleData checks connectivity and records a
 * request statistic before sending. It then records a response statistic and a log entry in
 * whichever listener fires before calling onSuccess or onFailure. The class is marked deprecated.
 */
package com.dradenor.yike.home.gtc2.capsule;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;
import com.dradenor.stat.EventStatistics;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.model.CapsuleData2;

@Deprecated
public class CapsuleRepository {

    /**
     * Robust patch hook; when PatchProxy.isSupport accepts a method, accessDispatch runs in its
     * place and the method body below is skipped, here and in the listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CapsuleRepository instance;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static CapsuleRepository getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36520, new Class[0], CapsuleRepository.class)) {
            return (CapsuleRepository) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 36520, new Class[0], CapsuleRepository.class);
        }
        if (instance == null) {
            instance = new CapsuleRepository();
        }
        return instance;
    }

    /**
     * With no network connection this only logs and returns, so the callback receives neither
     * onSuccess nor onFailure and the caller gets no signal at all.
     */
    public void requestCapsuleData(final InputBase inputBase, final DataCallback<CapsuleData2> callback) {
        if (PatchProxy.isSupport(new Object[]{inputBase, callback}, this, changeQuickRedirect, false, 36522, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{inputBase, callback}, this, changeQuickRedirect, false, 36522, new Class[]{InputBase.class, DataCallback.class}, Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Arc.writeLogWithType("hall",2, "MainCoursePageReposity", "requestCapsuleData无网络","","","");
            return;
        }
        // Counts the attempt under request type 8 before sending; the listeners record the
        // matching response with detail 1 for a reply and -1 for an error.
        EventStatistics.trackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.requestTypeKey, "8"});
        LiveRequestSender.sendRequest(AppContextHolder.getContext(), inputBase, new NetRequest.ResponseListener<CapsuleData2>() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CapsuleData2 capsuleData) {
                if (PatchProxy.isSupport(new Object[]{capsuleData}, this, changeQuickRedirect, false, 36546, new Class[]{CapsuleData2.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{capsuleData}, this, changeQuickRedirect, false, 36546, new Class[]{CapsuleData2.class}, Void.TYPE);
                    return;
                }
                EventStatistics.trackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "8", GTC2StatKeys.responseDetailKey, "1"});
                Arc.writeLogWithEvent("hall",2, "MainCoursePageReposity", "getCapsuleData onResponse()","","","");

                // A null body is still counted as a response in the statistics but reaches no
                // callback method.
                if (capsuleData != null) {
                    callback.onSuccess(capsuleData);
                }

            }

        }, new NetRequest.ErrorListener() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 36548, new Class[]{NetError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{error}, this, changeQuickRedirect, false, 36548, new Class[]{NetError.class}, Void.TYPE);
                    return;
                }
                EventStatistics.trackSender.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.responseTypeKey, "8", GTC2StatKeys.responseDetailKey, "-1"});
                Arc.writeLogWithEvent("hall",4, "MainCoursePageReposity", "getCapsuleData onError() = " + error.getMessage(),"","","");

                // onFailure receives only the error message; a null error leads to no callback.
                if (error != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }
}
