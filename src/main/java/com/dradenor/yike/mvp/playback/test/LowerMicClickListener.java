/*
 * Click handler for the lower-mic debug button that hands the work to the shared MicLinkHelper.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

public class LowerMicClickListener implements View.OnClickListener {

    final InteractControlCallback callback;
    final MicLinkHelper micLinkHelper;


    LowerMicClickListener(InteractControlCallback callback, MicLinkHelper micLinkHelper) {
        this.callback = callback;
        this.micLinkHelper = micLinkHelper;
    }


    @Override
    public void onClick(View view) {

        // lowerMic itself returns early when no user has been raised yet.
        if (micLinkHelper != null) {
            micLinkHelper.lowerMic();
        }
    }
}
