package com.baidu.homework.livecommon.activity.net.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * What a route check of a host found: its address and one line a step.
 */
public class TraceRouteResult {
    public String host = "";
    public String address = "";
    public final List<String> lines = new ArrayList<>();

    @Override
    public String toString() {
        return host + " (" + address + ")\n" + String.join("\n", lines);
    }
}
