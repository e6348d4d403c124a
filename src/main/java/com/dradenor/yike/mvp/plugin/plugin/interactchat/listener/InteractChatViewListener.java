/*
 * Extends the JSON event callbacks with view operations: showing, attaching a view to a parent
 * ViewGroup, hiding and detaching it.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.listener;

import android.view.View;
import android.view.ViewGroup;

public interface InteractChatViewListener extends InteractChatEventListener {
    void show();

    void showView(View view);

    void attachView(ViewGroup viewGroup, View view);

    void hide(ViewGroup viewGroup);

    void detachView(ViewGroup viewGroup, View view);
}
