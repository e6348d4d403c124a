/*
 * A filter whose default map is the container's page number map narrowed to entries valued 1 to 4;
 * it matches no signal and gives no signal key.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeFilter extends SignalInjectorBase {
    public TypeFilter(ContainerManager container, long session, long lesson) {
        super(container, session, lesson);
    }

    @Override
    public Map<Integer, Integer> getDefaultMap() {
        Map<Integer, Integer> map = container.getPageNumberMap();
        // Built fresh, so the result is never null and the container's map is left unchanged; a
        // null or empty source gives an empty map.
        Map<Integer, Integer> filtered = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            // only entries whose value is one of these types are kept
            List<Integer> types = new ArrayList<Integer>(){{
                add(3);add(1);add(2);add(4);
            }};
            // Example: {10: 3, 11: 5, 12: 1} yields {10: 3, 12: 1}.
            for (Map.Entry<Integer, Integer> entry: map.entrySet()) {
                if (types.contains(entry.getValue())) {
                    filtered.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return filtered;
    }

    @Override
    public boolean filterSignal(LiveSignal signal) {
        return false;
    }

    @Override
    public String getSignalKey(LiveSignal signal) {
        return null;
    }
}
