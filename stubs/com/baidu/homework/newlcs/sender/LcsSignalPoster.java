/*
 * Stand-in for the long-connection (LCS) client's upstream sender, a host service that is not
 * rebuilt: signals the app posts back (trace points) are kept here in order instead of being sent,
 * so a run or a test can read them.
 */
package com.baidu.homework.newlcs.sender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LcsSignalPoster {
    private static final List<Posted> POSTED = Collections.synchronizedList(new ArrayList<>());

    private LcsSignalPoster() {
    }

    public static void postSignal(long version, long signNo, Object lessonId, Map<String, Object> extras, String data) {
        POSTED.add(new Posted(version, signNo, lessonId == null ? "" : String.valueOf(lessonId), extras, data));
    }

    public static void clear() {
        POSTED.clear();
    }

    public static final class Posted {
        public final long version;
        public final long signNo;
        public final String lessonId;
        public final Map<String, Object> extras;
        public final String data;

        Posted(long version, long signNo, String lessonId, Map<String, Object> extras, String data) {
            this.version = version;
            this.signNo = signNo;
            this.lessonId = lessonId;
            this.extras = extras;
            this.data = data;
        }
    }
}
