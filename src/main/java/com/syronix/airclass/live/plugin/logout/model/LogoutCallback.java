package com.syronix.airclass.live.plugin.logout.model;

/** Told when the student has to leave (logged in on another device). */
public interface LogoutCallback {
    void onLogout();
}
