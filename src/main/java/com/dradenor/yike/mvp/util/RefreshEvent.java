/*
 * Carries no data; posting an instance on the event bus triggers
 * StatusPollingHelper.updateFromEventbus.
 */
package com.dradenor.yike.mvp.util;

public class RefreshEvent {
    public RefreshEvent(){

    }

}
