package com.syronix.airclass.live.plugin.whethercard.contract;

import com.syronix.airclass.live.plugin.base.LivePluginData;

/**
 * What the yes/no card signals drive: which question is asked, show, the class's rates, hide.
 */
public interface YesNoCardContract {
    LivePluginData getPluginInfo();

    void setQuestion(int questionType, long questionId);

    void show();

    void updateRates(int yesRate, int noRate);

    void hideCard();
}
