/*
 * Defines one event shape, ScoreEvent, whose five fields are final and public, and five subclasses
 * that add nothing but their type. A subscriber can tell the senders apart by class, yet read any
 * of them through the base type.
 */
package com.baidu.homework.selecttab;

/**
 * Events that update the course tab's score (credit) entry: whether it shows, its text, icon and
 * the page it opens. Each page posts its own kind; the tab takes them all as {@link ScoreEvent}.
 */
public class SelectTabCourseModel {
    /**
     * Fields are stored exactly as passed, so any string may be null and receivers must allow for
     * that.
     */
    public static class ScoreEvent {
        public final String name;
        public final boolean show;
        public final String url;
        public final String iconUrl;
        public final String scoreText;

        public ScoreEvent(String name, boolean show, String url, String iconUrl, String scoreText) {
            this.name = name;
            this.show = show;
            this.url = url;
            this.iconUrl = iconUrl;
            this.scoreText = scoreText;
        }
    }

    /**
     * Each subclass only forwards its five arguments to ScoreEvent, so a new kind of event needs
     * only another subclass like these.
     */
    public static class ScoreEntryEvent extends ScoreEvent {
        public ScoreEntryEvent(String name, boolean show, String url, String iconUrl, String scoreText) {
            super(name, show, url, iconUrl, scoreText);
        }
    }

    public static class ScoreButtonEvent extends ScoreEvent {
        public ScoreButtonEvent(String name, boolean show, String url, String iconUrl, String scoreText) {
            super(name, show, url, iconUrl, scoreText);
        }
    }

    public static class TabButtonInfo extends ScoreEvent {
        public TabButtonInfo(String name, boolean show, String url, String iconUrl, String scoreText) {
            super(name, show, url, iconUrl, scoreText);
        }
    }

    public static class CourseItem extends ScoreEvent {
        public CourseItem(String name, boolean show, String url, String iconUrl, String scoreText) {
            super(name, show, url, iconUrl, scoreText);
        }
    }

    public static class TabItem extends ScoreEvent {
        public TabItem(String name, boolean show, String url, String iconUrl, String scoreText) {
            super(name, show, url, iconUrl, scoreText);
        }
    }
}
