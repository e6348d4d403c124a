package com.dradenor.api.entity;

/** Sign-in token handed out for a phone number, with its provider. */
public class TokenLoginGetTokenStatus {
    public final String provider;
    public final String token;
    public final int show;

    public TokenLoginGetTokenStatus(String provider, String token, int show) {
        this.provider = provider;
        this.token = token;
        this.show = show;
    }
}
