package com.syronix.export;

import android.app.Activity;
import org.json.JSONObject;

/**
 * Payment for the hybrid pages.
 */
public interface PayProvider {
    void pay(Activity activity, JSONObject order, Runnable onFinished);
}
