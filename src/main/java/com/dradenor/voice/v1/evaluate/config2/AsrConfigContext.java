/*
 * Holds an Android Context set by the constructor, three flags that start false, an empty config
 * text and a preset config address; all are public fields that callers may change after
 * construction.
 */
package com.dradenor.voice.v1.evaluate.config2;

import android.content.Context;

public class AsrConfigContext {
    public Context context;
    public boolean useCache = false;
    public boolean useLocalConfig = false;
    public boolean forceRefresh = false;
    public String configText = "";
    public String configUrl = "https://config-host.example/asr_cloud.config?q-sign-algorithm=sha1&q-ak=YOUR_SECRET_ID&q-sign-time=1640245176%3B1955605236&q-key-time=1640245176%3B1955605236&q-header-list=host&q-url-param-list=&q-signature=YOUR_SIGNATURE";

    public AsrConfigContext(Context context) {
        this.context = context;
    }
}
