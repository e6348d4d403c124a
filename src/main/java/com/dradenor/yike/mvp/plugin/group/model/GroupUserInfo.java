/*
 * Holds one member of a group, including whether that member is the current user. toString prints
 * all its fields unless PatchProxy supplies the string.
 */
package com.dradenor.yike.mvp.plugin.group.model;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupUserInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long groupId = 0;
    public String uname = "";
    public long uid = 0;
    public String avatar = "";
    public long pos = 0;//这个是用户的位置

    public boolean isSelf = false;

    /**
     * isSelf is fixed here by comparing uid with the user id from LiveContext at construction
     * time, so it does not follow a later change of user. A uid equal to that id gives true.
     */
    public GroupUserInfo(long groupId, String uname, long uid, String avatar, long pos) {
        this.groupId = groupId;
        this.uname = uname;
        this.uid = uid;
        this.avatar = avatar;
        this.pos = pos;
        this.isSelf = (LiveContext.getInstance().getUserId() == uid);
    }
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44731, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "GroupUserInfo{" +
                "groupId=" + groupId +
                ", uname='" + uname + '\'' +
                ", uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", pos=" + pos +
                ", isSelf=" + isSelf +
                '}';
    }
}
