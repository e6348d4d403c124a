package com.dradenor.yike.mvp.mix.quickreply.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A quick-reply card sent by the teacher: the answers a student can pick and how long the card
 * stays up.
 */
public class QuickReplyData {
    /** Seconds the card is shown; 0 shows nothing. */
    public long showSeconds;
    public List<QuickCardItem> quickReply = new ArrayList<>();

    /** One answer on the card. */
    public static class QuickCardItem {
        public long id;
        public String text;
    }
}
