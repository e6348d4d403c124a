package com.dradenor.api.entity;

/** Whether the login page shows the entry for a phone number, and which sign-in it offers. */
public class CheckPhoneStatus {
    public final int showEntry;
    public final int loginType;

    public CheckPhoneStatus(int showEntry, int loginType) {
        this.showEntry = showEntry;
        this.loginType = loginType;
    }
}
