/*
 * Host hooks for the logout plugin: styling the exit button and acting on a matching logout
 * signal.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout.model;

import android.widget.TextView;

import com.dradenor.yike.mvp.params.SerializableParams;

public interface LogoutCallback extends SerializableParams {
    void changeSkin(TextView textView);

    void onLogout();
}
