package com.syronix.airclass.live.plugin.whethercard.callback;

import com.syronix.airclass.live.plugin.whethercard.listener.WhetherCardListener;

/** The card view's side of the yes/no card. */
public interface YesNoCardCallback extends WhetherCardListener {
}
