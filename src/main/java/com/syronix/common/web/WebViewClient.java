package com.syronix.common.web;

/**
 * Base of the app's web-view clients: the platform client, under the name the app's web layer
 * uses, so app code can be kept apart from the platform type where a client is handed around.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    public WebViewClient() {
        super();
    }
}
