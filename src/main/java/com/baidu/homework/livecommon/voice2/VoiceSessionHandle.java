/*
 * Adds no members; it only names a VoiceSession subtype.
 */
package com.baidu.homework.livecommon.voice2;

public interface VoiceSessionHandle extends VoiceSession {
}
