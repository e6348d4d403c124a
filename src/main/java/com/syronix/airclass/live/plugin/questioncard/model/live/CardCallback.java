package com.syronix.airclass.live.plugin.questioncard.model.live;

import com.syronix.airclass.live.plugin.questioncard.data.bean.LiveCardInput;

/** The live room's side of its question card. */
public interface CardCallback extends LiveCardInput {
}
