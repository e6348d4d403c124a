// Stand-in for the QQ Connect SDK's com.tencent.tauth.IUiListener (not served): the outcome of a QQ
// login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
