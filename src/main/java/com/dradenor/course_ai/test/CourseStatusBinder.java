/*
 * Adds a debug-panel action button whose tap switches the panel to its list area and fills it with
 * six buttons, each pushing a fixed pair of values into SizeAwareService.setSize. Each child
 * button checks the service for null, so its taps do nothing when no such service is registered.
 */
package com.dradenor.course_ai.test;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.course_ai.service.SizeAwareService;

// Helper to bind course status controls
public class CourseStatusBinder {
    static void bindStatusButtons(Activity activity, DebugPanel panel) {
        panel.addActionButton("课程状态", new Callback<Object>() {
            @Override public void callback(Object o) {
                // This runs on each tap of the action button rather than at bind time, so a
                // service registered after binding is still found. Each tap rebuilds the six
                // buttons, since the list is cleared first.
                final SizeAwareService sizeAware = ComponentServices.getInstance().getService(SizeAwareService.class);
                  // The first argument is 0 for the three video-labelled buttons and 1 for the
                  // three courseware-labelled ones. The second argument is 1, 2 or 0, following
                  // the loading, failed and succeeded labels.
                  panel.addButton("视频加载中",new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(0, 1); }
                });
                panel.addButton("视频加载失败", new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(0, 2); }
                });
                  panel.addButton("视频加载成功", new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(0, 0); }
                });
                  panel.addButton("课件加载中",  new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(1, 1); }
                });
                panel.addButton("课件加载失败",  new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(1, 2); }
                });
                  panel.addButton("课件加载成功",  new View.OnClickListener() {
                    @Override public void onClick(View v) { if (sizeAware != null) sizeAware.setSize(1, 0); }
                });
            }
        });
    }
}
