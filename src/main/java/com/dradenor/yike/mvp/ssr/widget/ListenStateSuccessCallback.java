/*
 * Receives a successful call-feedback response, casts it to CallFeedback and logs a success line
 * through FeedbackLogger with the listen flag the request was sent with.
 */
package com.dradenor.yike.mvp.ssr.widget;

import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.ssr.model.CallFeedback;

public class ListenStateSuccessCallback extends NetRequest.ResponseListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	final ListenStateRequester requester;
    final boolean listen;

    ListenStateSuccessCallback(ListenStateRequester requester, boolean listen) {
        this.requester = requester;
        this.listen = listen;
    }
    
    public void handleSuccess(CallFeedback model) {
        new FeedbackLogger(requester, listen).logResult(true);
    }
    
	@Override
	public void onResponse(Object object) {
		// The cast assumes a CallFeedback response; any other type throws ClassCastException
		// before anything is logged.
		handleSuccess((CallFeedback) object);
	}
}
