/*
 * Session values for the logout plugin, plus milliSecond: a logout signal takes effect only if its
 * stamp is larger.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.params.LiveSessionParams;

public class LogoutParams extends LiveSessionParams {
    public long milliSecond;

    /**
     * Takes lessonId before courseId, the reverse of the superclass order.
     */
    public LogoutParams(LiveBaseActivity liveBaseActivity, long lessonId, long courseId, long milliSecond) {
        super(liveBaseActivity, courseId, lessonId);
        this.milliSecond = milliSecond;
    }
}
