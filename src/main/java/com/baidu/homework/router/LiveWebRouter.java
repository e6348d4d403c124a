/*
 * Reads the H5 host and scheme from the application's manifest meta-data and rewrites URI paths to
 * a page known in RouterPages. rewriteUri hands the path to findPage, which returns the first
 * registered page whose text contains that path. rewriteUri then rebuilds the URI with that page,
 * and returns null when nothing matches. All methods are static and pass through a PatchProxy
 * guard first.
 */
package com.baidu.homework.router;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;

public class LiveWebRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回访问H5   地址的host
     */

    public static String getHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15179, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The key is read from manifest meta-data; readMetaData covers the failure cases.
        return readMetaData("LIVE_WEB_ROUTER_HOST");
    }

    /**
     * 返回访问H5   地址的schema
     */

    public static String getSchema() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15180, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The scheme comes from manifest meta-data in the same way as the host.
        return readMetaData("LIVE_WEB_ROUTER_SCHEMA");
    }

    private static String readMetaData(String metaKey) {
        ApplicationInfo app = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{metaKey}, null, changeQuickRedirect, true, 15181, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Application mApplication = LiveContext.getApplication();
        try {
            // 128 is PackageManager.GET_META_DATA, which makes metaData get filled in. A lookup
            // failure or a null application leaves app null, and the method then returns an empty
            // string instead of throwing.
            app = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            //do nothing
        }
        LegacyLogger.logError("待获取的key:" + metaKey);
        String ret = app != null ? app.metaData.getString(metaKey) : "";
        LegacyLogger.logError("获取的value:" + ret);
        return ret;
    }

    public static Uri rewriteUri(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 15182, new Class[]{Uri.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        // Stays null unless findPage matches, so callers get null both for a null uri and for a
        // path with no registered page.
        Uri ret = null;
        if (uri != null) {
            String path = uri.getPath();
            String pathFound = findPage(uri.getPath());
            if (!TextUtils.isEmpty(pathFound)) {
                // Only the path is replaced, while scheme, host, query and fragment are kept; for
                // example a path of /live/playback becomes /cache/live/playback.
                String uriString = uri.buildUpon().path(pathFound).build().toString();
                if (!TextUtils.isEmpty(uriString)) {
                    ret = Uri.parse(uriString);
                }
            }
        }
        return ret;
    }

    private static String findPage(String oldPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldPath}, null, changeQuickRedirect, true, 15183, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without this check an empty path would match the first page, since every string contains
        // the empty string.
        if (TextUtils.isEmpty(oldPath)) {
            return "";
        }
        // Logs every registered page before matching.
        Iterator it = RouterPages.pages.iterator();
        while (it.hasNext()) {
            LegacyLogger.logError("router: find page: " + ((String)it.next()));
        }
        LegacyLogger.logError("router: target path: " + oldPath);
        // Substring match in list order, where the first hit wins; for example /home matches
        // /app/index/home.
        for (String path : RouterPages.pages) {
            if (path.contains(oldPath)) {
                return path;
            }
        }
        return "";
    }
}
