/*
 * Lets a subclass give only a layout id and a view-binding step, while the fragment inflates the
 * layout and then runs the binding once the view exists.
 */
package com.baidu.homework.livecommon.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A live-room dialog built from a layout: the subclass names the layout and binds its views.
 */
public abstract class LiveBaseDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initViews(View view, Bundle savedInstanceState) throws Exception;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment attaches the view itself, so inflate must not attach it to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failure while binding is logged and swallowed, so the dialog still shows, possibly
        // with views left unbound.
        try {
            initViews(view, savedInstanceState);
        } catch (Exception e) {
            Log.e("LiveBaseDialog", "initViews failed", e);
        }
    }
}
