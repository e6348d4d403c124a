package com.syronix.component.service.notice;

import androidx.fragment.app.Fragment;

import com.syronix.component.service.upgrade.UpgradeComponent;

/**
 * Notices a page shows when it opens; today the app update offer of the scene.
 */
public class IJobNotice extends UpgradeComponent {

    public void showNotice(Fragment fragment, String page, String scene) {
        start(fragment, page, scene);
    }
}
