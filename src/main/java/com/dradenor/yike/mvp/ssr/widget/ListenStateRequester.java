/*
 * Sends the call-feedback request built from a controller's ids and gives each callback this
 * requester and the listen flag, so the callbacks can reach the controller and log the outcome.
 */
package com.dradenor.yike.mvp.ssr.widget;

import android.content.Context;

import com.baidu.homework.livecommon.net.NetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.ssr.model.CallFeedback;

public class ListenStateRequester {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ListenerNotificationController controller;

    ListenStateRequester(ListenerNotificationController controller) {
        super();
        this.controller = controller;
    }
    
    final void sendRequest(Context context, boolean isListen) {
        // The request gets the application context and the error callback gets the caller's; the
        // type code is 70 for interactType 2 and 69 otherwise, and the action is 1 to answer and 2
        // to hang up.
        NetClient.request(context.getApplicationContext(), 
                CallFeedback.Input.buildInput(
                    controller.roomId, 
                    controller.classId, 
                    controller.interactId, 
                    controller.interactType==2?70:69, 
                    (isListen ? 1 : 2)), 
                
                new ListenStateSuccessCallback(this, isListen), 
                
                new ListenStateErrorCallback(this, context, isListen));
    }
    
    
}
