/*
 * Fills a test panel with playback debug entries. First comes a course-info button that shows the
 * ids passed in. Next are the entries added by UiConfigDebugEntries, PlaybackDebugMenu and
 * PlaybackDebugEntries, in that order. Last is a seekbar button that calls onBarReady on the
 * control bar service.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;

/** 向测试面板添加录播相关按钮 */
public class PlaybackPanelSetup {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * courseId and lessonId are captured as values when this runs, so the label always shows these
     * ids, even if the room's ids change later.
     */
    static void setupPanel(final TestPanel panel, final long courseId, final long lessonId) {
        if (PatchProxy.proxy(new Object[]{panel, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 43203, new Class[]{TestPanel.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        panel.addCallbackButton("课程信息", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 43204, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                panel.addLabel("courseId=" + courseId + " \nlessonId=" + lessonId);
            }
        });

        UiConfigDebugEntries.register(panel);
        PlaybackDebugMenu.addMenuItems(panel);

        PlaybackDebugEntries.register(panel);
        panel.addButton("[录播]seekbar", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43205, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The control bar service is looked up on each tap rather than once at setup. A
                // service registered later is therefore still reached, and when none is registered
                // the tap does nothing.
                ControlBarListener controlBarListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.onBarReady();
                }
            }
        });
    }
}
