package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter;

/**
 * The teacher-attention tactics. A warning's type is the 1-based ordinal of its tactic, so the
 * order here is the order of the type numbers.
 */
public class ConcernTactics {

    public enum TacticType {
        noAnswer,
        quickError,
        continuityError,
        cumulativeError,
        difficultRight,
        errorToRight,
        continuityRight,
        continuityThreeRight,
        continuityFiveRight,
        continuitySevenRight,
        distanceIsShort,
        assistantChat
    }
}
