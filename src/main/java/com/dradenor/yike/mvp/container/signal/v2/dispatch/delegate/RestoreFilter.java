/*
 * Restricts restored signals to a set of pages. The constructor reads the cached restore record
 * for the session and lesson and resolves its current page through the container. That page is
 * added to a copy of the record's page list. filterSignal accepts a signal only when the page id
 * in its data is in that list.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestoreFilter extends SignalInjectorBase {
    public RestoreFilter(ContainerManager container, long session, long lesson) {
        super(container, session, lesson);
        Signalrestore signalRestore = SignalCache.getInstance().getValue(session, lesson);
        List<String> pageList;
        if (signalRestore.pages == null || signalRestore.pages.isEmpty()) {
            pageList = new ArrayList<>();
        } else {
            // Copied so that adding the current page below leaves the cached record's list
            // unchanged.
            pageList = new ArrayList<>(signalRestore.pages);
        }

        String curPageName = container.verifyPageId(signalRestore.curPage);
        this.signalName = curPageName;

        // the current page always belongs to the restored pages
        if (!pageList.contains(curPageName)) {
            // Example: pages [a, b] with current page c give [a, b, c]; with current page a the
            // list stays [a, b].
            pageList.add(curPageName);
        }

        this.signalNames = pageList;
    }


    @Override
    public Map<Integer, Integer> getDefaultMap() {
        // A fresh map is built on each call.
        return new HashMap<Integer, Integer>(1) {{
            put(34000, 1);
        }};
    }

    @Override
    public boolean filterSignal(LiveSignal signal) {
        String pageId = SignalRecover2.getPageIdFromData(signal);
        return signalNames.contains(pageId);
    }

    @Override
    public String getSignalKey(LiveSignal signal) {
        return SignalRecover2.getPageIdFromData(signal);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
