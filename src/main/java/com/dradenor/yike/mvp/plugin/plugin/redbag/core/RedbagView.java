/*
 * Host-side contract: a positioning container, the user list, a pre-show hook and an open-or-close
 * notice per interaction id; isLowDevice defaults to false.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.core;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import java.util.List;

public interface RedbagView extends PluginData {

    void beforeShow();

    default boolean isLowDevice() {
        return false;
    }

    ViewGroup getPositionView();

    List<UserInfo> getUserList();

    void onRedbagOnpenOrClose(long interactId);
}
