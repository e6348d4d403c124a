package com.syronix.airclass.live.plugin.whethercard.listener;

import android.view.View;

/**
 * Shows or hides what belongs with the yes/no card (for example a second card on the teacher's
 * screen side).
 */
public interface WhetherCardListener {
    void showCard();

    void showCardOn(View view);

    void hideCard();

    void hideCardOn(View view);
}
