package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter;

/**
 * Constants of the attention pop-up messages. A message's type is the 1-based ordinal of its
 * module, numbered as the rules in {@link IntelligentConcernManager.ConcernRule}.
 */
public class ConcernConstants {

    public enum ConcernMsgModule {
        noAnswer,
        quickError,
        continuityError,
        cumulativeError,
        errorToRight,
        difficultRight,
        handsNotMai,
        continuityRight,
        continuityThreeRight,
        continuityFiveRight,
        continuitySevenRight,
        distanceIsShort,
        assistantChat
    }
}
