/*
 * Handles a failed call-feedback request by putting the widget back in mode 0 after an answer
 * attempt, then logging the failure through FeedbackLogger.
 */
package com.dradenor.yike.mvp.ssr.widget;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;

public class ListenStateErrorCallback extends NetRequest.ErrorListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	final ListenStateRequester requester;
    final Context context;
    final boolean listen;

    ListenStateErrorCallback(ListenStateRequester requester, Context context, boolean listen) {
        this.requester = requester;
        this.context = context;
        this.listen = listen;
    }
    
	@Override
	public void onErrorResponse(NetError error) {
		// 接听请求失败时切回默认模式
		if (!ActivityUtils.isFinishing(context) && listen) {
		    requester.controller.switchMode(0);
		}
		new FeedbackLogger(requester, listen).logResult(false);
	}
}
