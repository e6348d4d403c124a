package com.baidu.homework.livecommon.player.release;

/** A page holding a player that must be released before another page plays. */
public interface IReleasePlayer {
    void releasePlayer();
}
