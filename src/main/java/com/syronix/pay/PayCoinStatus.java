package com.syronix.pay;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the room's access policy for the room-entry request: its JSON, Base64 (no line breaks).
 */
public final class PayCoinStatus {
    private static final PayCoinStatus INSTANCE = new PayCoinStatus();

    private PayCoinStatus() {
    }

    public static PayCoinStatus getInstance() {
        return INSTANCE;
    }

    /** "" for no policy. */
    public String encode(Object policy) {
        if (policy == null) {
            return "";
        }
        byte[] json = new Gson().toJson(policy).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(json, Base64.NO_WRAP);
    }
}
