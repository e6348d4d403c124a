/*
 * Component contract exposing a single call that shows the lesson recommendation.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface LessonRecommendService extends ComponentProvider {

    void showRecommend();
}
