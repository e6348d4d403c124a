package com.dradenor.api.entity;

/** Result of a token sign-in. */
public class TokenLoginStatus {
    public String zybuss;
    public int isNewUser;
}
