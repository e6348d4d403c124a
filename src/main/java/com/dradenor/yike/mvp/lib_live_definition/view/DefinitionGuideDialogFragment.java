/*
 * Shows the definition guide as a dialog that closes itself after four seconds and reports
 * completion to a listener. showGuideDialog replaces any fragment under the same tag, shows this
 * one, records in preferences that the guide was shown and schedules the dismissal. onDismiss then
 * calls the listener, while the failure path calls it directly.
 */
package com.dradenor.yike.mvp.lib_live_definition.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.services.in.mvp.IMixDefinitionGuideService;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.lib_live_definition.R;

/**
 * Description : 清晰度 引导
 */

public class DefinitionGuideDialogFragment extends DialogFragment {
    public static final Logger logger = new Logger("DefinitionGuideDialog", true);


    /**
     * Set through setListener before showGuideDialog; may be null, which both places that call it
     * check.
     */
    private IMixDefinitionGuideService.GuideCompleteListener listener;

    public void setListener(IMixDefinitionGuideService.GuideCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme is replaced.
        setStyle(0, R.style.Service_VB_Dialog_Common);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Chooses the pad layout when DensityUtil reports a pad for the application context rather
        // than the fragment's own context.
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            return inflater.inflate(R.layout.layout_definition_dialog_pad, container, false);
        } else {
            return inflater.inflate(R.layout.layout_definition_dialog, container, false);
        }
    }

    public void showGuideDialog(FragmentManager manager) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // An earlier dialog under the same tag is removed in the same transaction that shows
            // this one, so the old and new copies are not left side by side.
            Fragment fragment = manager.findFragmentByTag("DefinitionGuideDialog");
            if (fragment != null) {
                ft.remove(fragment);
            }
            // show commits ft. When this instance is already added or visible, show is skipped,
            // but the flag below is still set and the timer is still scheduled.
            if (!isAdded() && !isVisible()) {
                this.show(ft, "DefinitionGuideDialog");
            }
        } catch (Exception e) {
            // On any exception the listener is told at once, so the caller's flow continues even
            // though no dialog appeared.
            e.printStackTrace();
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // This runs only when the try block completed, so the flag is not set when the transaction
        // threw.
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_DEFINITION_GUIDE, true);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The delay 1000 * 4 gives 4000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismissal when the host activity is gone, finishing or destroyed.
                // dismissAllowingStateLoss lets the dismissal run even after the state was saved.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    DefinitionGuideDialogFragment.this.dismissAllowingStateLoss();
                }
            }
        }, 1000 * 4);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by the user or by the timer above.
        if(listener != null){
            listener.onComplete();
        }
    }
}
