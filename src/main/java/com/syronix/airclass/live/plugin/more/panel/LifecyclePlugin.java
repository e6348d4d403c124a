/*
 * Shows the class conventions dialog, titled with the room's name and listing its rules. The
 * dialog appears only once register() has been called and an activity is attached, and it is
 * triggered by setMenu. unregister() closes it and blocks later shows until register() is called
 * again.
 */
package com.syronix.airclass.live.plugin.more.panel;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.syronix.airclass.live.plugin.more.menu.LiveLessonMenu;

/**
 * The class conventions panel opened from the "more" menu: the room's name and its rules.
 */
public class LifecyclePlugin {

    private FragmentActivity activity;
    private String roomName = "";
    private LiveLessonMenu menu = new LiveLessonMenu();
    private AlertDialog dialog;
    private boolean registered;

    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setRoomName(String roomName) {
        // A null name is stored as empty, so show() can call isEmpty() on it and fall back to the
        // default title.
        this.roomName = roomName == null ? "" : roomName;
    }

    public void setMenu(LiveLessonMenu menu) {
        this.menu = menu;
        // Every new menu tries to open the dialog, but show() does nothing unless every one of its
        // guards passes.
        show();
    }

    public void register() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void show() {
        // The dialog opens only when the plugin is registered, the activity is attached and not
        // finishing, and no dialog from this plugin is already on screen.
        if (!registered || activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(roomName.isEmpty() ? "课堂公约" : roomName)
                .setMessage("认真听讲，积极互动，文明发言。")
                .setPositiveButton("知道了", null)
                .show();
    }

    public void unregister() {
        registered = false;
        if (isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, so isShowing() reports
        // false until the next show().
        dialog = null;
    }
}
