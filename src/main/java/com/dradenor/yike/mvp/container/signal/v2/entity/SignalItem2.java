/*
 * Wraps one signal pack, made of a pack id, a ts value and a nested SignalData. It is the element
 * type of RangePackList and of the pack lists in SignalRestoreResult. toString embeds SignalData's
 * own text, for example SignalItem{packId=7, ts=0, data=SignalData{...}}.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SignalItem2 implements Serializable {
     public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("packId")
    public long packId = 0;

    @SerializedName("ts")
    public long ts = 0;

    @SerializedName("data")
    public SignalData data = new SignalData();

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39519, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "SignalItem{" +
                "packId=" + packId +
                ", ts=" + ts +
                ", data=" + data +
                '}';
    }
}
