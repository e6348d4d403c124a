/*
 * Opens the mixed-class definition guide dialog on request, passing the caller's completion
 * listener through to the dialog fragment.
 */
package com.dradenor.yike.mvp.lib_live_definition.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.syronix.airclass.services.in.mvp.IMixDefinitionGuideService;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.lib_live_definition.view.DefinitionGuideDialogFragment;

/**
 * Description : 直播间 混班清晰度引导
 */
public class MixDefinitionGuideImpl implements IMixDefinitionGuideService {

    public static final Logger logger = new Logger("MixDefinitionGuideImpl", true);
    /**
     * Nothing needs preparing, so init does nothing.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void showGuide(Activity activity, GuideCompleteListener listener) {
        DefinitionGuideDialogFragment definitionDialogFragment = new DefinitionGuideDialogFragment();

        // Only a FragmentActivity gets the dialog; for any other activity nothing is shown and the
        // listener is never called.
        if (activity instanceof FragmentActivity) {
            // The listener is set before showing so that a failure inside showGuideDialog can
            // still reach it.
            definitionDialogFragment.setListener(listener);
            definitionDialogFragment.showGuideDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }

    }
}
