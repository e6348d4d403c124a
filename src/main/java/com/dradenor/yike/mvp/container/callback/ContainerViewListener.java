/*
 * Callbacks a container reports for its view's creation, each lifecycle change, and errors with a
 * status and message.
 */
package com.dradenor.yike.mvp.container.callback;

import android.view.View;

import com.dradenor.yike.mvp.container.base.ContainerStatus;

public interface ContainerViewListener {
    void onViewCreated(View containerView);

    void onActive();

    void onLoaded();

    void onPaused();

    void onUpdated();

    void onReset();

    void onDestroyed();

    void onError(ContainerStatus containerStatus, String message);
}
