// Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent (not served; no QQ app here): a
// result for one of QQ's request codes (login 10100, share 10103, Qzone share 10104) is reported to
// the listener as cancelled.
package com.tencent.tauth;

import android.content.Intent;

public final class Tencent {
    public static final int REQUEST_LOGIN = 10100;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Tencent() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
