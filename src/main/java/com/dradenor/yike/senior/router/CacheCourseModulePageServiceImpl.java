/*
 * Opens the cached course module page by fetching the offline course route service from
 * ServiceManager and navigating with no URI; init does nothing.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;

import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.syronix.airclass.services.in.senior.cache.I2CacheCourseModulePageService;

public class CacheCourseModulePageServiceImpl implements I2CacheCourseModulePageService {
    @Override
    public void openCacheCourseModulePage(Context context) {
        try {
            // The cast requires an Activity context; any exception, including a
            // ClassCastException, is printed and ignored.
            ServiceManager.getInstance().getService(IOfflineCourseRouteService.class).navigate((Activity) context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void init(Context context) {

    }

}
