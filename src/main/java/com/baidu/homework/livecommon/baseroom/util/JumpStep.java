package com.baidu.homework.livecommon.baseroom.util;

/**
 * The steps of the way into a room (permissions, download, sign-in, grouping, the AI companion,
 * the room process), each with a start and an end.
 */
public enum JumpStep {
    JUMP_PER_START, JUMP_PER_END,
    JUMP_DOWNLOAD_START, DOWN_START, DOWN_END,
    JUMP_SIGN_START, JUMP_SIGN_END,
    JUMP_GROUP_START, JUMP_GROUP_END,
    AI_BX_START, AI_BX_END,
    PROCESS_START, PROCESS_END,
    ENTER_END, ALL_END
}
