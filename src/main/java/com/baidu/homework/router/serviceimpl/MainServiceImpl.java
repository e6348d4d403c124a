/*
 * Serves other modules' requests for the main module's home and launcher screens, through one
 * class implementing five route and index interfaces. createIntent maps a route constant to its
 * activity and copies the caller's extras; the other methods report on the home activity.
 */
package com.baidu.homework.router.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.base.BaseApplication;
import com.syronix.component.services.route.RouteService;
import com.syronix.router.service.index.IndexService;
import com.syronix.router.services.bar.IBarMessageService;
import com.syronix.router.services.index.IIndexModuleService;
import com.syronix.router.service.main.MainRoutes;
import com.syronix.router.service.main.MainService;

/**
 * The main module's pages for other modules: the home screen and the launcher screen.
 */
public class MainServiceImpl implements MainService, IndexService, RouteService, IIndexModuleService, IBarMessageService {
    /**
     * Set by init; stays null until init runs.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Intent createIntent(String route, Bundle extras) {
        // Falls back to the application context when init has not run yet.
        Context ctx = context != null ? context : BaseApplication.getApplication();
        Class<?> target;
        // Only these two route constants are known; any other route, including null, returns null.
        if (MainRoutes.INDEX_ACTIVITY.equals(route)) {
            target = IndexActivity.class;
        } else if (MainRoutes.INIT_ACTIVITY.equals(route)) {
            target = InitActivity.class;
        } else {
            return null;
        }
        Intent intent = new Intent(ctx, target);
        if (extras != null) {
            intent.putExtras(extras);
            // A boolean extra named "FLAG_ACTIVITY_NEW_TASK" turns into the intent flag; it stays
            // among the extras as well.
            if (extras.getBoolean("FLAG_ACTIVITY_NEW_TASK")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    @Override
    public boolean isIndexActivityExist() {
        // Reads a static flag kept by IndexActivity rather than querying the activity stack.
        return IndexActivity.isActive;
    }

    @Override
    public String getActivityClassName() {
        // Gives the home screen's class name, for callers that compare it with running activities
        // or build intents by name.
        return IndexActivity.class.getName();
    }
}
