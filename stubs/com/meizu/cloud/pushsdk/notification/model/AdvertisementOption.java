// Stand-in for the Meizu push SDK's advertisement option (not served): the package an ad installs.
package com.meizu.cloud.pushsdk.notification.model;

public class AdvertisementOption {
    private String adInstallPackage;

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
