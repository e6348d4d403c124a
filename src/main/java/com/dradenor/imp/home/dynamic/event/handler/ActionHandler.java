/*
 * Contract for running an ActionItem's behaviour inside an Activity.
 */
package com.dradenor.imp.home.dynamic.event.handler;

import android.app.Activity;

import com.dradenor.imp.models.ActionItem;

public interface ActionHandler {
    void handle(Activity activity, ActionItem actionItem);
}
