/*
 * Declares no members of its own; it only gives ComponentProvider a score-specific type.
 */
package com.dradenor.course_ai.service.score;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface AiScoreService extends ComponentProvider {
}
