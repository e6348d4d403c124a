package com.syronix.airclass.live.plugin.whethercard.callback;

import android.view.View;

/**
 * The room's names for the yes/no card events; each hands on to the card's event of the same
 * meaning.
 */
public interface WhetherCardListener extends com.syronix.airclass.live.plugin.whethercard.contract.WhetherCardListener {
    void onShow();

    void onHide();

    void onViewShow(View view);

    void onViewHide(View view);

    @Override
    default void onCardShow() {
        onShow();
    }

    @Override
    default void onCardHide() {
        onHide();
    }

    @Override
    default void onAttachView(View view) {
        onViewShow(view);
    }

    @Override
    default void onDetachView(View view) {
        onViewHide(view);
    }
}
