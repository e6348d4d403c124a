package com.dradenor.imp.router;

import android.app.Activity;

/** Opens a WeChat mini program; hands on to {@link ImpNaActions.MiniProgramLauncher}. */
public final class MiniProgramLauncher {
    public static final MiniProgramLauncher instance = new MiniProgramLauncher();

    private MiniProgramLauncher() {
    }

    public void launch(Activity activity, String userName, String path, Integer handlesURLScheme) {
        ImpNaActions.MiniProgramLauncher.instance.launch(activity, userName, path, handlesURLScheme);
    }
}
