package com.syronix.airclass.live.test;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.test.data.TestDataProvider;
import com.syronix.common.logger.Logger;

/**
 * The QA panel of the live rooms (test builds only): a floating button that opens rows of buttons
 * injecting room signals and control actions (see {@link TestPlugin2}).
 */
public class TestPlugin {
    public static final Logger log = new Logger("testPlugin", true);

    private static volatile boolean enabled;

    private final ButtonPanel panel;

    public TestPlugin(LiveBaseActivity activity) {
        panel = new ButtonPanel(activity);
        new TestPlugin2(panel, new TestDataProvider(), activity).init();
        panel.attach();
        enabled = true;
        log.e("testPlugin", "attached to " + activity.getClass().getSimpleName());
    }

    /** Injected signals are dispatched only in test mode and once a panel was opened on a room. */
    public static boolean isTestEnabled() {
        return enabled && LiveContext.isTestMode();
    }
}
