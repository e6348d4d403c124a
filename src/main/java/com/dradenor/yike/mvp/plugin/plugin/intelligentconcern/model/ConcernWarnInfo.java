/*
 * Plain holder for one concern warning, whose type code ConcernReporter compares against tactic
 * ordinals plus one.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model;

public class ConcernWarnInfo {
    public int type;
    public String content;
    public int priority = 0;
    public int duration;
    public int repeatCount = 0;
    // drawable resource id
    public int iconResId = 2131234152;
    public String extra;
}
