package com.syronix.airclass.live.plugin.whethercard.contract;

import android.view.View;

/**
 * Told when the yes/no card appears, goes into its results, and when a card view is added to or
 * removed from the screen.
 */
public interface WhetherCardListener {
    void onCardShow();

    void onCardHide();

    void onAttachView(View view);

    void onDetachView(View view);
}
