/*
 * Carries one signal's payload. Each field is bound by @SerializedName to the JSON key of the same
 * name and defaults to zero or an empty string. toString prints all five fields with the two
 * strings in single quotes, for example SignalData{sig_no=3, t=0, pageId='p1', lessonId=9,
 * data='x'}.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SignalData implements Serializable {
     public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("sig_no")
    public long sig_no = 0;

    @SerializedName("t")
    public long t = 0;

    @SerializedName("pageId")
    public String pageId = "";

    @SerializedName("lessonId")
    public long lessonId = 0;

    @SerializedName("data")
    public String data = "";

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39515, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "SignalData{" +
                "sig_no=" + sig_no +
                ", t=" + t +
                ", pageId='" + pageId + '\'' +
                ", lessonId=" + lessonId +
                ", data='" + data + '\'' +
                '}';
    }
}
