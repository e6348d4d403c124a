/*
 * Rewrites an image URL by substituting parts taken from the ModuleManager's ImgPartInfo. Four
 * parts are put into a map, then two independent steps run on the URL: the first replaces one
 * placeholder from its pair case-sensitively, the second replaces one placeholder from another
 * pair in the result while ignoring case. Within each pair the first placeholder found wins, so at
 * most one substitution happens per step.
 */
package com.dradenor.imp.module;

import kotlin.Pair;
import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.ImgPartInfo;

import java.util.Map;

public final class ImgUrlUtilsKt {
    /**
     * Robust's hook field; when a patch handles the call, its result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaces the image placeholders in the url with the parts from the module manager's image info;
     * the url is returned unchanged when no info is set or the replacement fails.
     */
    public static final String applyImgParts(String url, ModuleManager moduleManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, moduleManager}, null, changeQuickRedirect, true, 30634, new Class[]{String.class, ModuleManager.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Result.Companion resultCompanion = Result.Companion;
        try {
            ImgPartInfo impartInfo = moduleManager.getImgPartInfo();
            if (impartInfo == null) {
                return url;
            }
            // A part whose getter returns null is replaced by an empty string below, so missing
            // parts remove the placeholder rather than leave it.
            Map dataMap = MapsKt.mapOf((Pair[]) new Pair[]{TuplesKt.to("", impartInfo.getImgPre1()), TuplesKt.to("", impartInfo.getImgPre2()), TuplesKt.to("", impartInfo.getImgEnd1()), TuplesKt.to("", impartInfo.getImgEnd2())});
            String result = url;
            // First step: the else-if means the second placeholder of the pair is checked only
            // when the first is absent.
            if (StringsKt.contains(url, "", false)) {
                String str = (String) dataMap.get("");
                if (str == null) {
                    str = "";
                }
                result = StringsKt.replace(url, "", str, false);
            } else if (StringsKt.contains(url, "", false)) {
                String str2 = (String) dataMap.get("");
                if (str2 == null) {
                    str2 = "";
                }
                result = StringsKt.replace(url, "", str2, false);
            }
            // Second step runs on result, so it sees the first step's output; its replace passes
            // ignoreCase true.
            if (StringsKt.contains(result, "", false)) {
                String str3 = (String) dataMap.get("");
                if (str3 == null) {
                    str3 = "";
                }
                return StringsKt.replace(result, "", str3, true);
            } else if (!StringsKt.contains(result, "", false)) {
                return result;
            } else {
                String str4 = (String) dataMap.get("");
                if (str4 == null) {
                    str4 = "";
                }
                return StringsKt.replace(result, "", str4, true);
            }
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
            return url;
        }
    }
}
