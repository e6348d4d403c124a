/*
 * Prepares page data for display. decodePageContent turns a payload string into JSON text by
 * optional URL-decoding, then Base64, then gzip through PageDataUtil. fillPageInfo copies a
 * PageContent into a KeyInfo, uses 0 for missing numbers and "" for a missing actId, substitutes
 * the province into the title, and updates the flow pond. joinPageIds builds a comma-separated
 * list of ids. Each public method first lets PatchProxy answer the call.
 */
package com.dradenor.imp.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.log.LogUtil;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.models.NativeData;
import com.dradenor.imp.models.PageContent;
import com.dradenor.imp.util.constant.ProvinceUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

public final class PageInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final PageInfoHelper INSTANCE = new PageInfoHelper();

    private PageInfoHelper() {
    }

    /**
     * Does nothing if either argument is null. The title substitution reads keyInfo.getProv(), so
     * the province must already be set on keyInfo before this call. Each call also stores a fresh
     * random session id.
     */
    public final void fillPageInfo(PageContent pageContent, KeyInfo keyInfo) {
        if (PatchProxy.proxy(new Object[]{pageContent, keyInfo}, this, changeQuickRedirect, false, 30792, new Class[]{PageContent.class, KeyInfo.class}, Void.TYPE).isSupported || pageContent == null || keyInfo == null) {
            return;
        }
        Long pageId = pageContent.getPageId();
        keyInfo.setPageId(pageId != null ? pageId.longValue() : 0L);
        String actId = pageContent.getActId();
        if (actId == null) {
            actId = "";
        }
        keyInfo.setActId(actId);
        keyInfo.setPageTitle(PageInfoHelper.INSTANCE.replaceProvince(pageContent.getPageTitle(), keyInfo.getProv()));
        Integer nativeStayDialog = pageContent.getNativeStayDialog();
        keyInfo.setNativeStayDialog(nativeStayDialog != null ? nativeStayDialog.intValue() : 0);
        Integer businessType = pageContent.getBusinessType();
        keyInfo.setBusinessType(businessType != null ? businessType.intValue() : 0);
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        keyInfo.setSessionId(uuid);
        keyInfo.setBgColor(pageContent.getBgColor());
        // Writes the same page id used above into the flow pond's lastpageid entry, or "0" when
        // the id is missing.
        String replaceFlowPondParam = FlowPondUtil.instance.replaceFlowPondParam(keyInfo.getFlowPond(), "lastpageid", String.valueOf(pageId != null ? pageId.longValue() : 0L));
        // A null result keeps the flow pond as it was.
        if (replaceFlowPondParam == null) {
            replaceFlowPondParam = keyInfo.getFlowPond();
        }
        keyInfo.setFlowPond(replaceFlowPondParam);
    }

    // The content is Base64 over gzip, possibly URL-encoded on top.
    public final String decodePageContent(String str) {
        String decode;
        byte[] decode2;
        boolean z;
        String decompressGzip;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30793, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Any '%' is taken as a sign of URL-encoding; a null input counts as not encoded and
            // is passed on as is.
            if (str != null) {
                z = StringsKt.contains(str, "%", false);
            } else {
                z = false;
            }
            LogUtil.log("isEncoded:" + z, null, 2, null);
            if (z) {
                // Restores escaped characters, for example "%2B" becomes "+" and "%3D" becomes
                // "=", before Base64 decoding.
                decode = URLDecoder.decode(str, "utf-8");
            } else {
                decode = str;
            }
            // Flag 0 is Base64.DEFAULT. Invalid Base64 throws here, and the exception reaches the
            // caller through the catch below.
            decode2 = Base64.decode(decode, 0);
            // A bad gzip body does not throw here; decompressGzip logs the failure and returns "".
            decompressGzip = PageDataUtil.INSTANCE.decompressGzip(decode2);
            LogUtil.log("pageContentJson:" + decompressGzip, null, 2, null);
            return decompressGzip;
        } catch (Throwable th) {
            // Rethrows th unchanged, including checked exceptions such as
            // UnsupportedEncodingException, even though the method declares none.
            throw sneakyThrow(th);
        }
    }

    // Replaces the province placeholder with the province name, or the nationwide label when none is known.
    private final String replaceProvince(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 30794, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (str == null) {
            return "";
        } else {
            // Every occurrence of the placeholder is replaced; a title without it is returned as
            // it was.
            if (StringsKt.contains(str, "\u3010PRO\u3011", false)) {
                String jurisdiction = ProvinceUtil.INSTANCE.getProvinceName(str2);
                // An empty province name selects the fallback label.
                if (jurisdiction.length() == 0) {
                    jurisdiction = "全国";
                }
                str = StringsKt.replace(str, "\u3010PRO\u3011", jurisdiction, false);
            }
            return str;
        }
    }

    /**
     * Appends each item's pageId followed by a comma, then drops the trailing comma, so ids 3 and
     * 7 give "3,7".
     */
    public final String joinPageIds(List<? extends NativeData.PageActionItem> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 30795, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(list, "pageActionList");
        StringBuilder sb = new StringBuilder();
        for (NativeData.PageActionItem pageActionItem : list) {
            sb.append(pageActionItem.pageId);
            sb.append(",");
        }
        // An empty list leaves the builder empty; returning here keeps the substring below from
        // getting an end index of -1.
        if (sb.length() == 0) {
            return "";
        }
        String substring = sb.substring(0, sb.length() - 1);
        return substring;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original exception
        // propagates. The RuntimeException return type lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
