package com.baidu.homework.common.net.model.v1;

import android.util.Log;

import com.baidu.homework.common.net.NetRequest;

/**
 * Receives the signed-in user's info from the user-info request; the raw response is handed on
 * as {@link LiveUserInfo}.
 */
public abstract class LiveUserInfoSuccessListener extends NetRequest.ResponseListener<Object> {
    public void onResponse(LiveUserInfo response) {
        Log.d("LiveUserInfo", "user info " + (response == null ? "empty" : "received"));
    }

    @Override
    public void onResponse(Object response) {
        onResponse(response instanceof LiveUserInfo ? (LiveUserInfo) response : null);
    }
}
