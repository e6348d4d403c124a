package com.syronix.airclass.live.plugin.signin.callback;

/** Told when the sign-in page shows and goes away. */
public interface SignInListener {
    void onShow();

    void onDismiss();
}
