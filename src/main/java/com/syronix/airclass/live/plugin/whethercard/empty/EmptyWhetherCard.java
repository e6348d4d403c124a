/*
 * Implements the card listener with empty show and hide methods, with or without a target view, so
 * a caller can hold a listener that does nothing.
 */
package com.syronix.airclass.live.plugin.whethercard.empty;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.whethercard.listener.WhetherCardListener;

public class EmptyWhetherCard implements WhetherCardListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showCard() {
    }

    @Override
    public void showCardOn(View view) {
    }

    @Override
    public void hideCard() {
    }

    @Override
    public void hideCardOn(View view) {
    }
}
