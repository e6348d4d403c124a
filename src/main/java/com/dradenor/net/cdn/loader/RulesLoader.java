package com.dradenor.net.cdn.loader;

import com.dradenor.net.cdn.bean.CDNBackHostRules;

/** Loads the CDN backup-host rules. */
public interface RulesLoader {
    /** Told once with the rules, or null when none could be had. */
    interface RulesLoadCallback {
        void onLoadFinish(CDNBackHostRules rules);
    }

    void load(RulesLoadCallback callback);
}
