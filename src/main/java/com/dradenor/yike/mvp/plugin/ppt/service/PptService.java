package com.dradenor.yike.mvp.plugin.ppt.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * The courseware page the room shows, as the speaking views ask it: its page type (6 is a page
 * that mixes a layer over the video).
 */
public interface PptService extends ComponentProvider {
    int getPageType();
}
