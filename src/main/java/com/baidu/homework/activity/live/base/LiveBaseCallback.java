package com.baidu.homework.activity.live.base;

/**
 * Marks the activities that host a live or playback room, so shared room code can tell them from
 * other pages.
 */
public interface LiveBaseCallback {
}
