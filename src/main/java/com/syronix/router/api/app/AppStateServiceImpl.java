package com.syronix.router.api.app;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.ActivityUtils;

/** Answers from the process's importance: foreground while one of the app's pages is visible. */
public class AppStateServiceImpl implements AppStateService {
    @Override
    public boolean isAppForeground() {
        return ActivityUtils.isAppInForeground(AppContextHolder.getAppContext());
    }
}
