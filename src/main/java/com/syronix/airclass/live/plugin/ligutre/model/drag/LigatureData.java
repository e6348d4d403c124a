package com.syronix.airclass.live.plugin.ligutre.model.drag;

/** The live room's side of a matching (drag) question. */
public interface LigatureData extends com.syronix.airclass.live.plugin.ligutre.model.data.LigatureData {
}
