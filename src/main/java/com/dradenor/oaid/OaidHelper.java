package com.dradenor.oaid;

import android.content.Context;

/**
 * The advertising id (OAID) as last reported by the vendor SDK; "" until one was reported.
 */
public final class OaidHelper {
    public static final OaidHelper INSTANCE = new OaidHelper();
    private static final String PREFS = "oaid";

    private OaidHelper() {
    }

    public String getOaid(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("oaid", "");
    }
}
