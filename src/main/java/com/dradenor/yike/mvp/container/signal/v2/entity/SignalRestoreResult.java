/*
 * Holds the reply to SignalRestoreRequest. It has three lists of SignalItem2 entries, page names,
 * the current page, the highest pack id, and a FeatureStatus tree that groups chat, exam,
 * recommendation, nobook and sign-in state. Every field starts with a non-null default of an empty
 * list, an empty string or zero, so code that reads a field that was never set sees that default
 * instead of null.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import com.baidu.homework.common.net.model.v1.Lessonstatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignalRestoreResult implements Serializable {
    /**
     * signalData, pageData and insertSignal share the SignalItem2 shape, each entry carrying a
     * pack id, a ts value and a nested SignalData.
     */
    public List<SignalItem2> signalData = new ArrayList<>();
    public List<String> pages = new ArrayList<>();
    public FeatureStatus featureStatus = new FeatureStatus();
    public List<SignalItem2> pageData = new ArrayList<>();
    public List<SignalItem2> insertSignal = new ArrayList<>();
    public String curPage = "";
    /**
     * A long like SignalItem2.packId, so the two can be compared without conversion.
     */
    public long maxPackId = 0;


    /**
     * Each nested type declared here implements Serializable, as Java serialization of the reply
     * needs its field types to.
     */
    public static class FeatureStatus implements Serializable {
        public ChatStatus chatStatus = new ChatStatus();
        public Lessonstatus.ExamInfo examInfo = new Lessonstatus.ExamInfo();
        public RecommendStatus recommend = new RecommendStatus();
        public NobookStatus nobook = new NobookStatus();
        public SigninStatus signinData = new SigninStatus();
        public long canReview = 0;
        public int canTalk = 0;
        public int streamSwitch = 0;
        public List<Integer> interactPid = new ArrayList<>();
        public int multiCorrectNum = 0;


        public static class NobookStatus implements Serializable {
            public long nobookPreloadType = 0;
            public int interactType = 0;
            public String nobookLabEmptyUrl = "";
        }

        public static class ChatStatus implements Serializable {
            /**
             * The three chat scopes hold the same status and scene pair but are separate classes,
             * so each can be read on its own.
             */
            public ChatStatus.IndividualStatus individual = new ChatStatus.IndividualStatus();
            public ChatStatus.LiveRoomStatus liveRoom = new ChatStatus.LiveRoomStatus();
            public ChatStatus.SingleClassStatus singleClass = new ChatStatus.SingleClassStatus();

            public static class IndividualStatus implements Serializable {
                public long status = 0;
                public long scene = 0;
            }

            public static class LiveRoomStatus implements Serializable {
                public long status = 0;
                public long scene = 0;
            }

            public static class SingleClassStatus implements Serializable {
                public long status = 0;
                public long scene = 0;
            }
        }

        public static class RecommendStatus implements Serializable {
            public int hasRecommend = 0;
            public String recommendUrl = "";
        }

        public static class SigninStatus implements Serializable {
            public String pageUrl = "";
            public long studentLevel = 0;
            public long isFirst = 0;
            public long signinStatus = 0;
        }
    }
}
