package com.dradenor.course_ai.container.delegate;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.TypeFilter;

/** Signal injector of the AI room: containers are picked by type and take signals at once. */
public class AiContainerDelegate extends TypeFilter {

    public AiContainerDelegate(ContainerManager container, long courseId, long lessonId) {
        super(container, courseId, lessonId);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
