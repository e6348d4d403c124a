/*
 * Holds what one dynamic placement needs: ids, an ad URL, two lists of URLs, and the template text
 * in dyTplData that HTotalContainer decodes into a layout. The main constructor requires a
 * non-null psId, which lets hashCode call psId.hashCode() directly; the other six fields may be
 * null. equals, hashCode and toString cover all seven fields, and each first returns a PatchProxy
 * result when the proxy reports the call as supported.
 */
package com.dradenor.imp.home.dynamic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 动态视图数据
 */
public final class DynamicViewData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adurl;
    private List<String> rdPostUrl;
    private String crtvid;
    private String dyTplData;
    private String pvId;
    private String psId;
    private List<String> thirdclickurl;

    public DynamicViewData() {
        // Mask 127 sets all seven bits, so psId and dyTplData become "" and the other five fields
        // become null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public DynamicViewData(String psId, String pvId, String crtvid, String adurl, String dyTplData, List<String> rdPostUrl, List<String> thirdclickurl) {
        // Rejects a null psId with an exception, which is what keeps hashCode free of a null check
        // on it.
        Intrinsics.checkNotNullParameter(psId, "psId");
        this.psId = psId;
        this.pvId = pvId;
        this.crtvid = crtvid;
        this.adurl = adurl;
        this.dyTplData = dyTplData;
        this.rdPostUrl = rdPostUrl;
        this.thirdclickurl = thirdclickurl;
    }

    public /* synthetic */ DynamicViewData(String psId, String pvId, String crtvid, String adurl, String dyTplData, List rdPostUrl, List thirdclickurl, int mask, DefaultConstructorMarker marker) {
        // The bits map to the arguments in order: 1 psId, 2 pvId, 4 crtvid, 8 adurl, 16 dyTplData,
        // 32 rdPostUrl, 64 thirdclickurl. A set bit replaces that argument with its default.
        this((mask & 1) != 0 ? "" : psId, (mask & 2) != 0 ? null : pvId, (mask & 4) != 0 ? null : crtvid, (mask & 8) != 0 ? null : adurl, (mask & 16) != 0 ? "" : dyTplData, (mask & 32) != 0 ? null : rdPostUrl, (mask & 64) != 0 ? null : thirdclickurl);
    }

    public final String getPsId() {
        return this.psId;
    }

    public final String getPvId() {
        return this.pvId;
    }

    public final String getCrtvid() {
        return this.crtvid;
    }

    public final String getAdurl() {
        return this.adurl;
    }

    /**
     * A null or empty value makes DynamicViewCreator.create call onError without building a view.
     */
    public final String getDyTplData() {
        return this.dyTplData;
    }

    public final List<String> getRdPostUrl() {
        return this.rdPostUrl;
    }

    public final List<String> getThirdclickurl() {
        return this.thirdclickurl;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30195, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("DynamicViewData(psId=");
        sb.append(this.psId);
        sb.append(", pvId=");
        // Null string fields print as "null".
        sb.append((Object) this.pvId);
        sb.append(", crtvid=");
        sb.append((Object) this.crtvid);
        sb.append(", adurl=");
        sb.append((Object) this.adurl);
        sb.append(", dyTplData=");
        sb.append((Object) this.dyTplData);
        sb.append(", rdPostUrl=");
        // Lists print through their own toString, e.g. [u1, u2].
        sb.append(this.rdPostUrl);
        sb.append(", thirdclickurl=");
        sb.append(this.thirdclickurl);
        sb.append(')');
        return sb.toString();
    }

    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30197, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DynamicViewData)) {
            return false;
        }
        DynamicViewData dynamicViewData = (DynamicViewData) obj;
        // The lists compare with List.equals, so two lists with equal elements in the same order
        // match even when they are different list classes.
        if (!Intrinsics.areEqual(this.psId, dynamicViewData.psId) || !Intrinsics.areEqual(this.pvId, dynamicViewData.pvId) || !Intrinsics.areEqual(this.crtvid, dynamicViewData.crtvid) || !Intrinsics.areEqual(this.adurl, dynamicViewData.adurl) || !Intrinsics.areEqual(this.dyTplData, dynamicViewData.dyTplData) || !Intrinsics.areEqual(this.rdPostUrl, dynamicViewData.rdPostUrl) || !Intrinsics.areEqual(this.thirdclickurl, dynamicViewData.thirdclickurl)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30196, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Fields combine in constructor-argument order with factor 31. The no-argument instance
        // has psId and dyTplData as "" (hash 0) and the rest null, so each step adds 0 and the
        // result is 0.
        int hashCode = ((this.psId.hashCode() * 31) + (this.pvId == null ? 0 : this.pvId.hashCode())) * 31;
        String str = this.crtvid;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.adurl;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.dyTplData;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        List<String> list = this.rdPostUrl;
        int hashCode5 = (hashCode4 + (list == null ? 0 : list.hashCode())) * 31;
        List<String> list2 = this.thirdclickurl;
        return hashCode5 + (list2 != null ? list2.hashCode() : 0);
    }
}
