/*
 * Holds the process-wide CDN switch and gives the CDN manager a new CdnCallback each time the
 * switch is set. That callback later reads the rules file path back from this singleton.
 */
package com.baidu.homework.base;

import android.app.Application;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import com.dradenor.app.init.AppInfoAccessor;
import zyb.okhttp3.cronet.ViewUtils;

/**
 * CDN 配置
 */
public final class CdnConfig {

    public static final CdnConfig instance = new CdnConfig();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every reference sees the same value; it stays false until setEnabled runs.
     */
    private static boolean enabled = false;

    private CdnConfig() {
    }

    // 是否生效
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4822, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.enabled = enabled;
        // The callback copies the flag when it is built, so the manager sees a change only after
        // this call replaces its config.
        com.dradenor.net.cdn.CdnManager.getInstance().setConfig(new CdnCallback(enabled));
    }

    /**
     * 缓存域名规则文件地址
     */
    public String getHostRulesPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4823, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        Application app = AppInfoAccessor.getApplication();
        // The process name is put in front of the file name, so each process of the app gets its
        // own rules file in the cache directory.
        return app == null ? "" : new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE), ViewUtils.getProcessName(app) + "_cdn_back_host_rules.json").getAbsolutePath();
    }
}
