/*
 * Holds one member of the mic-link list: user id, avatar and name on top of the fields of
 * AudioMicBean, with toString for logging.
 */
package com.dradenor.yike.mvp.plugin.audiomic.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 连麦列表中成员信息
 */
public class AudioMicMemberBean extends AudioMicBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults are 0 and empty strings, so toString prints no null unless a caller assigns one.
     */
    public long uid =0 ;
    public String avatar ="";
    public String uname = "";

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43869, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AudioMicMemberBean{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", uname='" + uname + '\'' +
                '}';
    }
}
