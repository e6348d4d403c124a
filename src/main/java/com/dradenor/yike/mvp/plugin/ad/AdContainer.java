/*
 * Supplies the ViewGroup that holds the ad and a hook to show a text tip; ADPlugin hands it to
 * ADView.
 */
package com.dradenor.yike.mvp.plugin.ad;

import android.view.ViewGroup;

public interface AdContainer {
    ViewGroup getContainerView();

    void showTip(String str);
}
