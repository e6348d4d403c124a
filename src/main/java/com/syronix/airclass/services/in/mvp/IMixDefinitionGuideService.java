package com.syronix.airclass.services.in.mvp;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Shows the guide to the stream definition switch. */
public interface IMixDefinitionGuideService extends AbsServiceProvider {
    void showGuide(Activity activity, GuideCompleteListener listener);

    /** Told when the guide is closed. */
    interface GuideCompleteListener {
        void onComplete();
    }
}
