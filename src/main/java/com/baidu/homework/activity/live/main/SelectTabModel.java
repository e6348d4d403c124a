package com.baidu.homework.activity.live.main;

/**
 * Events of the course-selection tab.
 */
public final class SelectTabModel {
    private SelectTabModel() {
    }

    /** Shows or hides the red dot of the score shop entry. */
    public static class ScoreShopRedDotEvent {
        public final boolean show;

        public ScoreShopRedDotEvent(boolean show) {
            this.show = show;
        }
    }
}
