package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter;

/**
 * The teacher-attention tactics. A warning's type is the 1-based ordinal of its tactic, so the
 * order here follows {@link IntelligentConcernManager.ConcernRule}, which numbers the warnings.
 */
public class ConcernTactics {

    public enum TacticType {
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
