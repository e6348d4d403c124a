/*
 * Appends device and page parameters to a web URL, passes the result through
 * WebViewHelper.processUrl, and keeps any fragment at the very end.
 */
package com.dradenor.yike.mvp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.net.config.TipsConfig;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.export.WebViewHelper;

public class UrlBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 50531,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final Uri parse = Uri.parse(url);
        String fragment = parse.getFragment();
        // Rebuilding from the scheme and the encoded scheme-specific part leaves the fragment out,
        // so the new parameters land before '#'.
        String urlParams = parse.getScheme() + ":" + parse.getEncodedSchemeSpecificPart();

        String connectorSymbol;
        if (urlParams.contains("?")) {
            connectorSymbol = "&";
        } else {
            connectorSymbol = "?";
        }
        urlParams += connectorSymbol + "deviceW=" + DensityUtil.getScreenWidth() + "&deviceH=" +
                DensityUtil.getScreenHeight() + "&H5WebPageV=1.5";

        String showTips = TipsConfig.isTipsEnabled() ? "&__tips__=1" : "";
        urlParams += showTips;
        urlParams += "&isCloseFileProtocol=1";
        String secUrl = WebViewHelper.processUrl(urlParams);
        // An empty result from processUrl falls back to the unprocessed URL.
        if (!TextUtils.isEmpty(secUrl)) {
            urlParams = secUrl;
        }
        // getFragment returns the decoded form, so the fragment is re-appended decoded.
        return urlParams + (TextUtils.isEmpty(fragment) ? "" : "#" + fragment);
    }
}
