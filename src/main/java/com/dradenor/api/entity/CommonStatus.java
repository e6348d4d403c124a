package com.dradenor.api.entity;

/** Answer of a session call; carries the session cookie value when the call returns one. */
public class CommonStatus {
    public final String zybuss;

    public CommonStatus(String zybuss) {
        this.zybuss = zybuss;
    }
}
