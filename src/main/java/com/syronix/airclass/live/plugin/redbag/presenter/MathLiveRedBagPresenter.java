/*
 * Supplies the maths-lesson colour for the red bag. Everything else, from the tap flow to the
 * score display and closing, is inherited unchanged from RedBagPresenter.
 */
package com.syronix.airclass.live.plugin.redbag.presenter;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.redbag.model.RedBagConfig;

/** The red bag of a live maths lesson. */
public class MathLiveRedBagPresenter extends RedBagPresenter {

    public MathLiveRedBagPresenter(LiveBaseActivity activity, ViewGroup container, RedBagConfig config) {
        super(activity, container, config);
    }

    /**
     * An opaque ARGB colour int that show uses as the bag's background.
     */
    @Override
    protected int getBagColor() {
        return 0xFFFF6A3D;
    }
}
