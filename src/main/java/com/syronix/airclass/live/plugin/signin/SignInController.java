package com.syronix.airclass.live.plugin.signin;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.signin.callback.ISignInParent;
import com.syronix.airclass.live.plugin.signin.callback.SignInListener;
import com.syronix.airclass.live.plugin.signin.model.SignInParams;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5DataBuilder;

/**
 * The class sign-in: the sign-in page opens in the room's H5 layer (by itself when the params ask
 * for it), and closes when signed in, when the class starts, or when the room hides it.
 */
public class SignInController {

    private final LiveBaseActivity activity;
    private H5PluginController controller;
    private final ISignInParent parent;
    private SignInListener listener;
    private SignInParams params;
    private boolean showing;

    public SignInController(LiveBaseActivity activity, H5PluginController controller, ISignInParent parent) {
        this.activity = activity;
        this.controller = controller;
        this.parent = parent;
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    public SignInParams getParams() {
        return params;
    }

    public void setParams(SignInParams params) {
        this.params = params;
        if (params != null && params.autoShow) {
            show();
        }
    }

    /** The page's URL with its data as the "data" query parameter. */
    public String buildUrl() {
        if (params == null || TextUtils.isEmpty(params.pageUrl)) {
            return "";
        }
        return Uri.parse(params.pageUrl).buildUpon().appendQueryParameter("data", params.data.toString()).build().toString();
    }

    public void show() {
        String url = buildUrl();
        if (controller == null || url.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        controller.optPlugin(new H5DataBuilder().opType(1).url(url).showArea(false, true).showLevelTop().build());
        showing = true;
        if (listener != null) {
            listener.onShow();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** The page was closed (by the student or the page itself). */
    public void onPageClosed(Object config) {
        if (!showing) {
            return;
        }
        showing = false;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** The class started: sign-in is over. */
    public void onClockFinish() {
        hideSignIn();
    }

    public void hide() {
        if (showing && controller != null && params != null) {
            controller.hide(params.id);
        }
        onPageClosed(null);
    }

    public void hideSignIn() {
        hide();
    }

    public ISignInParent getParent() {
        return parent;
    }
}
