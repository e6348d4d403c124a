package com.baidu.homework.livecommon.page.contract;

/**
 * Marks a page of the way into a live room.
 */
public interface LivePageContract {
}
