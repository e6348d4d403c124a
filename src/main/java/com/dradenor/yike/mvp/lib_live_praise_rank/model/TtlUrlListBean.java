/*
 * Holds one url and its md5 string, as kept in CommonPraiseRank's ttsUrlList. Both start empty,
 * and their setters reject null before assigning.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final  class TtlUrlListBean implements Serializable {

    private String url = "";
    private String md5 = "";

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final void setMd5(String md5) {
        Intrinsics.checkNotNullParameter(md5, "<set-?>");
        this.md5 = md5;
    }
}
