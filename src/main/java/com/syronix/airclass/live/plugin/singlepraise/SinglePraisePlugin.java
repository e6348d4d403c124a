/*
 * Turns signal 31020 into an on-screen praise. One lazily built consumer forwards each signal's
 * "type" string to show. The helper is set up in the constructor with the activity and lesson id,
 * and released in destroy.
 */
package com.syronix.airclass.live.plugin.singlepraise;

import com.syronix.airclass.live.plugin.lcs.consumer.PluginSignalConsumer;
import com.syronix.airclass.live.plugin.praise.single.SinglePraiseHelper;
import com.syronix.airclass.live.plugin.singlepraise.model.SinglePraiseContext;

/**
 * 31020: the teacher praises this student; the praise shows over the room.
 */
public class SinglePraisePlugin {

    static final int[] TYPES = {31020};

    private final SinglePraiseContext context;
    private final SinglePraiseHelper helper = new SinglePraiseHelper();
    private PluginSignalConsumer consumer;

    public SinglePraisePlugin(SinglePraiseContext context) {
        this.context = context;
        helper.init(context.mActivity, context.mLessonId);
    }

    public PluginSignalConsumer createConsumer() {
        if (consumer == null) {
            // A signal with no data still shows a praise, with an empty type, rather than being
            // skipped.
            consumer = new PluginSignalConsumer(TYPES, false, (type, data) -> show(data == null ? "" : data.optString("type")));
        }
        return consumer;
    }

    /** The plugin as the room's signal layer sees it. */
    public PluginSignalConsumer getView() {
        // Returns the same consumer as createConsumer, building it on the first call.
        return createConsumer();
    }

    public void show(String type) {
        helper.setType(type);
        helper.show();
    }

    public void destroy() {
        helper.release();
        if (consumer != null) {
            consumer.release();
        }
    }
}
