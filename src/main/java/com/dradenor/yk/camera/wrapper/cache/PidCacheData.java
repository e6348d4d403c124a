/*
 * Pairs an interactId with a userImgPid; both must be non-null and are fixed once built.
 * PidCacheManager turns each pair into toJson().toString() and stores that text as the map value
 * under its interactId, while toString gives a readable form.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class PidCacheData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String interactId;
    private final String userImgPid;

    public final String getInteractId() {
        return this.interactId;
    }

    public final String getUserImgPid() {
        return this.userImgPid;
    }

    public PidCacheData(String interactId, String userImgPid) {
        // A null for either argument throws here, before any field is assigned.
        Intrinsics.checkParameterIsNotNull(interactId, "interactId");
        Intrinsics.checkParameterIsNotNull(userImgPid, "userImgPid");
        this.interactId = interactId;
        this.userImgPid = userImgPid;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53395, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // For example, interactId a1 and pid p9 give interactId=a1, userImgPid=p9.
            return "interactId=" + this.interactId + ", userImgPid=" + this.userImgPid;
        }
    }

    public final JSONObject toJson() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53396, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject)proxyResult.result;
        } else {
            JSONObject jsonObject = new JSONObject();
            // getPids parses stored text back without changing it, so entries saved earlier carry
            // these exact key names; renaming them leaves old entries under the old names.
            jsonObject.put("interactId", this.interactId);
            jsonObject.put("userImgPid", this.userImgPid);
            return jsonObject;
        }
    }
}
