/*
 * Reports the installed version code of the ROM vendor's app store, choosing the store package
 * once from the ROM type when the class loads.
 */
package com.dradenor.imp.util;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppStoreVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String marketPackage = "";
    static {
        // Only VIVO and OPPO map to a store package; every other ROM type leaves it empty, so
        // getMarketVersionCode returns 0 without asking the package manager.
        switch (RomUtils.getRomType()) {
            case VIVO:
                marketPackage = "com.bbk.appstore";
                break;
            case OPPO:
                marketPackage = "com.oppo.market";
                break;
        }
    }

    /** 应用商店客户端版本号 */
    public static int getMarketVersionCode(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30772, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Any Throwable from the lookup, such as the store package not being installed, also
        // yields 0, so callers cannot tell an unsupported ROM from a failed lookup.
        try {
            if (TextUtils.isEmpty(marketPackage)) {
                return 0;
            }
            return AppContextHolder.getContext().getPackageManager().getPackageInfo(marketPackage, 16384).versionCode;
        } catch (Throwable unused) {
            return 0;
        }
    }
}
