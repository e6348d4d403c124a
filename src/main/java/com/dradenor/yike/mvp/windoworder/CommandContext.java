/*
 * Bundles the activity, room data and host callbacks handed to every command; the fields are
 * public and can be reassigned.
 */
package com.dradenor.yike.mvp.windoworder;

import android.app.Activity;

import com.dradenor.yike.mvp.data.MvpData;

public class CommandContext {

    public Activity activity;
    public CommandHost host;
    public MvpData data;

    public CommandContext(Activity activity, MvpData data, CommandHost host) {
        this.activity = activity;
        this.data = data;
        this.host = host;
    }
}
