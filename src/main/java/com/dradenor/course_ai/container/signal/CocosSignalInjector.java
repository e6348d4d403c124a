/*
 * Signal injector for the Cocos container whose only real work is building a map from signal ID to
 * page type. The map is taken from the container's page-number map and keeps only the entries
 * whose type is 1, 2, 3 or 4. It filters out no signal and supplies no signal key.
 */
package com.dradenor.course_ai.container.signal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalInjectorBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CocosSignalInjector extends SignalInjectorBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CocosSignalInjector(ContainerManager container, long classId, long liveId) {
        super(container, classId, liveId);
    }

    @Override
    public boolean filterSignal(LiveSignal liveSignal) {
        return false;
    }

    /**
     * * key：信令 ID<br>
     * * value：分发到的 ContainerPage 的类型值<br>
     *
     * @return 信令协议关联的 ContainerPage 集合 Map, Key 是信令 ID, Value 是类型值
     */
    @Override
    public Map<Integer, Integer> getDefaultMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28566, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // container is the manager passed to the constructor and kept by the base class. A null or
        // empty page map yields a new empty map rather than null.
        Map<Integer, Integer> oriMap = container.getPageNumberMap();
        Map<Integer, Integer> needMap = new HashMap<>();
        if (oriMap == null || oriMap.isEmpty()) {
            return needMap;
        }
        // Only contains is called on this list, so the order of the four types has no effect.
        List<Integer> needTypeList = new ArrayList<Integer>() {{
            add(3);
            add(1);
            add(2);
            add(4);
        }};
        // For example, {101→1, 102→5, 103→4} becomes {101→1, 103→4}, because type 5 is not in the
        // list.
        for (Map.Entry<Integer, Integer> entry : oriMap.entrySet()) {
            if (needTypeList.contains(entry.getValue())) {
                needMap.put(entry.getKey(), entry.getValue());
            }
        }
        return needMap;
    }

    @Override
    public String getSignalKey(LiveSignal liveSignal) {
        return null;
    }
}
