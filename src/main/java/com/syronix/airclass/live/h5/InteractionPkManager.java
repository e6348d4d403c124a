package com.syronix.airclass.live.h5;

/**
 * State of the PK topic that the courseware opened (1 open, 0 closed).
 */
public class InteractionPkManager {

    private static final InteractionPkManager INSTANCE = new InteractionPkManager();
    private int pkTopicState;

    public static InteractionPkManager getInstance() {
        return INSTANCE;
    }

    public void setPkTopicState(int state) {
        pkTopicState = state;
    }
}
