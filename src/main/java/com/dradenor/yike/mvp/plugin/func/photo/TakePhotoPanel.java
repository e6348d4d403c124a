/*
 * Builds an input bar in the given container and attaches a send listener to it.
 */
package com.dradenor.yike.mvp.plugin.func.photo;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.func.photo.view.InputBarView;

public final class TakePhotoPanel {
    private InputBarView inputBar;

    public TakePhotoPanel(ViewGroup container){
        // Mask 12 sets bits 4 and 8, so the masked constructor replaces both image ids passed as 0
        // with its default drawables.
        inputBar = new InputBarView(container, 2131559331, 0, 0,12,null);
        if (inputBar!=null) {
            inputBar.setOnSendListener(new InputBarView.Companion.OnSendListener() {

                @Override
                public void onSend() {
                }
            });
        }
    }
}
