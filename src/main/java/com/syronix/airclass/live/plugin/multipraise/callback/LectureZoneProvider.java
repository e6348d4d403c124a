package com.syronix.airclass.live.plugin.multipraise.callback;

import android.view.ViewGroup;

/** The teaching area the praise is shown over. */
public interface LectureZoneProvider {
    ViewGroup captureLectureZone();
}
