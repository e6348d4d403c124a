/*
 * Answers whether the real-name dialog has been shown for the current user by looking up a stored
 * set of user ids in preferences.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.common.net.model.v1.RealNameShowedUids;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RealNameUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRealNameDialogShowed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44449, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        RealNameShowedUids realNameShowedUids = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS, RealNameShowedUids.class);
        // Returns false when nothing is stored or the list is null. The user id is boxed to Long
        // before contains, so it matches only Long elements.
        return realNameShowedUids != null && realNameShowedUids.list != null && realNameShowedUids.list.contains(Long.valueOf(LiveContext.getInstance().getUserId()));
    }
}
