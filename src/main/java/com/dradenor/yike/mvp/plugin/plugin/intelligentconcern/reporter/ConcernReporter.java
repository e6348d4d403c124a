/*
 * Turns a warning's type code into three tracking levels (class one, class two, action) and sends
 * them as one tracking event. The event also carries the warning's content and extra, plus the
 * shared aiTacticsVersion. The type is matched against each TacticType ordinal plus one, so
 * reordering that enum changes which codes match. reportTactic sends the dialog event and falls
 * back to 1/1/1 for unmatched types. reportTacticStrict sends the close-button event and sends
 * nothing for unmatched types.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;

public class ConcernReporter {
    /**
     * Static and read by both methods at each call, so it must be assigned before reporting;
     * otherwise the empty string is sent.
     */
    public static String aiTacticsVersion = "";

    public static void reportTactic(ConcernWarnInfo info) {
        // A null warning produces no event.
        if(info == null) {
            return;
        }
        // These defaults equal the first branch's values. Any type matching no branch, for example
        // 0 or a code past the last constant, is therefore reported as 1/1/1.
        int warnClassOne = 1;
        int warnClassTwo = 1;
        int warnAction = 1;

        // The +1 offset means a constant with ordinal 2 matches type code 3.
        if (info.type == ConcernTactics.TacticType.noAnswer.ordinal() + 1) {
            // 未作答
            warnClassOne = 1;
            warnClassTwo = 1;
            warnAction = 1;
        } else if (info.type == ConcernTactics.TacticType.quickError.ordinal() + 1) {
            //快速出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 2;
        } else if (info.type == ConcernTactics.TacticType.continuityError.ordinal() + 1) {
            //连续出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 3;
        } else if (info.type == ConcernTactics.TacticType.cumulativeError.ordinal() + 1) {
            //累积出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 4;
        } else if (info.type == ConcernTactics.TacticType.difficultRight.ordinal() + 1) {
            //困难必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 5;
        } else if (info.type == ConcernTactics.TacticType.errorToRight.ordinal() + 1) {
            //出错必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 6;
        } else if (info.type == ConcernTactics.TacticType.continuityRight.ordinal() + 1) {
            //连续必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 7;
        } else if (info.type == ConcernTactics.TacticType.continuityThreeRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 8;
        } else if (info.type == ConcernTactics.TacticType.continuityFiveRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 9;
        } else if (info.type == ConcernTactics.TacticType.continuitySevenRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 10;
        } else if (info.type == ConcernTactics.TacticType.distanceIsShort.ordinal() + 1) {
            //距离太近
            warnClassOne = 2;
            warnClassTwo = 4;
            warnAction = 11;
        } else if (info.type == ConcernTactics.TacticType.assistantChat.ordinal() + 1) {
            // 聊助教
            warnClassOne = 3;
            warnClassTwo = 5;
            warnAction = 12;
        }
        // Arguments are alternating key/value strings; concatenating with "" turns a null content
        // or extra into the text "null".
        EventTracker2.track(LiveStatEvents.smartFocusReminderDialog, new String[]{"warn_class_one", warnClassOne + "",
                "warn_class_two", warnClassTwo + "", "warn_action", warnAction + "", "content", info.content + "",
                "AItactics_version", aiTacticsVersion + "", "extra", info.extra + ""});
    }

    /**
     * Uses the same type-to-level mapping as reportTactic but reports the close-button event.
     */
    public static void reportTacticStrict(ConcernWarnInfo info) {
        if(info == null) {
            return;
        }
        int warnClassOne = 1;
        int warnClassTwo = 1;
        int warnAction = 1;

        // The branch order and values must stay in step with reportTactic, so both events carry
        // the same levels for the same type.
        if (info.type == ConcernTactics.TacticType.noAnswer.ordinal() +1) {
            // 未作答
            warnClassOne = 1;
            warnClassTwo = 1;
            warnAction = 1;
        } else if (info.type == ConcernTactics.TacticType.quickError.ordinal() + 1) {
            //快速出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 2;
        } else if (info.type == ConcernTactics.TacticType.continuityError.ordinal() + 1) {
            //连续出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 3;
        } else if (info.type == ConcernTactics.TacticType.cumulativeError.ordinal() + 1) {
            //累积出错
            warnClassOne = 1;
            warnClassTwo = 3;
            warnAction = 4;
        } else if (info.type == ConcernTactics.TacticType.difficultRight.ordinal() + 1) {
            //困难必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 5;
        } else if (info.type == ConcernTactics.TacticType.errorToRight.ordinal() + 1) {
            //出错必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 6;
        } else if (info.type == ConcernTactics.TacticType.continuityRight.ordinal() + 1) {
            //连续必对
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 7;
        } else if (info.type == ConcernTactics.TacticType.continuityThreeRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 8;
        } else if (info.type == ConcernTactics.TacticType.continuityFiveRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 9;
        } else if (info.type == ConcernTactics.TacticType.continuitySevenRight.ordinal() + 1) {
            //基础题连续正确
            warnClassOne = 1;
            warnClassTwo = 2;
            warnAction = 10;
        } else if (info.type == ConcernTactics.TacticType.distanceIsShort.ordinal() + 1) {
            //距离太近
            warnClassOne = 2;
            warnClassTwo = 4;
            warnAction = 11;
        } else if (info.type == ConcernTactics.TacticType.assistantChat.ordinal() + 1) {
            // 聊助教
            warnClassOne = 3;
            warnClassTwo = 5;
            warnAction = 12;
        } else{
            // Unlike reportTactic, an unknown type code sends no event at all.
            return;
        }
        // Sent only for a matched type, with the same key/value layout as the dialog event.
        EventTracker2.track(LiveStatEvents.smartFocusReminderCloseButton, new String[]{"warn_class_one", warnClassOne + "",
                "warn_class_two", warnClassTwo + "", "warn_action", warnAction + "", "content", info.content + "",
                "AItactics_version", aiTacticsVersion + "", "extra", info.extra + ""});
    }

}
