package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import org.json.JSONObject;

/** Takes a photo (camera, optionally the album) for an answer and reports its upload result. */
public interface ITakePhoto extends AbsServiceProvider {
    void takePhoto(Activity activity, JSONObject params, ResultCallback callback);

    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** Receives the result JSON. */
    interface ResultCallback {
        void onResult(JSONObject result);
    }
}
