package com.syronix.router.api.app;

/** Whether the app is in the foreground. */
public interface AppStateService {
    boolean isAppForeground();
}
