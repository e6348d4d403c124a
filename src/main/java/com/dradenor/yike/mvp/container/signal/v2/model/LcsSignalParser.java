package com.dradenor.yike.mvp.container.signal.v2.model;

import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

/** Reads the signals the long connection delivers (JSON strings) as media messages. */
public final class LcsSignalParser {
    private LcsSignalParser() {
    }

    public static List<MediaMessage> parseLcsSignalList(List<?> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>(1);
        }
        List<String> json = new ArrayList<>(list.size());
        for (Object item : list) {
            if (item != null) {
                json.add(item.toString());
            }
        }
        return SignalRecover2.parseLcsSignalList(json);
    }
}
