/*
 * Registers the test itself on the event bus as a listener for code 53 and checks that reselect
 * clears the dot of the selected tab, 0, even though tab 2 reported its state last.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reselecting the visible tab clears that tab's dot, whichever tab last reported its dot. */
@RunWith(RobolectricTestRunner.class)
public class TabRedDotHelperTest {
    /**
     * Collects the data of each code-53 event received while registered.
     */
    public final List<Object> cleared = new ArrayList<>();

    @Subscribe(eventCode = 53)
    public void onClear(LoginRefreshEvent<Integer> event) {
        cleared.add(event.getData());
    }

    @Test
    public void reselectClearsTheSelectedTabsDotNotTheLastReportedOne() {
        TabRedDotHelper helper = new TabRedDotHelper(null, null);
        helper.selectTab(0);
        helper.setTabState(false, 0);
        helper.setTabState(true, 0);
        helper.setTabState(false, 2); // a background tab reports its state
        // Registered only around onReselect, so events from the setTabState calls above are not
        // recorded.
        EventBusUtil.register(this);
        try {
            helper.onReselect();
        } finally {
            EventBusUtil.unregister(this);
        }
        assertEquals(List.of(0), cleared);
    }
}
