package com.syronix.router.api.app;

import android.app.ActivityManager;

/** Answers from the process's importance: foreground while one of the app's pages is visible. */
public class AppStateServiceImpl implements AppStateService {
    @Override
    public boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
