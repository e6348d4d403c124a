/*
 * Supplies the ViewGroup that NetTipPlugin reads once at construction and adds its badge to.
 */
package com.dradenor.yike.mvp.plugin.net;

import android.view.ViewGroup;

public interface ViewContainerProvider {
    ViewGroup getContainer();
}
