package com.syronix.airclass.live.plugin.signin.callback;

import android.view.ViewGroup;

/** The room area the sign-in page is laid over. */
public interface ISignInParent {
    ViewGroup getLectureZone();
}
