package com.syronix.router.service.jump;

import androidx.fragment.app.Fragment;

import com.syronix.component.service.upgrade.UpgradeComponent;

/**
 * Leads from a page to what the scene offers; today the app update offer.
 */
public class JumpService extends UpgradeComponent {

    public void jump(Fragment fragment, String page, String scene) {
        start(fragment, page, scene);
    }
}
