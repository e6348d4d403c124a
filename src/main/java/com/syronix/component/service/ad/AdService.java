package com.syronix.component.service.ad;

/**
 * Loads the app's own ads: the cube ad shown after start and the ad of the sign-in page.
 */
public interface AdService {

    /** Result of one ad load; open/close carry the ad's data, or "" when there is none. */
    interface AdCallback {
        void open(String data);

        void close(String data);

        void onError(String msg);
    }

    void loadCubeAd(AdCallback callback);

    void loadLoginAd(AdCallback callback);

    /** Adds device and user parameters to an ad URL that asks for them. */
    String appendDeviceInfo(String url);
}
