/*
 * Listener for the self video toggle debug button; its click handler is empty and changes no
 * state.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

public class SelfVideoToggleListener implements View.OnClickListener{


    final InteractControlCallback callback;

    SelfVideoToggleListener(InteractControlCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View view) {

    }
}
