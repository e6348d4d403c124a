/*
 * Registers "liveMathsCloseAnswerResult" as a web action whose handler does nothing, so a page's
 * call to it is accepted and ignored. Unlike the other actions, its body has no PatchProxy check.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveMathsCloseAnswerResult")
public class LiveMathCloseAnswerResult extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.WebViewCallback callback) throws JSONException {
    }
}
